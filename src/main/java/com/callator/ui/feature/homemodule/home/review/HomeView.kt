package com.callator.ui.feature.homemodule.home.review

interface HomeView {

    fun setupList()

    fun hideProgress()

    fun showProgress()

    fun showError(error: String)

    fun setLastPage(page: Int)

    fun refreshView()

    fun showMessage(error: String)

    fun showNewPosts()

    fun cancelTimer()

    /**
     * Starts the poll countdown from the wall's next-call time, which the presenter also sends
     * after failures and empty pages.
     */
    fun startTimer(nextCallTime: Long)

    fun setBrandFollowed(isBookmarked: Boolean, brandId: Int)

    fun updateHelpful(isHelpful: Boolean, helpfulCount: Int, position: Int)


}
