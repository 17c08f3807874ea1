// Stand-in for the app's ad service: no ads are served here, so every request answers "no fill".
package com.android.apps.utils.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

object AdsUtils {
    /** Hides the banner and its loading image, then reports the failure at once. */
    @Suppress("UNUSED_PARAMETER")
    fun loadBanner(layout: FrameLayout, animationView: ImageView, activity: Context, onLoadAdsFailed: () -> Unit) {
        animationView.visibility = View.GONE
        layout.visibility = View.GONE
        onLoadAdsFailed()
    }

    /** No interstitial is ever loaded. */
    @Suppress("UNUSED_PARAMETER")
    fun loadInterstitialAd(activity: Activity) {
    }

    /** There is no interstitial to show, so onClosed runs at once. */
    fun showAd(onClosed: () -> Unit) {
        onClosed()
    }

    /**
     * Hides the native ad layout and its loading image. The failure is reported on the next main
     * looper turn, as a real answer would be, because callers bind this inside a RecyclerView layout
     * pass and remove the item from the failure callback.
     */
    @Suppress("UNUSED_PARAMETER")
    fun loadNative(layout: FrameLayout, loadingImage: ImageView, context: Context, onLoadAdsFailed: () -> Unit = {}) {
        loadingImage.visibility = View.GONE
        layout.visibility = View.GONE
        Handler(Looper.getMainLooper()).post { onLoadAdsFailed() }
    }
}
