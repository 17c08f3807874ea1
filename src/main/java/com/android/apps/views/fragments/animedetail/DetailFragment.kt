package com.android.apps.views.fragments.animedetail

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.apps.R
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.views.fragments.BaseFragment
import com.bumptech.glide.Glide

class DetailFragment : BaseFragment() {

    companion object {
        /**
         * The title and summary are assigned straight onto the new instance before it is returned
         * to the caller.
         */
        fun getInstance(title: String, summary: String): DetailFragment {
            return DetailFragment().apply {
                this.title = title
                this.summary = summary
            }
        }
    }

    private var title: String = ""
    private var summary: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail
    }

    override fun getFragmentTitle(): String {
        return title
    }

    override fun initialViewComponent() {
        super.initialViewComponent()
        // An empty summary shows "N/A" instead of leaving the text view blank.
        if (summary.isEmpty())
            requireView().findViewById<TextView>(R.id.content_summary).apply {
                text = "N/A"
            }
        else
            requireView().findViewById<TextView>(R.id.content_summary).apply {
                text = summary
            }
        Glide.with(this).load(R.drawable.big_placeholder).into(requireView().findViewById(R.id.loading_native) as ImageView)
        // The same loading_native image view is passed here together with the native ad container.
        AdsUtils.loadNative(
            requireView().findViewById(R.id.native_layout_detail_screen) as FrameLayout,
            requireView().findViewById(R.id.loading_native) as ImageView,
            requireContext()
        )
    }
}
