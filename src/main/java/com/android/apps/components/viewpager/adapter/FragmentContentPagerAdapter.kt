/*
 * Pages a fixed array of fragments by index and titles each page with its getFragmentTitle. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the others stay
 * started.
 */
package com.android.apps.components.viewpager.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.apps.views.fragments.BaseFragment

/**
 * Mỗi trang là một fragment, tiêu đề là getFragmentTitle của nó
 */
class FragmentContentPagerAdapter(fragmentManager: FragmentManager, private val fragments: Array<BaseFragment>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = fragments[position].getFragmentTitle()
}
