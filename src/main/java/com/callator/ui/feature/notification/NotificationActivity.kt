/*
 * Shows the user's notifications as a paged list, with an activity that owns the views and a
 * NotificationPresenter that loads pages into its shared notifications list. onCreate injects the
 * repository, builds the presenter, passes it the launching intent and calls fetchNotifications,
 * which resets paging and asks for page one. The presenter reports back through
 * onNotificationsLoaded with the page count, which refreshes the adapter and stores totalPages.
 * Scrolling to the end loads the next page, and swipe-to-refresh starts again from page one.
 */
package com.callator.ui.feature.notification

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityNotificationBinding
import com.callator.repository.Repository
import com.callator.ui.feature.notification.adapter.NotificationAdapter
import com.callator.ui.view.EndlessScrollListener
import com.callator.utils.network.NetworkUtil

class NotificationActivity : BaseActivity<ActivityNotificationBinding>(R.layout.activity_notification, { ActivityNotificationBinding.inflate(it)}), NotificationView {

    // Filled by the app component injection in onCreate; it must be set before the presenter is
    // built from it.
    lateinit var repository: Repository

    private lateinit var presenter: NotificationPresenter
    private lateinit var adapter: NotificationAdapter
    // Set true for a pull-to-refresh and false for a scroll-triggered page load.
    private var refreshing: Boolean = false
    // Number of the last requested page, starting at 1; onLoadMore raises it and
    // fetchNotifications puts it back to 1.
    var currentPage: Int = 1
    // Page count from the last onNotificationsLoaded; it can only be written inside this class.
    var totalPages: Int = 1
        private set

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initData() {
    }

    override fun setupListeners() {
    }

    override fun showMessage(message: String) {
    }

    // The presenter's list is emptied as well as hidden, so a later page load does not add to rows
    // left over from before.
    override fun showEmptyState() {
        presenter.notifications.clear()
        binding?.recyclerView?.visibility = View.GONE
        binding?.emptyState?.emptyLayout?.visibility = View.VISIBLE
    }

    override fun setupList() {
        adapter = NotificationAdapter(this, presenter.notifications)

        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        binding?.recyclerView?.layoutManager = mLayoutManager

        binding?.recyclerView?.adapter = adapter

        // With currentPage 1 and totalPages 3, two onLoadMore calls request pages 2 and 3, and a
        // third call does nothing.
        binding?.recyclerView?.addOnScrollListener(object : EndlessScrollListener(mLayoutManager) {
            override fun onLoadMore() {
                val hasInternet = NetworkUtil.checkInternet()

                if (hasInternet) {
                    // request the next page only while more pages remain
                    if (currentPage < totalPages) {
                        currentPage++
                        refreshing = false
                        presenter.loadNotifications()
                    }
                } else {
                    NetworkUtil.showNoInternet()
                }
            }
        })

        // showList runs first so a refresh from the empty state brings the list back, and the
        // spinner is set on before fetchNotifications resets paging.
        binding?.swipeRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshing = true
                showList()

                binding?.swipeRefresh?.isRefreshing = true

                fetchNotifications()
            }
        })
    }

    override fun hideContent() {
        binding?.content?.root?.visibility = View.GONE
    }

    override fun showContent() {
        binding?.content?.root?.visibility = View.VISIBLE
    }

    // totalPages is stored only after a response, so the scroll listener's limit is always the
    // count from the latest load.
    override fun onNotificationsLoaded(pages: Int) {
        adapter.notifyDataSetChanged()

        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }

        totalPages = pages
    }

    override fun showList() {
        binding?.recyclerView?.visibility = View.VISIBLE
        binding?.emptyState?.emptyLayout?.visibility = View.GONE
    }

    override fun fetchNotifications() {
        // The page size is set again on every fetch, before any load is requested.
        presenter.setPageSize(9)

        val hasInternet = NetworkUtil.checkInternet()

        if (hasInternet) {
            // start over from the first page
            presenter.notifications.clear()
            // The adapter is told about the cleared list at once, so old rows do not stay on
            // screen while page one loads.
            adapter.notifyDataSetChanged()

            currentPage = 1

            // Resetting to 1 stops the scroll listener from asking for page 2 until the first
            // response reports the real count.
            totalPages = 1
            presenter.loadNotifications()
        } else {
            NetworkUtil.showNoInternet()
            // No load is started on this path, so the spinner has to be stopped here.
            binding?.swipeRefresh?.isRefreshing = false

            val message: String = resources.getString(R.string.no_internet_connection)
            showMessage(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app: App = App.getInstance()
        app.getAppComponent().inject(this)

        presenter = NotificationPresenter(this, repository)

        val intent: Intent = getIntent()
        // The presenter gets the intent before the first fetch. fetchNotifications uses the
        // adapter, so setupList must already have set it, or the lateinit read throws.
        presenter.handleIntent(intent)

        fetchNotifications()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_notification, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.clearNotification -> {
                showClearDialog()
            }
        }
        // The base class result is still returned after the home and clear items are handled.
        return super.onOptionsItemSelected(item)
    }

    // Only the OK button calls presenter.clearNotifications; Cancel just closes the dialog.
    private fun showClearDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
        builder.setMessage("Do you want to clear your all notifications?")
        builder.setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(arg0: DialogInterface, arg1: Int) {
                presenter.clearNotifications()
            }
        })
        builder.setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(arg0: DialogInterface, arg1: Int) {
            }
        })
        builder.show()
    }
}
