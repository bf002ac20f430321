/*
 * Contract the bookmark presenter calls to drive the screen: loading state, errors, loaded pages
 * with the last page number, and single-row refreshes.
 */
package com.callator.ui.feature.profilemodule.mybookmark

  interface MyBookmarkView{

        fun showLoading()
        fun hideLoading()
        fun showError(message: String)
        fun onDataLoaded(lastPage: Int)
        fun setupRecyclerView()
        fun navigateBack()
        fun showTitle(title: String)
        fun loadBookmarks()
        fun notifyItemChanged(position: Int)

    }
