package com.android.apps.utils.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * SharedPreferences của app, khởi tạo khi app chạy
 */
object Preferences {
    lateinit var default: SharedPreferences

    fun init(context: Context) {
        default = PreferenceManager.getDefaultSharedPreferences(context)
    }
}
