/*
 * Screen operations the edit-profile presenter drives: save button state, field errors and profile
 * refresh.
 */
package com.callator.ui.feature.profilemodule.editprofile

interface EditProfileView {
    fun disableSaveButton()
    fun updateSubmitState()
    fun showFieldErrors(nameError: String, numberError: String)
    fun refreshProfile()
}
