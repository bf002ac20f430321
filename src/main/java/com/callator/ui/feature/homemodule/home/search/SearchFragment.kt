/*
 * Runs a search screen with two lists that swap visibility: a keyword list of saved history and
 * suggestions, and a two-column grid of brand results loaded page by page. Typing asks the
 * presenter for keyword suggestions, while the keyboard search action or an "lbm_search_switch"
 * local broadcast commits a query, saves it to the history JSON in AppSettings and loads page 1.
 * Scrolling to the end of the grid then requests further pages up to totalPages. SearchPresenter
 * owns the shared searchItems, recentKeywords and brandList and reports back through the
 * SearchView callbacks. Both adapters are created only in showRecentSearches, so reloadSearch and
 * the callbacks that notify them need it to have run first.
 */
package com.callator.ui.feature.homemodule.home.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.FragmentSearchBinding
import com.callator.brandlist.adapter.BrandAdapter2
import com.callator.base.fragment.BaseFragment
import com.callator.repository.AppRepository
import com.callator.adapter.BrandListener
import com.callator.storage.settings.AppSettings
import com.callator.viewmodel.TextViewModel
import com.callator.data.model.brand.Brand
import com.callator.data.model.ui.SearchItem
import com.callator.data.remote.search.RecentSearches
import com.callator.util.CoordinateFormatter
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.remoteconfig.RemoteConfigManager
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.search.adapter.SearchAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import com.callator.util.ui.SpacingItemDecoration

import javax.inject.Inject

