package com.android.apps.utils.prefs

import android.content.SharedPreferences

/**
 * Lưu giá trị Int, Boolean hoặc String
 */
fun put(prefs: SharedPreferences, key: String, value: Any) {
    prefs.edit().apply {
        when (value) {
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value.toString())
        }
    }.apply()
}

/**
 * Đọc giá trị cùng kiểu với giá trị mặc định
 */
@Suppress("UNCHECKED_CAST")
fun <T> get(prefs: SharedPreferences, key: String, default: T): T = when (default) {
    is Int -> prefs.getInt(key, default)
    is Boolean -> prefs.getBoolean(key, default)
    else -> prefs.getString(key, default as String?)
} as T
