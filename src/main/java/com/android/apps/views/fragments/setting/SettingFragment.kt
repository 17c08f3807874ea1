/*
 * The toolbar's back arrow pops the parent manager's back stack. PrefsFragment is put into the
 * child container each time the view is made, so a remade view gets a fresh PrefsFragment.
 */
package com.android.apps.views.fragments.setting

import com.android.apps.R
import com.android.apps.views.fragments.BaseFragment
import com.google.android.material.appbar.MaterialToolbar

/**
 * Màn hình cài đặt: toolbar có nút quay lại và PrefsFragment
 */
class SettingFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_setting

    override fun initialViewComponent() {
        super.initialViewComponent()
        requireView().findViewById<MaterialToolbar>(R.id.toolbar_setting)
            .setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        childFragmentManager.beginTransaction().replace(R.id.setting_container, PrefsFragment()).commit()
    }
}