class SearchFragment :
    BaseFragment<FragmentSearchBinding>(R.layout.fragment_search, BindingInflater), SearchView,
    BrandListener {

    /**
     * Set by clearSearch so the next showSearchSuggestions is ignored, keeping a late suggestion
     * reply from replacing the history list; cleared again when a new keyword request is sent.
     */
    private var skipNextUpdate = false
    private var lastScrollState = 0
    /**
     * Armed when a drag starts and consumed by a single next-page request, so each drag loads at
     * most one page.
     */
    private var canLoadMore = false
    /**
     * True only while a next-page request is running; it makes showLoading and hideLoading use the
     * inline paging spinner instead of the loader dialog.
     */
    private var inPager = false
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Passed to the presenter with page-1 loads; set by pull-to-refresh and cleared once results
     * arrive.
     */
    private var isRefreshing = false
    /**
     * While true, the text watcher leaves searchText alone and asks for no suggestions, so text
     * set from code does not start a keyword lookup.
     */
    private var searchLocked = false
    private lateinit var searchObservable: TextViewModel
    /**
     * The committed query used for history entries and for every brand page request.
     */
    private var searchText = ""
    @Inject
    lateinit var repository: AppRepository
    private lateinit var adapter: SearchAdapter
    private lateinit var brandAdapter: BrandAdapter2
    private lateinit var presenter: SearchPresenter
    private var historyHasQuery = false
    private lateinit var mContext: Context
    /**
     * Refreshed from remote config in onResume and sent with each brand request.
     */
    private var searchHint = ""
    /**
     * Kept so that showRecentSearches can remove the previous watcher before adding a new one.
     */
    private var searchWatcher: TextWatcher? = null

    /**
     * Gets the activity-scoped TextViewModel and throws when the fragment has no activity.
     */
    private fun initViewModel() {
        searchObservable = activity?.let { ViewModelProviders.of(it).get(TextViewModel::class.java) }
            ?: throw Exception("Invalid Activity")
        searchObservable.text.observe(viewLifecycleOwner) { text -> onRedirectChanged(text) }
    }

    private fun onRedirectChanged(text: String?) {
        // Reads the LiveData's current value rather than the callback argument, then logs a screen
        // view under the new source.
        baseInfo.redirectedFrom = searchObservable.text.value!!
        AppEvents.trackScreenViewed(baseInfo, SearchFragment::class.simpleName + "", "getObserverValue")
    }

    /**
     * Shows the keyword list and hides the results grid, the refresh layout and the retry panel.
     */
    private fun updateViewVisibility() {
        binding?.gridRecycler?.visibility = View.GONE
        binding?.recycler?.visibility = View.VISIBLE
        binding?.swipeRefresh?.visibility = View.GONE
        binding?.retryLayout?.retryContainer?.visibility = View.GONE
    }

    /**
     * Handles "lbm_search_switch" broadcasts that put a query into the search bar from elsewhere
     * in the app.
     */
    private val searchReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Must come before setText, because setText calls the text watcher at once and the
            // lock stops it from sending a suggestion request.
            searchLocked = true
            // The intent must carry "search_name"; if it is missing, this throws.
            searchText = intent.getStringExtra("search_name")!!
            binding?.searchBar?.setText(searchText)

            updateSearchHistory()
            val searchType = intent.getIntExtra("search_type", 1)

            // The type defaults to 1; other values only fill the bar and save the history without
            // loading results.
            if (searchType == 1) {
                reloadSearch()
            }
        }
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so there is one registration
     * per view.
     */
    private fun registerSearchReceiver() {
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(searchReceiver, IntentFilter("lbm_search_switch"))
    }

    private fun unregisterSearchReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(searchReceiver)
    }

    /**
     * Replaces recentKeywords with the stored list and inserts each entry at index 0. Stored [a,
     * b, c] therefore shows as c, b, a above any items already in searchItems.
     */
    private fun prependRecentSearches() {
        val recentJson = AppSettings.search
        val cached = CoordinateFormatter.jsonToRecentSearch(recentJson)
        if (cached != null) {
            presenter.recentKeywords = cached.recentSearchList
            if (presenter.recentKeywords.size > 0) {
                var i = 0
                val size = presenter.recentKeywords.size
                while (i < size) {
                    presenter.searchItems.add(0, SearchItem(presenter.recentKeywords[i].name, true))
                    i++
                }
            }
        }
    }

    private fun onClearClicked(view: View) {
        // Emptying the bar afterwards triggers the watcher, which calls clearSearch.
        binding?.cross?.visibility = View.GONE
        updateViewVisibility()
        binding?.searchBar?.setText("")
    }

    private fun onSearchButtonClicked(view: View) {
        // ViewUtils re-enables the button later, so repeated taps in that window do not start
        // several reloads.
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        reloadSearch()
    }

    /**
     * Builds the two-column results grid and its paging scroll listener.
     */
    private fun setupBrandList() {
        brandAdapter = BrandAdapter2(mContext, this, false, presenter.brandList)
        gridLayoutManager = GridLayoutManager(mContext, 2)
        binding?.gridRecycler?.setHasFixedSize(true)
        binding?.gridRecycler?.isNestedScrollingEnabled = false
        binding?.gridRecycler?.layoutManager = gridLayoutManager
        // The decoration is added only when none exists, so running this again on the same view
        // does not stack spacing.
        if (binding?.gridRecycler?.itemDecorationCount == 0) {
            binding?.gridRecycler?.addItemDecoration(SpacingItemDecoration(1200))
        }
        binding?.gridRecycler?.adapter = brandAdapter

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (lastScrollState != RecyclerView.SCROLL_STATE_DRAGGING && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = gridLayoutManager?.childCount
                val totalItemCount = gridLayoutManager?.itemCount
                val firstVisibleItem = gridLayoutManager?.findFirstVisibleItemPosition()

                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    if (canLoadMore) {
                        // Load the next page once the end of the list is reached.
                        if (firstVisibleItem!! + visibleItemCount!! == totalItemCount) {
                            // Example: first visible 18 plus 2 visible equals a total of 20, so
                            // one page is requested and the flag is cleared so that later scroll
                            // events in the same drag do not repeat it.
                            canLoadMore = false
                            if (NetworkUtils.isNetworkAvailable()) {
                                // totalPages comes from setLastPage; with currentPage 3 and
                                // totalPages 3, no request is made.
                                if (currentPage < totalPages) {
                                    currentPage += 1
                                    isRefreshing = false
                                    // Switches loading to the inline spinner, and hideLoading
                                    // checks the same flag.
                                    inPager = true
                                    presenter.searchBrands(
                                        baseInfo.redirectedFrom,
                                        baseInfo.screenName,
                                        false,
                                        searchText,
                                        currentPage,
                                        searchHint
                                    )
                                }
                            } else {
                                NetworkUtils.showNoInternetToast()
                            }
                        }
                    }
                }
            }
        }

        binding?.gridRecycler?.addOnScrollListener(scrollListener)

        binding?.swipeRefresh?.setOnRefreshListener { onRefresh() }
    }

    /**
     * Pull-to-refresh reloads from page 1 with the refresh flag set.
     */
    private fun onRefresh() {
        isRefreshing = true
        inPager = false
        binding?.swipeRefresh?.isRefreshing = true
        reloadSearch()
    }

    /**
     * Returns false in every case, so the default editor action handling still runs.
     */
    private fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            ViewUtils.hideKeyboard(binding?.searchBar)
            if (("" + binding?.searchBar?.text) == "") {
                Toast.makeText(mContext, "Please search first", Toast.LENGTH_LONG).show()
            } else {
                // Commits the typed text, saves it to history, appends it to the keyword list and
                // loads page 1 of results.
                searchLocked = false
                searchText = "" + binding?.searchBar?.text
                updateSearchHistory()
                presenter.searchItems.add(SearchItem(searchText, true))
                showResultsView()
                reloadSearch()
            }
        }
        return false
    }

    private fun showResultsView() {
        binding?.swipeRefresh?.visibility = View.VISIBLE
        binding?.gridRecycler?.visibility = View.VISIBLE
        binding?.recycler?.visibility = View.GONE
    }

    override fun setListeners() {
        binding?.cross?.setOnClickListener { onClearClicked(it) }
        binding?.retryLayout?.retryButton?.setOnClickListener { onSearchButtonClicked(it) }
    }

    /**
     * Resets paging to page 1 and empties brandList before the request, so old results disappear
     * at once. When offline, it only shows a toast and leaves every state as it was.
     */
    fun reloadSearch() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Moves the cursor to the end of the current text.
            binding?.searchBar?.setSelection(binding?.searchBar?.text!!.length)
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            showResultsView()
            searchLocked = false
            presenter.brandList.clear()
            brandAdapter.notifyDataSetChanged()
            inPager = false

            currentPage = 1
            totalPages = 1
            presenter.searchBrands(
                baseInfo.redirectedFrom, baseInfo.screenName, isRefreshing, searchText, currentPage, searchHint
            )
        } else {
            NetworkUtils.showNoInternetToast()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Presenter callback that builds the keyword list, installs the only active text watcher and
     * then sets up the brand grid.
     */
    override fun showRecentSearches() {
        adapter = SearchAdapter(presenter.searchItems)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        binding?.recycler?.layoutManager = layoutManager
        val dividerDrawable = ContextCompat.getDrawable(mContext, R.drawable.divider_search)
        val itemDecoration = DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL).apply { setDrawable(dividerDrawable!!) }

        if (binding?.recycler?.itemDecorationCount == 0) {
            binding?.recycler?.addItemDecoration(itemDecoration)
        }
        binding?.recycler?.adapter = adapter
        binding?.recycler?.setHasFixedSize(true)
        binding?.recycler?.isNestedScrollingEnabled = false
        searchWatcher?.let { binding?.searchBar?.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateViewVisibility()
                binding?.containerSearch?.visibility = View.GONE
                // An emptied bar goes back to the history view through clearSearch.
                if (s.toString().isEmpty()) {
                    clearSearch()
                } else {
                    binding?.cross?.visibility = View.VISIBLE
                    // Text set while locked, for example by the broadcast receiver, is shown but
                    // does not become searchText and starts no suggestion lookup.
                    if (!searchLocked) {
                        searchText = s.toString()
                        if (s.toString().isNotEmpty()) {
                            if (NetworkUtils.isNetworkAvailable()) {
                                skipNextUpdate = false
                                presenter.searchKeywords(s.toString())
                            } else {
                                NetworkUtils.showNoInternetToast()
                            }
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        searchWatcher = watcher
        binding?.searchBar?.addTextChangedListener(watcher)
        binding?.searchBar?.setOnEditorActionListener { view, i, event -> onEditorAction(view, i, event) }
        setupBrandList()
    }

    override fun hideLoading() {
        if (inPager) {
            binding?.pagingLoading?.root?.visibility = View.GONE
        } else {
            // The cast requires the fragment to be hosted by HomeActivity; showLoading has the
            // same requirement.
            LoaderDialog.hide(mContext as HomeActivity)
        }
    }

    override fun onBrandSelected(brand: Brand, position: Int) {
        // Tapping a brand in the grid asks the presenter to toggle its bookmark.
        presenter.toggleBookmark(brand?.id!!)
    }

    override fun showLoading() {
        if (inPager) {
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            LoaderDialog.show(mContext as HomeActivity)
        }
    }

    /**
     * Page counters shared by reloadSearch, the scroll listener and setLastPage; totalPages can be
     * set only from inside this class.
     */
    var currentPage = 1
    var totalPages = 1
        private set
    /**
     * Resets paging in every case, but shows the retry panel only when no results are loaded, so a
     * failed next page keeps the current grid. The retry button stays hidden.
     */
    override fun showError(message: String) {
        currentPage = 1
        totalPages = 1
        if (presenter.brandList.isEmpty()) {
            binding?.gridRecycler?.visibility = View.GONE
            binding?.recycler?.visibility = View.GONE
            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryButton?.visibility = View.GONE
            binding?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))

            binding?.swipeRefresh?.apply {
                // Inside apply, isRefreshing is the SwipeRefreshLayout's own property, so this
                // stops the refresh spinner and leaves the fragment's field unchanged.
                if (isRefreshing) {
                    isRefreshing = false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterSearchReceiver()
    }

    /**
     * Returns to the history view: it unlocks input, discards suggestions and rebuilds searchItems
     * from the stored history alone with a new adapter.
     */
    fun clearSearch() {
        searchLocked = false
        updateViewVisibility()
        binding?.cross?.visibility = View.GONE
        binding?.retryLayout?.retryContainer?.visibility = View.GONE
        historyHasQuery = false
        // Suppresses the next suggestion callback so a reply already in flight cannot cover the
        // history list.
        skipNextUpdate = true
        binding?.containerSearch?.visibility = View.GONE
        presenter.searchItems.clear()
        presenter.recentKeywords.clear()
        prependRecentSearches()
        adapter = SearchAdapter(presenter.searchItems)
        binding?.recycler?.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Called with the last page number from a result; it redraws the grid, stops pull-to-refresh
     * and sets the paging limit.
     */
    override fun setLastPage(lastPage: Int) {
        brandAdapter.notifyDataSetChanged()
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
        totalPages = lastPage
    }

    /**
     * Case-insensitive dedupe: "Shoes" is not saved again if "shoes" is stored. historyHasQuery is
     * reset on each call.
     */
    fun updateSearchHistory() {
        historyHasQuery = false
        if (presenter.recentKeywords.size > 0) {
            var i = 0
            val size = presenter.recentKeywords.size
            while (i < size) {
                if (presenter.recentKeywords[i].name.equals(searchText, ignoreCase = true)) {
                    historyHasQuery = true
                    break
                }
                i++
            }
            // New queries are appended, and prependRecentSearches reverses the order later, so the
            // newest entry is listed first. The whole list is saved again as JSON.
            if (!historyHasQuery) {
                presenter.recentKeywords.add(SearchItem(searchText, true))
                val recentSearches = RecentSearches(presenter.recentKeywords)
                AppSettings.search = CoordinateFormatter.recentSearchToJson(recentSearches)
            }
        } else {
            // With no history yet, the query becomes the only stored entry.
            presenter.recentKeywords.add(SearchItem(searchText, true))
            val recentSearches = RecentSearches(presenter.recentKeywords)
            AppSettings.search = CoordinateFormatter.recentSearchToJson(recentSearches)
        }
    }

    /**
     * A successful load shows the grid and ends the refresh state.
     */
    override fun notifyBrandsChanged() {
        showResultsView()
        isRefreshing = false
        brandAdapter.notifyDataSetChanged()
    }

    /**
     * Example: after clearSearch sets the flag, the first suggestion reply only resets the flag,
     * and the next one refreshes the list.
     */
    override fun showSearchSuggestions() {
        if (!skipNextUpdate) {
            updateViewVisibility()
            adapter.notifyDataSetChanged()
        } else {
            skipNextUpdate = false
        }
    }

    override fun refreshBrands() {
        brandAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Screen views are logged here only for push, deeplink and app shortcut entries.
        when (baseInfo.redirectedFrom) {
            "push", "deeplink", "app shortcut" ->
                AppEvents.trackScreenViewed(baseInfo, SearchFragment::class.simpleName + "", "onResume")
        }

        // The hint is re-read on every resume and also sent with brand requests as searchHint.
        binding?.searchBar?.hint = RemoteConfigManager.getRemoteValue("searchHint")
        searchHint = binding?.searchBar?.hint.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before creating the presenter, because the presenter takes the
        // injected repository.
        App.instance.appComponent.injectHomeItem(this)

        registerSearchReceiver()
        // The arguments must contain "redirected_from"; if they do not, this throws.
        baseInfo.redirectedFrom = arguments?.getString("redirected_from")!!
        baseInfo.screenName = "search"

        presenter = SearchPresenter(this, repository)
        presenter.onCreate(arguments)
        initViewModel()
    }

    companion object {
        /**
         * Supplies BaseFragment with the function that inflates FragmentSearchBinding.
         */
        private object BindingInflater : (LayoutInflater) -> FragmentSearchBinding {
            override fun invoke(p1: LayoutInflater): FragmentSearchBinding {
                return FragmentSearchBinding.inflate(p1)
            }
        }
    }

}
