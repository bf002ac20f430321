package com.callator.ui.feature.loginmodule.selectcitymanual

/**
 * View interface for SelectCityManualActivity
 * Defines contract for UI interactions
 */
interface SelectCityManualView {
    /**
     * Hide loading state
     */
    fun hideLoading()

    /**
     * Show loading state
     */
    fun showLoading()

    /**
     * Show error message
     */
    fun showError(message: String)

    /**
     * Show the loaded cities
     */
    fun showCities()


    /**
     * The presenter calls this from readIntent with false, before any cities are fetched.
     */
    fun initViews(recreated: Boolean)

    fun showEmptyState()
}
