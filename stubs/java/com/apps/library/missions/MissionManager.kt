// Stand-in for the missions (rewards) library's manager. Nothing is tracked here: the usage-day
// count is a plain value that starts at 0 and changes only if the app sets it.
package com.apps.library.missions

object MissionManager {
    /** Days this device has used the app. */
    var totalUsageDate: Int = 0
}
