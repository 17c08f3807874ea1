package com.android.apps.components.adapter.recyclerview

import android.view.View
import com.android.apps.extensions.goStore
import com.android.apps.repository.config.Config

/**
 * Nút của quảng cáo nội bộ: mở trang store của app được quảng cáo
 */
class GotoStoreListener(private val view: View, private val internalAd: Config.InternalAd.DataAds) : View.OnClickListener {
    override fun onClick(v: View) {
        view.context.goStore(internalAd.packageName)
    }
}
