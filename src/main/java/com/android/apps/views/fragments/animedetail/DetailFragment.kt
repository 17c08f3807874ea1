/*
 * Shows a title and summary handed in at creation, and loads a native ad into the detail screen.
 * getInstance puts both strings into the arguments bundle, and the title and summary getters read
 * them back on each access. initialViewComponent fills the summary view, shows a placeholder image
 * in the loading view, then passes the ad container and that same image view to
 * AdsUtils.loadNative.
 */
package com.android.apps.views.fragments.animedetail

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf

import com.android.apps.R
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.views.fragments.BaseFragment
import com.bumptech.glide.Glide

class DetailFragment : BaseFragment() {

    companion object {
        /**
         * The title and summary go into the arguments, which the system keeps when it recreates
         * the fragment.
         */
        fun getInstance(title: String, summary: String): DetailFragment {
            return DetailFragment().apply {
                arguments = bundleOf("title" to title, "summary" to summary)
            }
        }
    }

    /**
     * Read from the arguments on every access, so a fragment built without getInstance sees both
     * as empty strings.
     */
    private val title: String get() = arguments?.getString("title") ?: ""
    private val summary: String get() = arguments?.getString("summary") ?: ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail
    }

    override fun getFragmentTitle(): String {
        return title
    }

    override fun initialViewComponent() {
        super.initialViewComponent()
        // An empty summary, including one from missing arguments, shows "N/A" instead of a blank
        // view.
        if (summary.isEmpty())
            requireView().findViewById<TextView>(R.id.content_summary).apply {
                text = "N/A"
            }
        else
            requireView().findViewById<TextView>(R.id.content_summary).apply {
                text = summary
            }
        // The placeholder goes into the same ImageView that loadNative then receives as its
        // loading view.
        Glide.with(this).load(R.drawable.big_placeholder).into(requireView().findViewById(R.id.loading_native) as ImageView)
        AdsUtils.loadNative(
            requireView().findViewById(R.id.native_layout_detail_screen) as FrameLayout,
            requireView().findViewById(R.id.loading_native) as ImageView,
            requireContext()
        )
    }
}
