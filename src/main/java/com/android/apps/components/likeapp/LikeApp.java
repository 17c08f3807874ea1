package com.android.apps.components.likeapp;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.apps.R;
import com.android.apps.extensions.ExtensionsKt;
import com.android.apps.model.DefindKt;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/android/apps/components/likeapp/LikeApp;", "", "()V", "showLikeDialog", "", "context", "Landroid/content/Context;", "app_automation"})
public final class LikeApp {
    public static final com.android.apps.components.likeapp.LikeApp INSTANCE = new LikeApp();
    
    private LikeApp() {
        super();
    }
    
    public final void showLikeDialog(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        new AlertDialog.Builder(context, R.style.DialogLikeApp).setMessage(R.string.text_rate_at_startup)
                .setCancelable(false).setPositiveButton(R.string.text_rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remember that the user went to rate the app
                        PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), DefindKt.KEY_IS_PRESS_RATING, true);
                        ExtensionsKt.goStore(context, "no1.anime.tv");
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
