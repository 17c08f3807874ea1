package com.android.apps.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment cơ sở: khi view đã có thì khởi tạo biến, view rồi tải dữ liệu
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    open fun getFragmentTitle(): String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialVariable()
        initialViewComponent()
        load()
    }

    open fun initialVariable() {}

    open fun initialViewComponent() {}

    open fun load() {}
}
