/*
 * Screen operations OnBoardingActivity exposes for its sign-in flow.
 */
package com.callator.ui.feature.loginmodule.onboarding

interface OnBoardingView {
    fun setupViews()
    fun showLoading()
    fun hideLoading()
    fun showBlockedUserPopup(message: String)
}
