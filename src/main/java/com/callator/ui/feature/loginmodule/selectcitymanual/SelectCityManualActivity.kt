/*
 * Shows city sections in a grouped list, offers a text search over them, and reloads them on a
 * swipe or a retry tap. The activity creates the presenter, which calls back into initViews and
 * then starts the fetch. When the fetch ends, the presenter fills its data and cities lists and
 * calls showCities or showError. The grouped list shows a copy of presenter.data. A non-empty
 * query instead shows matches from presenter.cities in a second recycler.
 */
package com.callator.ui.feature.loginmodule.selectcitymanual

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.SelectCityManualBinding
import com.callator.data.model.city.City
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.ui.feature.loginmodule.selectcitymanual.adapter.CityGroupAdapter
import com.callator.ui.feature.loginmodule.selectcitymanual.adapter.CityTextAdapter
import com.callator.util.Logger
import com.callator.util.ViewUtils
import com.callator.diff.FilterDiffCallback
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

/**
 * SelectCityManualActivity using ViewBinding and MVP pattern
 * Provides manual city selection functionality
 */
class SelectCityManualActivity : BaseActivity<SelectCityManualBinding>(
    R.layout.activity_select_city_manual, SelectCityManualBinding::inflate
), SelectCityManualView {

    @Inject
    lateinit var repository: AppRepository

    lateinit var presenter: SelectCityManualPresenter


    private lateinit var adapter: CityGroupAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getInstance().appComponent.inject(this)
        // The launching intent must carry "redirected_from"; if it is missing, the !! throws and
        // creation fails.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "select city manual"

        // Initialize presenter
        presenter = SelectCityManualPresenter(this, repository)
        // The presenter must be assigned before this call, because readIntent calls initViews,
        // which reads presenter.data. That list is still empty here, so the grouped list starts
        // empty until the fetch returns.
        presenter.readIntent(intent)
        checkConnectionAndLoad()

    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initViews(recreated: Boolean) {

        // The adapter starts on a copy of the presenter's list. showCities later diffs against it and
        // swaps in a copy of presenter.data.
        adapter = CityGroupAdapter(this, ArrayList(presenter.data))
        var lManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recycler?.layoutManager = lManager
        binding?.recycler?.isNestedScrollingEnabled = false
        binding?.recycler?.adapter = adapter

        // A pull runs the full load again; showCities or showError turns the spinner off
        // afterwards.
        binding?.swipeRefresh?.setOnRefreshListener {
            binding?.swipeRefresh?.isRefreshing = true
            checkConnectionAndLoad()
        }

        binding?.searchBar?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each change first hides the grouped list and the swipe container. An empty query
            // brings them back; otherwise the matches go to the search recycler.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hideContent()
                if (s.toString().isEmpty()) {
                    showContent()
                } else {
                    // Only presenter.cities is searched, and it holds items from the sections
                    // after the first one.
                    val filteredTitleList: ArrayList<City> = filterCities(
                        s.toString(), presenter.cities
                    )
                    if(filteredTitleList.isEmpty()) {
                        showEmptyMessage()
                    } else {
                        hideEmptyMessage()

                        // Each non-empty result gets a new layout manager and CityTextAdapter, so
                        // the search list always shows the latest matches.
                        var lManager = LinearLayoutManager(this@SelectCityManualActivity, RecyclerView.VERTICAL, false)
                        binding?.recyclerSearch?.layoutManager = lManager
                        binding?.recyclerSearch?.isNestedScrollingEnabled = false

                        val adapterFilter = CityTextAdapter(this@SelectCityManualActivity,filteredTitleList)
                        binding?.recyclerSearch?.adapter = adapterFilter
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }

        })

        binding?.searchBar?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewUtils.hideKeyboard(binding?.searchBar)
            }
            // Returning false leaves the action unconsumed, so the default IME handling still runs
            // after the keyboard is hidden.
            false
        }
    }

    override fun bindViews() {

    }

    /**
     * Keeps the list order and matches by case-insensitive substring, so "pur" matches "Jaipur". A
     * city with a null name never matches.
     */
    private fun filterCities(filterString: String, list: ArrayList<City>): ArrayList<City> {
        val matches: ArrayList<City> = ArrayList()
        for (place in list) {
            if (place.name?.contains(filterString, ignoreCase = true) == true) {
                matches.add(place)
            }
        }
        Logger.debug("Filter Search", matches.toString())
        return matches
    }

    override fun hideLoading() {
        LoaderDialog.hide(this)
    }

    override fun showLoading() {

        LoaderDialog.show(this)
    }

    override fun showError(message: String) {
        // Clearing the presenter's lists means a search matches nothing until the next load. The
        // grouped adapter keeps its own copy.
        presenter.cities.clear()
        presenter.data.clear()
        binding?.retry?.retryText?.text = message
        binding?.retry?.retryContainer?.visibility = View.VISIBLE
        binding?.retry?.retryIcon?.setImageDrawable(getResources().getDrawable(R.drawable.ic_api_error))
        binding?.retry?.retryButton?.text =  "Refresh"
        binding?.swipeRefresh?.isRefreshing = false
    }

    override fun showCities() {
        // The adapter's list is swapped in before the updates are dispatched, so the change events
        // describe the list it then holds.
        val diffCallback = FilterDiffCallback(adapter.data, presenter.data)
        val result = DiffUtil.calculateDiff(diffCallback)
        // A copy is stored because checkConnectionAndLoad clears presenter.data in place. A shared
        // list would empty the adapter without any change notification.
        adapter.data = ArrayList(presenter.data)
        result.dispatchUpdatesTo(adapter)
        val focusedView = currentFocus
        ViewUtils.hideKeyboard(focusedView)

        binding?.recycler?.visibility = View.VISIBLE
        if (binding?.swipeRefresh?.isRefreshing == true) {
            binding?.swipeRefresh?.isRefreshing = false
        }
        ViewUtils.hideKeyboard(focusedView)

    }

    override fun showEmptyState() {

    }


    private fun showEmptyMessage() {
        binding?.recyclerSearch?.visibility = View.GONE
        binding?.noRecords?.visibility = View.VISIBLE

    }
    private fun hideEmptyMessage() {
        binding?.recyclerSearch?.visibility = View.VISIBLE
        binding?.noRecords?.visibility = View.GONE
    }

    private fun hideContent() {
        /** hide main view */
        binding?.recycler?.visibility = View.GONE
        binding?.swipeRefresh?.visibility = View.GONE
    }

    private fun showContent() {
        binding?.recycler?.visibility = View.VISIBLE
        binding?.recyclerSearch?.visibility = View.GONE

        binding?.swipeRefresh?.visibility = View.VISIBLE
        binding?.noRecords?.visibility = View.GONE

    }


    fun checkConnectionAndLoad() {
        // Both lists are cleared first because fetchCities only appends to them. Without this,
        // each reload would duplicate every section and city.
        if (NetworkUtils.isNetworkAvailable()) {
            binding?.retry?.retryContainer?.visibility = View.GONE
            binding?.recycler?.visibility = View.GONE
            presenter.data.clear()
            presenter.cities.clear()
            presenter.fetchCities()
        } else {
            // When offline, no request is made, and showError puts up the retry panel with the
            // no-connection message.
            ViewUtils.hideKeyboard(binding?.recycler)
            NetworkUtils.showNoInternetToast()
            showError(getString(R.string.no_internet_connection))
        }
    }

    override fun bindRetryButton() {
        binding?.retry?.retryButton?.setOnClickListener {
            // The button is disabled at once so that repeated taps cannot start overlapping loads,
            // then handed to ViewUtils.enableDelayed.
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            checkConnectionAndLoad()
        }
    }

}
