/*
 * Screen callbacks that CollectionActivity implements for CollectionPresenter: loading, errors,
 * title, paging, collection.
 */
package com.callator.ui.feature.collection

import com.callator.data.model.Collections

interface CollectionView {
    fun hideLoading()
    fun showLoading()
    fun showError(message: String)
    fun onDataLoaded(pages: Int)
    fun showTitle(title: String?)
    fun loadFirstPage()
    fun onCollectionLoaded(collection: Collections)
}
