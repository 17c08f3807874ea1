package com.android.apps.views.activities.playanime

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.android.apps.R
import com.android.apps.extensions.toast
import com.android.apps.model.DefindKt.BASE_URL_ANIME47
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.views.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_play_anime.*

class PlayAnimeActivity : BaseActivity() {
    private var loadingFail = false
    private var animeName = ""
    private var animeUrl = ""
    private var url = ""

    companion object{
        const val ANIME_NAME = "ANIME_NAME"
        const val ANIME_URL = "ANIME_URL"
    }

    // Matched as substrings anywhere in the request URL, case-sensitive, so a short entry blocks
    // every URL that contains it. The same list is used for both blocking resource requests and
    // refusing navigation.
    private val listQC = listOf(
        "https://tapixesa.pro/",
        "shopee",
        "https://c.lazada.vn/",
        "https://gamemacau.us/",
        "playv8",
        "https://qc.",
        "intent://vn/web/",
        "http://inheritwalter.com/",
        "https://game.b52.live/",
        "https://www.bet365.com/",
        "https://goldenbettingefforlessefforless.com/",
        "https://abdurantom.com/",
        "https://prepenseprepensedefiance.com/",
        "https://2pairs.icu/",
        "https://track.traffichub.club/"
    )

    override val enablePressAgainToExit: Boolean
        get() = true

    // ---------------------------------------------------------------------------------------------
    // Public override method
    // ---------------------------------------------------------------------------------------------

    override fun getLayoutId(): Int {
        return R.layout.activity_play_anime
    }

    // Back steps through the WebView's own history first and only leaves the screen once there is
    // nothing left to go back to.
    override fun onBackPressed() {
        if (web_play_anime.canGoBack()) {
            web_play_anime.goBack()
        }else{
            super.onBackPressed()
        }
    }

    override fun initializeVariable() {
        super.initializeVariable()
        // Missing extras become empty strings, so later code never has to handle null.
        animeName = intent.getStringExtra(ANIME_NAME) ?: ""
        animeUrl = intent.getStringExtra(ANIME_URL) ?: ""
    }

    override fun initializeViewComponent() {
        super.initializeViewComponent()
        toolbar_play_anime.title = animeName
        initWebPlayAnime()
        event()
    }

    // ---------------------------------------------------------------------------------------------
    // Private method
    // ---------------------------------------------------------------------------------------------

    private fun event() {
        toolbar_play_anime.setNavigationOnClickListener { finish() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebPlayAnime() {
        web_play_anime.webChromeClient = ChromeClient()
        web_play_anime.settings.javaScriptEnabled = true
        web_play_anime.settings.userAgentString = "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.138 Mobile Safari/537.36"
        web_play_anime.settings.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            web_play_anime.settings.mediaPlaybackRequiresUserGesture = true
        }
        web_play_anime.settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        web_play_anime.loadUrl(animeUrl)
        web_play_anime.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, pageUrl: String?) {
                Log.d("AAA", "$pageUrl")
                // This runs on every resource load, so elements the page adds later are removed
                // too. The script text is wrapped in braces and run as a single block.
                view?.loadUrl("javascript:{" + ConfigRepository.getInstance().scriptRemoveElement + "}")
            }

            override fun onPageFinished(view: WebView?, pageUrl: String?) {
                // Once loadingFail is set, the WebView stays hidden and the progress bar stays up
                // for the rest of this activity.
                if (!loadingFail) {
                    web_play_anime.visibility = View.VISIBLE
                    progress_bar.visibility = View.GONE
                    // url holds the last anime47 page that got the click, so each such page
                    // triggers it once rather than on every finish. pageUrl is asserted non-null
                    // here.
                    if (url != pageUrl) {
                        if (pageUrl!!.contains(BASE_URL_ANIME47)) {
                            url = pageUrl
                            view?.loadUrl("javascript:{$('#sv4').click();}")
                        }
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // loadingFail latches, so the toast appears at most once per activity.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && !loadingFail) {
                    toast(getString(R.string.text_failed_to_load_data))
                    loadingFail = true
                }
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    listQC.forEach { item ->
                        if (request?.url.toString().contains(item)) {
                            // Blocked requests are answered locally with an empty body instead of
                            // going to the network. Below Lollipop, every request passes through.
                            return WebResourceResponse(
                                "text/javascript",
                                "UTF-8",
                                null
                            )
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    listQC.forEach {
                        if (request?.url.toString().contains(it)) {
                            // Returning true keeps the WebView from navigating to a blocked URL.
                            // Returning false lets it load everything else itself.
                            return true
                        }
                    }
                }
                return false
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Forwards the newer error callback to the older overload, so the failure flag and
                // toast are handled in one place. Only the page itself counts, as in the older
                // callback: a failed sub-resource such as an ad script leaves the player shown.
                if (request.isForMainFrame) onReceivedError(
                    view,
                    error.errorCode,
                    error.description.toString(),
                    request.url.toString()
                )
            }
        }
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    }

    // ---------------------------------------------------------------------------------------------
    // Inner class
    // ---------------------------------------------------------------------------------------------

    inner class ChromeClient : WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null
        private var mFullscreenContainer: FrameLayout? = null
        private var mOriginalOrientation = 0
        private var mOriginalSystemUiVisibility = 0

        override fun getDefaultVideoPoster(): Bitmap? {
            return try {
                // A poster is only returned while a custom view is showing. Any decode exception
                // yields null instead.
                if (mCustomView == null) {
                    null
                } else BitmapFactory.decodeResource(applicationContext.resources, R.drawable.video_poster)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Undoes onShowCustomView by restoring the saved UI visibility and orientation. The
         * callback is asserted non-null, so this expects a preceding show.
         */
        override fun onHideCustomView() {
            val decor = window.decorView as FrameLayout
            decor.removeView(mCustomView)
            mCustomView = null
            window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
            requestedOrientation = mOriginalOrientation
            mCustomViewCallback!!.onCustomViewHidden()
            mCustomViewCallback = null
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // A show request while a custom view is already up closes the current one instead of
            // stacking a second one.
            if (mCustomView != null) {
                onHideCustomView()
                return
            }
            mCustomView = view
            val decor = window.decorView
            // These values are saved before the view is added so that onHideCustomView can put
            // them back.
            mOriginalSystemUiVisibility = decor.systemUiVisibility
            mOriginalOrientation = requestedOrientation
            mCustomViewCallback = callback
            (window.decorView as FrameLayout).addView(
                mCustomView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }
}
