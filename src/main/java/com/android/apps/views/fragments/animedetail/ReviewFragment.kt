/*
 * Shows a comments page for a film link in a WebView. getInstance puts the title and link in the
 * arguments bundle, which the framework restores when the fragment is re-created; missing
 * arguments read as empty strings. The title also becomes the pager tab title through
 * getFragmentTitle.
 */
package com.android.apps.views.fragments.animedetail

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.android.apps.R
import com.android.apps.model.DefindKt
import com.android.apps.views.fragments.BaseFragment
import java.net.URLEncoder

/**
 * Tab bình luận: trang bình luận Facebook của link phim
 */
class ReviewFragment : BaseFragment() {
    private val title: String get() = arguments?.getString("title") ?: ""
    private val link: String get() = arguments?.getString("link") ?: ""

    companion object {
        fun getInstance(title: String, link: String): ReviewFragment {
            return ReviewFragment().apply {
                arguments = bundleOf("title" to title, "link" to link)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_review

    override fun getFragmentTitle(): String = title

    @SuppressLint("SetJavaScriptEnabled")
    override fun initialViewComponent() {
        super.initialViewComponent()
        with(requireView().findViewById<WebView>(R.id.web_review)) {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps navigation inside this WebView instead of handing links
            // to a browser.
            webViewClient = WebViewClient()
            // The whole link is URL-encoded, so its own "?" and "&" stay inside the href parameter
            // instead of splitting the outer query.
            loadUrl(DefindKt.BASE_URL_FACEBOOK + "plugins/comments.php?href=" + URLEncoder.encode(link, "UTF-8"))
        }
    }
}
