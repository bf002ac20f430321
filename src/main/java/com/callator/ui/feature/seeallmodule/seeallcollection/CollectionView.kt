/*
 * Screen callbacks the collection presenter drives: list setup, loader, errors and results.
 */
package com.callator.ui.feature.seeallmodule.seeallcollection

interface CollectionView {
    fun setupList()

    fun hideLoading()

    fun showLoading()

    fun showError(message: String)

    fun showResults(pages: Int)
}
