/*
 * Callbacks SeeAllBrandActivity implements for list setup, progress, errors, paged results and
 * title.
 */
package com.callator.ui.feature.seeallmodule.seeallbrand

interface SeeAllBrandView {
    fun setupList()
    fun hideProgress()
    fun showProgress()
    fun showError(error : String)
    fun showResults(totalPages: Int)
    fun setActionBarTitle(title : String?)
}
