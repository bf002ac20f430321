package com.callator.ui.feature.homemodule.home.review

interface HomeView {

    fun showLoading()

    fun hideLoading()

    fun showProgress()

    fun showError(error: String)

    fun setLastPage(page: Int)

    fun refreshView()

    fun showMessage(error: String)

    fun refreshList()

    fun showList()

    /**
     * Receives the wall's next-call time, which the presenter also sends after failures and empty
     * pages.
     */
    fun updateTimestamp(time: Long)

    fun setBrandFollowed(isBookmarked: Boolean, brandId: Int)

    fun updateHelpful(isHelpful: Boolean, helpfulCount: Int, position: Int)


}
