/*
 * Activity whose job is a non-cancellable dialog telling the user the service is not yet available
 * in their city, with one button that leads to location selection. onCreate injects the
 * repository, stores the redirect source and passes the intent to a CityPopupPresenter;
 * showCityPopup is the CityPopupView callback that builds the dialog. onResume logs the screen and
 * records a screen view with its source.
 */
package com.callator.ui.feature.citypopup

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.disrupt.callator.R
import com.callator.App
import com.callator.tracking.analytics.Analytics
import com.callator.repository.Repository
import com.callator.repository.local.prefs.Preferences
import com.callator.binding.CityPopupBinding
import com.callator.base.fragment.BaseActivity
import com.callator.utils.AppLogger
import com.callator.utils.ConfigProvider
import com.callator.utils.DealNavigation
import javax.inject.Inject

class CityPopupActivity : BaseActivity<CityPopupBinding>(R.layout.activity_city_popup,
        CityPopupActivityInflater), CityPopupView {

    private var presenter: CityPopupPresenter? = null

    @Inject
    lateinit var repository: Repository

    override fun showCityPopup() {

        // The dialog is only built while the activity is not finishing, since showing a window for
        // a finishing activity can fail.
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this)
            val dialogView = View.inflate(this, R.layout.dialog_city, null)
            val updateLocation = dialogView.findViewById<AppCompatButton>(R.id.updateLocation)
            val popupTitle = dialogView.findViewById<AppCompatTextView>(R.id.popupTitle)
            val message1 = dialogView.findViewById<AppCompatTextView>(R.id.message1)
            val nameText = dialogView.findViewById<AppCompatTextView>(R.id.name)

            popupTitle.text = "Coming Soon"
            val user = ConfigProvider.getUser(Preferences.getUserData())
            nameText.text = user.name + ","
            message1.text = "We are working hard to make Dealvista\navailable in your city soon"
            builder.setView(dialogView)
            // Back presses and outside taps cannot close the dialog, so the button is the only way
            // out.
            builder.setCancelable(false)

            val alertDialog = builder.show()
            // A transparent window background lets the dialog layout's own drawing show without
            // the default frame.
            alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Dismisses the dialog before the activity finishes so its window does not outlive it,
            // opens location selection with this screen's name and "manual", then closes this
            // screen.
            updateLocation.setOnClickListener {
                alertDialog.dismiss()
                DealNavigation.openLocationSelection(this, screenName, "manual")
                finish()
            }
        }

    }

    override fun onLoadingStarted() {

    }

    override fun onDataReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the presenter is built, because the lateinit repository is read there.
        App.getInstance().appComponent.inject(this)

        val redirectedFrom = intent.getStringExtra("redirected_from")
        this.redirectedFrom = redirectedFrom

        screenName = "city popup"
        AppLogger.info("lifecycle-onCreate",
                "CityPopupActivity|${this.redirectedFrom} -> $screenName|")

        presenter = CityPopupPresenter(this, repository)
        presenter!!.handleIntent(intent)
    }

    override fun setupToolbar() {
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info("lifecycle-onResume",
                "CityPopupActivity|${redirectedFrom} -> $screenName|")
        Analytics.trackScreenView(screenName, redirectedFrom)
    }

    override fun onPageChanged() {

    }
}
