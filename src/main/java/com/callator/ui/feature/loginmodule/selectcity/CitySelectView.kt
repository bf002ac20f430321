package com.callator.ui.feature.loginmodule.selectcity

interface CitySelectView {
    fun showCities()
    fun showLoading()
    fun hideLoading()
    fun showError()
    /**
     * The presenter passes false from handleIntent, before the city list is shown.
     */
    fun setCityListEnabled(enabled: Boolean)
}
