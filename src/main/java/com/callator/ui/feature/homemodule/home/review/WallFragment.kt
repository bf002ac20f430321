/*
 * Shows a paged wall of reviews that also polls for new posts, with a HomePresenter that receives
 * this fragment as its HomeView. onViewCreated injects the repository, builds the presenter, calls
 * loadWall and then observes an activity-scoped LabelViewModel. Paging state (pageNumber,
 * lastPage, hasNext, refreshing, currentPage, pageLinks) lives on the presenter, and both the
 * fragment and the presenter read and write it. Scrolling down asks for the next page while
 * pageNumber is below lastPage, and setLastPage supplies lastPage. A CountDownTimer started
 * through startTimer triggers presenter.loadReviews when it finishes, and onPause or hiding the
 * fragment cancels it.
 */
package com.callator.ui.feature.homemodule.home.review

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.WallFragmentBinding
import com.callator.repository.AppRepository
import com.callator.viewmodel.LabelViewModel
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.data.remote.wall.time.WallTime
import com.callator.util.Logger
import com.callator.util.OwnershipHelper
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.base.fragment.BaseFragment
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.wall.ReviewWallAdapter
import com.callator.util.ui.SpacingItemDecoration

class WallFragment : BaseFragment<WallFragmentBinding>(R.layout.fragment_wall, WallBindingInflater), HomeView{
    lateinit var repository: AppRepository
    lateinit var presenter: HomePresenter
    /**
     * Scoped to the host activity, so other fragments of the same activity that ask for
     * LabelViewModel get this instance.
     */
    private lateinit var wallObservable: LabelViewModel
    private lateinit var context: Context
    private lateinit var adapter: ReviewWallAdapter
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Tick length for the polling CountDownTimer, in milliseconds.
     */
    private val tickIntervalMillis: Long = 1000


    /***************************************/
    /*  Initialize the wallObservable monitor. */
    /***************************************/
    private fun observeWallObservable() {
        // Needs the fragment to be attached, because a null activity throws here.
        wallObservable =
            ViewModelProviders.of(activity ?: throw Exception("Invalid Activity")
            ).get(LabelViewModel::class.java)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. If the LiveData
        // already holds a value, the observer runs at once.
        wallObservable.text.observe(viewLifecycleOwner, Observer { onRedirectedFromChanged() })
    }

    private fun onRedirectedFromChanged() {
        // Requires a non-null text value. The screen view is tracked again each time the source
        // changes.
        baseInfo.redirectedFrom = wallObservable.text.value!!
        AppEvents.trackScreenViewed(
            baseInfo, "${WallFragment::class.simpleName}", "getObserverValue"
        )
    }

