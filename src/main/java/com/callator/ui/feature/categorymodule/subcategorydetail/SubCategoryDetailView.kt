/*
 * Screen callbacks for the subcategory detail list: grid setup, progress, errors, page count and
 * header.
 */
package com.callator.ui.feature.categorymodule.subcategorydetail

interface SubCategoryDetailView {
    fun setupList()

    fun hideProgress()

    fun showProgress()

    fun showError(message: String)

    fun onDataLoaded(totalPages: Int)

    fun showHeader(title: String?, image: String)
}
