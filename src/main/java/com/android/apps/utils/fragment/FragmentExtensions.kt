package com.android.apps.utils.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Đặt fragment lên trên container, vào back stack nếu cần
 */
fun FragmentManager.push(fragment: Fragment, containerId: Int, addToBackStack: Boolean = false) {
    beginTransaction().add(containerId, fragment).apply {
        if (addToBackStack) addToBackStack(null)
    }.commit()
}
