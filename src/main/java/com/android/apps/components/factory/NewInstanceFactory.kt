package com.android.apps.components.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory tạo view model bằng createInstance của lớp con
 */
abstract class NewInstanceFactory<T : ViewModel> : ViewModelProvider.Factory {
    abstract fun createInstance(): T

    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = createInstance() as VM
}