    /***************************************/
    /*  #Functions  */
    /***************************************/
    var timer: CountDownTimer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.log("lifecycle", "1-onAttach")
        // Kept for the presenter, the layout manager, the toast and the loader dialog, which casts
        // it to HomeActivity.
        this.context = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("lifecycle", "2-onViewCreated")
        App.instance.appComponent.inject(this)
        // Requires a "redirected_from" argument, because a missing one throws.
        baseInfo.redirectedFrom = arguments?.getString("redirected_from")!!
        baseInfo.screenName = "wall"
        presenter = HomePresenter(this, repository, context)
        presenter.onCreate(arguments)
        // Runs before the observer is attached, so this first load uses the source taken from the
        // arguments.
        loadWall(false)
        observeWallObservable()
    }

    /***************************************/
    /*  #Listeners  */
    /***************************************/
    private fun resetWall() {
        hideBanner()
        presenter.currentPage = null
        presenter.pageLinks = WallTime()
    }

    override fun setupList() {
        adapter = ReviewWallAdapter(this, presenter.reviews)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // layoutManager must be set before the scroll listener runs, because onScrolled reads its
        // counts.
        binding?.recycler?.setLayoutManager(layoutManager)

        binding?.recycler?.addItemDecoration(SpacingItemDecoration(1400))
        binding?.recycler?.setAdapter(adapter)


        binding?.recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (presenter.totalCount != 1 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    presenter.hasNext = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int? = layoutManager?.childCount
                val totalItemCount: Int? = layoutManager?.itemCount
                val pastVisiblesItems: Int? = layoutManager?.findLastVisibleItemPosition()
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    if (presenter.hasNext) {
                        // Paging fires when the last visible position plus the visible child count
                        // reaches or passes the item count. For example, position 6 with 4 children
                        // and 10 items gives 10.
                        if (pastVisiblesItems!! + visibleItemCount!! >= totalItemCount!!) {
                            presenter.hasNext = false

                            if (NetworkUtils.isNetworkAvailable()) {
                                // The page number only advances while it is below lastPage, which
                                // setLastPage sets from the response.
                                if (presenter.pageNumber < presenter.lastPage) {
                                    presenter.pageNumber++
                                    presenter.refreshing = true
                                    presenter.loadPreviousReviews(
                                        baseInfo.redirectedFrom, baseInfo.screenName, false
                                    )
                                }
                            } else {
                                NetworkUtils.showNoInternetToast()
                            }
                        }
                    }
                }
            }
        })

        binding?.swipeRefresh?.setOnRefreshListener {
            // Sets the flags for a pull-to-refresh and then reloads from page 1. setLastPage or
            // showError clears the spinner afterwards.
            presenter.initialLoad = true
            presenter.refreshing = false
            presenter.pendingReload = true
            binding?.swipeRefresh?.isRefreshing = true
            loadWall(false)
        }
    }

    override fun showError(message: String) {
        // Resetting both to 1 makes pageNumber < lastPage false, so scrolling asks for no further
        // pages after an error.
        presenter.pageNumber = 1
        presenter.lastPage = 1
        // The retry panel appears only when there is nothing to show, and reviews already loaded
        // stay on screen.
        if (presenter.reviews.isEmpty()) {
            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryIcon?.setImageDrawable(
                resources.getDrawable(R.drawable.ic_api_error)
            )
            binding?.retryLayout?.retryButton?.text = resources.getString(R.string.refresh)
        }

        if (binding?.swipeRefresh != null) {
            if (binding?.swipeRefresh?.isRefreshing!!) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun hideProgress() {
        // Chooses between the inline paging loader (while refreshing) and the LoaderDialog, which
        // requires the host to be HomeActivity.
        if (presenter.refreshing) {
            binding?.pagingLoading?.root?.visibility = View.GONE
        } else {
            LoaderDialog.hide(context as HomeActivity)
        }
    }

    override fun showProgress() {
        if (presenter.refreshing) {
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            LoaderDialog.show(context as HomeActivity)
        }
    }

    /**
     * Clears the list, hides the recycler and resets paging to 1 of 1 before asking for the first
     * page. setLastPage makes the recycler visible again. Without a network, it shows a toast and
     * the error state instead.
     */
    fun loadWall(showProgress: Boolean) {
        if (NetworkUtils.isNetworkAvailable()) {
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            presenter.reviews.clear()
            binding?.recycler?.visibility = View.GONE
            resetWall()
            presenter.pageNumber = 1
            presenter.lastPage = 1
            presenter.loadPreviousReviews(
                baseInfo.redirectedFrom, baseInfo.screenName, showProgress
            )
        } else {
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun cancelTimer() {
        // Nulling the reference matters, because startTimer only creates a countdown when timer is
        // null.
        timer?.cancel()
        timer = null
    }

    /**
     * Called with the page count from a response. For example, pageSize 3 lets scrolling request
     * pages 2 and 3, and then pageNumber < lastPage stops it.
     */
    override fun setLastPage(pageSize: Int) {
        if (binding?.swipeRefresh != null) {
            if (binding?.swipeRefresh?.isRefreshing!!) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
        binding?.recycler?.visibility = View.VISIBLE
        presenter.lastPage = pageSize
    }

    override fun showNewPosts() {
        binding?.newPosts?.visibility = View.VISIBLE
    }

    fun hideBanner() {
        binding?.newPosts?.visibility = View.GONE
    }

    override fun refreshView() {
        adapter.notifyDataSetChanged()
    }

    override fun updateHelpful(isHelpful: Boolean, helpfulCount: Int, position: Int) {
        // position indexes the adapter's list. Only entries whose itemType is 2 are cast to Review
        // and updated in place.
        val data = adapter.data[position]
        if (data.itemType == 2) {
            val item = data as Review
            item.helpfulCount = helpfulCount
            item.isHelpful = isHelpful
            // Redraws just this row instead of the whole list.
            adapter.notifyItemChanged(position)

            // Requires the review to carry a user id, because a missing one throws. The two
            // tracking calls differ only in the flag that records whether the current user wrote
            // the review.
            val isOwner = OwnershipHelper.areEqual(item.user?.id!!, User.user.id)
            if (isOwner) {
                AppEvents.trackHelpfulToggle(
                    item.brand?.name, item.brand?.id, isHelpful, "review", item?.id, item?.message,
                        item?.helpfulCount, item?.brand?.ratingCount, item?.brand?.reviewCount,
                            item?.user?.id, item?.user?.name, item?.rating, item?.brand?.rating,
                                true, true, baseInfo.screenName, baseInfo.redirectedFrom
                )
            } else {
                AppEvents.trackHelpfulToggle(
                    item.brand?.name, item.brand?.id, isHelpful, "review", item?.id, item?.message,
                        item?.helpfulCount, item?.brand?.ratingCount, item?.brand?.reviewCount,
                            item?.user?.id, item?.user?.name, item?.rating, item?.brand?.rating,
                                true, false, baseInfo.screenName, baseInfo.redirectedFrom
                )
            }
        }
    }

    override fun startTimer(nextCallTime: Long) {
        // Polling starts only while the fragment is added, resumed and visible. A call while a
        // countdown is running is ignored.
        if (isAdded && isResumed && isVisible) {
            if (timer == null) {
                // nextCallTime is taken in seconds. For example, 30 gives a 30000 ms countdown
                // with a tick every 1000 ms.
                timer = object : CountDownTimer(nextCallTime * 1000, tickIntervalMillis) {
                    override fun onTick(millisUntilFinished: Long) {
                        Logger.log("API-LOGS Timer F", "${millisUntilFinished - 1000}")
                    }

                    override fun onFinish() {
                        // Clearing the timer before polling lets the next startTimer start a
                        // new countdown.
                        timer = null
                        presenter.loadReviews(false)
                        Logger.log("API-LOGS Timer F", " : onFinish")
                    }
                }
                timer?.start()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.log("lifecycle", "4-onHiddenChanged: $hidden")

        // Hiding stops the polling. Showing the fragment again polls at once, but only when
        // pageLinks has a non-empty liveTime and no new-posts page is already waiting in
        // currentPage.
        if (hidden) {
            cancelTimer()
        } else {
            if (presenter.pageLinks.liveTime != "" && presenter.currentPage == null) {
                presenter.loadReviews(false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.log("lifecycle", "onPause")
        // Pairs with the isResumed check in startTimer, so no countdown outlives the resumed
        // state.
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        Logger.log("lifecycle", "3-onResume")
        // Uses the same condition as onHiddenChanged to restart polling after a pause.
        if (presenter.pageLinks.liveTime != "" && presenter.currentPage == null) {
            presenter.loadReviews(false)
        }
        // Only push, deeplink and app-shortcut arrivals log a screen view here. Other sources are
        // logged through the LabelViewModel observer.
        when (baseInfo.redirectedFrom) {
            "push", "deeplink", "app shortcut" -> {
                AppEvents.trackScreenViewed(
                    baseInfo, "${WallFragment::class.simpleName}", "onResume"
                )
            }

            else -> {
                // Do-nothing
            }
        }
    }

    override fun setupClickListeners() {
        // The banner click takes one of four paths: with no waiting page, it reloads fully; when
        // the page's time has reset, it rebuilds the list from that page; when the page has items,
        // it inserts them and restarts polling; when the page is empty, it reloads fully.
        binding?.newPosts?.setOnClickListener {
            presenter.pendingReload = true
            hideBanner()
            if (presenter.currentPage != null) {
                if (presenter?.currentPage?.time?.reset!!) {
                    Logger.log("API-LOGS Timer F", " : isReset=true")
                    binding?.retryLayout?.retryContainer?.visibility = View.GONE
                    presenter.reviews.clear()
                    binding?.recycler?.visibility = View.GONE
                    hideBanner()
                    presenter.pageNumber = 1
                    presenter.lastPage = 1
                    // The list is cleared first, so the waiting page is handed to the presenter as
                    // a fresh first page and then dropped.
                    presenter.onPageLoaded(
                        baseInfo.redirectedFrom,
                        baseInfo.screenName,
                        presenter.currentPage
                    )
                    presenter.currentPage = null
                } else if (presenter.currentPage!!.items!!.size > 0) {
                    Logger.log("API-LOGS Timer F", " : isReset=false")
                    // After inserting, the list is redrawn, scrolled to position 0 and polled
                    // again with pageLinks.nextCallTime. Clearing currentPage afterwards stops the
                    // same page from being inserted twice.
                    presenter.insertReviews(presenter.currentPage!!.items!!)
                    adapter.notifyDataSetChanged()
                    binding?.recycler?.scrollToPosition(0)
                    startTimer(presenter.pageLinks.nextCallTime)
                    presenter.currentPage = null
                } else {
                    loadWall(false)
                }
            } else {
                loadWall(false)
            }
        }

        binding?.retryLayout?.retryButton?.setOnClickListener {
            // Disabling the button stops repeated taps from starting overlapping loads until
            // ViewUtils.enableDelayed handles it.
            it.isEnabled = false
            // Unlike pull-to-refresh, which sets initialLoad to true, a retry leaves it false.
            presenter.initialLoad = false
            ViewUtils.enableDelayed(it)
            loadWall(false)
        }
    }

    override fun showMessage(message: String) {
        // Logs a "review" button click before showing the message as a long toast.
        AppEvents.trackButtonClicked(
            "review", baseInfo.screenName, baseInfo.redirectedFrom
        )
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun setBrandFollowed(followed: Boolean, brandId: Int) {
        // Walks every entry in reviews and sets isBookmarked on each Review whose brand id
        // matches. With an empty list, i is -1, the loop is skipped, and the full redraw still
        // runs.
        val i = presenter.reviews.size - 1
        if (i >= 0) {
            for (j in 0..i) {
                val data = presenter.reviews[j]
                if (data.itemType == 2) {
                    val review = data as Review
                    if (review?.brand!!.id == brandId) {
                        review?.brand!!.isBookmarked = followed
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
