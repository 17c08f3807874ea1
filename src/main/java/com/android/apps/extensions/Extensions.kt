package com.android.apps.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import java.util.Locale

fun Context.toast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/**
 * Mở trang của app trên store, hoặc trang web khi máy không có store
 */
fun Context.goStore(packageName: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * Nước của người dùng có trong danh sách nước của config không
 */
fun Context.checkCountryCodeUser(): Boolean =
    LocationRepository.getInstance(this).location in ConfigRepository.getInstance().countries

fun getLocaleByLanguage(lang: String): Locale = Locale(lang)

/**
 * Ngôn ngữ người dùng chọn trong cài đặt, lúc đầu là ngôn ngữ của máy
 */
object ChangeLanguage {
    private const val KEY_LANGUAGE = "KEY_LANGUAGE"

    val lang: String
        get() = get(Preferences.default, KEY_LANGUAGE, Locale.getDefault().language)

    fun saveLang(lang: String) {
        put(Preferences.default, KEY_LANGUAGE, lang)
    }
}
