/*
 * Shows a coming-soon dialog for the user's city that cannot be cancelled, and its button sends
 * the user to city selection. onCreate injects the repository, requires a redirected_from extra,
 * records the screen name and hands the intent to CityPopupPresenter, whose start method calls
 * back into showComingSoon. The dialog's button dismisses the dialog, opens the select-city screen
 * and then closes this activity.
 */
package com.callator.ui.feature.homemodule.citypopup

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.CityPopupBinding
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import javax.inject.Inject

class CityPopupActivity : BaseActivity<CityPopupBinding>(R.layout.activity_city_popup, { CityPopupBinding.inflate(it) }), CityPopupView {




    @Inject
    lateinit var repository: AppRepository
    private lateinit var presenter: CityPopupPresenter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)

        // Throws if the launching intent has no redirected_from extra.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "city popup"

        presenter = CityPopupPresenter(this, repository)
        presenter.start(intent)

    }



    override fun showComingSoon() {

        // Skips the dialog when the activity is already finishing, since a dialog shown on a
        // closing window can fail.
        if (!isFinishing) {
            val mBuilder = AlertDialog.Builder(this)
            val mView = View.inflate(this, R.layout.dialog_city, null)

            val headerTitleTv = mView.findViewById<AppCompatTextView>(R.id.popupTitle)
            val message1Tv = mView.findViewById<AppCompatTextView>(R.id.message1)

            val cityNameTv = mView.findViewById<AppCompatTextView>(R.id.name)
            val updateLocationBtn = mView.findViewById<AppCompatButton>(R.id.updateLocation)

            headerTitleTv.setText("Coming Soon")

            // The user's name, read from the stored user JSON, followed by a comma.
            cityNameTv.text = CoordinateFormatter.jsonToUser(AppSettings.user).name+","

            message1Tv.text="We are working hard to make Dealbird\n" +
                    "available in your city soon"

            mBuilder.setView(mView)
            // Not cancelable, so the button is the only way to leave the dialog.
            mBuilder.setCancelable(false)
            val dialog = mBuilder.show()
            // A transparent window lets only the dialog layout's own background show.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            updateLocationBtn.setOnClickListener { v ->   closeDialogAndGoBack(dialog,this,v) }

        }
    }
    private fun closeDialogAndGoBack(dialog: AlertDialog, activity: CityPopupActivity, v: View?) {
        dialog.dismiss()
        // The current screen name is passed along with the "manual" source tag.
        AppNavigator.openSelectCity(activity, activity.baseInfo.screenName, "manual")

        // After the city screen is opened, the popup closes itself.
        activity.onBackPressed()
    }

    // The toolbar, views and listeners need no setup, because all content lives in the dialog.
    override fun initToolbar() {

    }

    override fun initViews() {

    }

    override fun initListeners() {

    }




}
