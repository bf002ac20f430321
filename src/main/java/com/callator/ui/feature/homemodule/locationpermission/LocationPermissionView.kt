/*
 * Callback the presenter uses to report permission state to its screen.
 */
package com.callator.ui.feature.homemodule.locationpermission

interface LocationPermissionView {
    fun onPermissionStateChanged(granted: Boolean)
}
