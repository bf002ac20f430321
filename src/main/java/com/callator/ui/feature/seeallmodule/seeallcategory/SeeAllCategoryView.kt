/*
 * Screen callbacks the category presenter uses to update its display.
 */
package com.callator.ui.feature.seeallmodule.seeallcategory

interface SeeAllCategoryView {
    fun initList()
    fun hideLoading()
    fun showLoading()
    fun showMessage(message: String)
    fun showCategories()
}
