/*
 * Declares the pair of calls that lock and unlock a drawer.
 */
package com.android.apps.components.drawer

interface DrawerViewInterface {
    fun lockDrawer()

    fun unlockDrawer()
}
