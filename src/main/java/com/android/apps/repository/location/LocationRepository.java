/*
 * Keeps the user's country code in the default preferences. Until one is saved, getLocation
 * answers with the device locale's country in lowercase, for example "vn" for a Vietnam locale.
 */
package com.android.apps.repository.location;

import android.content.Context;

import com.android.apps.utils.prefs.Preferences;

import java.util.Locale;

/**
 * Mã nước của người dùng (chữ thường), lúc đầu là nước của máy
 */
public final class LocationRepository {
    private static final String KEY_LOCATION = "KEY_LOCATION";
    private static LocationRepository instance;

    private LocationRepository() {
    }

    /**
     * Preferences.init must have run before getLocation or setLocation is called, or reading
     * Preferences.default throws.
     */
    public static synchronized LocationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LocationRepository();
        }
        return instance;
    }

    public String getLocation() {
        // The fallback is worked out on every call, so it follows locale changes until a value is
        // saved. Lowercasing with Locale.ROOT keeps the result free of locale-specific case rules.
        return Preferences.INSTANCE.getDefault().getString(KEY_LOCATION, Locale.getDefault().getCountry().toLowerCase(Locale.ROOT));
    }

    public void setLocation(String location) {
        Preferences.INSTANCE.getDefault().edit().putString(KEY_LOCATION, location).apply();
    }
}
