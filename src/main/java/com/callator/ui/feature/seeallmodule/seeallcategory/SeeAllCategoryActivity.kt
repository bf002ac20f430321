/*
 * Shows a vertical list of categories loaded by SeeAllCategoryPresenter, with this activity acting
 * as its SeeAllCategoryView. In onCreate the repository is injected, the presenter is built and
 * reads the intent, and that call comes back into initList to create the adapter before the first
 * fetch starts. The adapter and the presenter share one categories list: fetchCategories clears
 * it, the presenter's success callback refills it, and showCategories redraws it. The retry button
 * and swipe-to-refresh both go through fetchCategories, while errors and the offline case go
 * through showMessage.
 */
package com.callator.ui.feature.seeallmodule.seeallcategory

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.SeeAllCategoryBinding
import com.callator.base.fragment.BaseActivity
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.ui.feature.seeallmodule.seeallcategory.adapter.CategoryAdapter
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class SeeAllCategoryActivity : BaseActivity<SeeAllCategoryBinding>(
    R.layout.activity_see_all_category,
    { SeeAllCategoryBinding.inflate(it) }
), SeeAllCategoryView {

    // Filled by the inject call in onCreate and handed to the presenter, so injection has to
    // happen before the presenter is built.
    @Inject
    lateinit var repository: AppRepository

    private lateinit var presenter: SeeAllCategoryPresenter
    private lateinit var adapter: CategoryAdapter
    private var refreshRequested = false

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupListeners() {
        binding?.retryLayout?.retryButton?.setOnClickListener {
            onRetryClick(it)
        }
    }

    override fun onLayoutInflated() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)

        baseInfo.screenName = "category listing"

        presenter = SeeAllCategoryPresenter(this, repository)
        // handleIntent calls initList, so the adapter exists before fetchCategories below notifies
        // it.
        presenter.handleIntent(intent)
        fetchCategories()
    }

    override fun initList() {
        // The adapter gets the presenter's own list object, so anything the presenter adds shows
        // up after notifyDataSetChanged.
        adapter = CategoryAdapter(this, presenter.categories)
        val lLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recycler?.setLayoutManager(lLayout)
        binding?.recycler?.setNestedScrollingEnabled(false)
        binding?.recycler?.addItemDecoration(SpacingItemDecoration(1200))
        binding?.recycler?.setAdapter(adapter)
        binding?.swipeRefresh?.setOnRefreshListener(this::onSwipeRefresh)
    }

    override fun hideLoading() {
        LoaderDialog.hide(this)
    }

    override fun showLoading() {
        LoaderDialog.show(this)
    }

    override fun showMessage(message: String) {
        // The retry panel appears only when there is nothing to show; if items are already loaded,
        // an error keeps the list and only stops the refresh spinner.
        if (presenter.categories.isEmpty()) {
            binding?.retryLayout?.retryText?.setText(message)
            binding?.retryLayout?.retryContainer?.setVisibility(View.VISIBLE)
            binding?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.retryLayout?.retryButton?.setText(getString(R.string.refresh))
        }

        // Both error and offline paths stop a pull-to-refresh spinner here, just as showCategories
        // does on success.
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.setRefreshing(false)
        }
    }

    override fun showCategories() {
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.setRefreshing(false)
        }
        binding?.recycler?.setVisibility(View.VISIBLE)
        adapter.notifyDataSetChanged()
    }

    fun fetchCategories() {
        // When offline no request is sent and the current list is left as it is.
        if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNoInternetToast()
            showMessage(resources.getString(R.string.no_internet_connection))
            return
        }

        binding?.retryLayout?.retryContainer?.setVisibility(View.GONE)
        // The presenter appends with addAll, so without this clear a second fetch would list every
        // category twice.
        presenter.categories.clear()
        adapter.notifyDataSetChanged()
        binding?.recycler?.setVisibility(View.GONE)
        presenter.loadCategories(false)
    }

    private fun onRetryClick(view: View) {
        // The button is turned off before fetching so repeated taps cannot start overlapping
        // loads.
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        fetchCategories()
    }

    private fun onSwipeRefresh() {
        refreshRequested = true
        binding?.swipeRefresh?.setRefreshing(true)
        fetchCategories()
    }
}
