package com.callator.ui.feature.seeallmodule.seeallcategory

/**
 * Callbacks the presenter uses to drive the category screen.
 */
interface SeeAllCategoryView {
    fun initList()
    fun showLoading()
    fun hideLoading()
    fun showMessage(message: String)
    fun showCategories()
}
