package com.android.apps.views.activities.main

import android.view.View

/**
 * Nút thông báo của trang chủ: bấm thì ẩn nút
 */
class NotificationClickListener(private val button: View) : View.OnClickListener {
    override fun onClick(v: View) {
        button.visibility = View.GONE
    }
}
