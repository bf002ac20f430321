/*
 * Callbacks SearchPresenter uses to drive loading, errors, paging and list refreshes on the search
 * screen.
 */
package com.callator.ui.feature.homemodule.home.search

interface SearchView {
    fun notifyBrandsChanged()
    fun showSearchSuggestions()
    fun showRecentSearches()
    fun refreshBrands()
    fun hideLoading()
    fun showLoading()
    fun showError(msg: String)
    fun setLastPage(lastPage:Int)
}
