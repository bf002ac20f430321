/*
 * Lets the register presenter update the registration screen's button, field errors and error
 * state.
 */
package com.callator.ui.feature.loginmodule.register

interface RegisterView {
    fun disableSubmitButton()
    fun showFieldErrors(name: String?, handle: String?, email: String?, mobileNumberField: String?)
    fun onIntentReceived()
    fun showError()
}
