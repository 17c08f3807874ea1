package com.android.apps.views.activities

import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.android.apps.R
import com.android.apps.extensions.ChangeLanguage
import com.android.apps.extensions.getLocaleByLanguage
import com.android.apps.extensions.toast

/**
 * Màn hình cơ sở: hiện theo ngôn ngữ đã chọn, đặt layout rồi khởi tạo biến và view
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open val enablePressAgainToExit: Boolean
        get() = false

    private var lastBackPressed: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val configuration = resources.configuration
        configuration.setLocale(getLocaleByLanguage(ChangeLanguage.lang))
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initializeVariable()
        initializeViewComponent()
    }

    open fun initializeVariable() {}

    open fun initializeViewComponent() {}

    /**
     * Khi enablePressAgainToExit, chỉ thoát khi bấm back hai lần trong 2 giây
     */
    override fun onBackPressed() {
        if (enablePressAgainToExit && lastBackPressed.let { it == null || SystemClock.uptimeMillis() - it > 2000 }) {
            lastBackPressed = SystemClock.uptimeMillis()
            toast(getString(R.string.text_press_again_to_exit))
            return
        }
        super.onBackPressed()
    }
}
