// Stand-in for the missions library's earnings panel: a text view built in code. This stand-in
// earns nothing, so it always shows zero.
package com.apps.library.missions.view.panel

import android.content.Context
import android.widget.TextView

class YourEarningPanelView(context: Context) : TextView(context) {
    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        updateEarningState()
    }

    /** Shows the user's earning state. */
    fun updateEarningState() {
        text = "Earned: 0"
    }
}
