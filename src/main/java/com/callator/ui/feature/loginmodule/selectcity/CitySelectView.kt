package com.callator.ui.feature.loginmodule.selectcity

interface CitySelectView {
    fun showCities()
    fun showLoading()
    fun hideLoading()
    fun updateSaveButtonState()
    /**
     * Switches to the manual layout when the location type is "manual". The presenter passes
     * false from handleIntent, before the city list is shown.
     */
    fun showManualCity(showManual: Boolean)
}
