/*
 * Shows the About Us screen: a menu list built by AboutUsPresenter, a tappable Delete link that
 * opens the delete account dialog, and a hidden debug mode. The activity injects the repository,
 * creates the presenter and has it fill its item list before the list is bound. The presenter
 * drives progress and list setup back through AboutUsView. Taps on a hidden button are counted in
 * the presenter, and reaching the limit opens a password dialog that, on a match, rebuilds the
 * list.
 */
package com.callator.ui.feature.profilemodule.aboutus

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.binding.AboutUsBinding
import com.callator.repository.AppRepository
import com.callator.adapter.ActionListener
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.ui.feature.profilemodule.aboutus.adapter.AboutUsAdapter
import com.callator.util.ui.PopupDialogs
import javax.inject.Inject

class AboutUsActivity : BaseActivity<AboutUsBinding>(R.layout.activity_about_us, { AboutUsBinding.inflate(it) }), AboutUsView, ActionListener {


    private lateinit var adapter: AboutUsAdapter
    private lateinit var presenter: AboutUsPresenter

    // Number of taps on the hidden button that opens the debug dialog
    private val tapLimit = 10

    @Inject
    lateinit var repository: AppRepository

    override fun setupClickListeners() {
        binding?.btnEnableTokens?.setOnClickListener { view ->
            onTapCounter(view)
        }
    }

    override fun setupObservers() {
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Colours the trailing "Delete" and makes it open the delete account dialog
    private fun setupDeleteAccountText() {
        // The span range 36..42 covers the word Delete: the sentence before it plus its trailing
        // space is 36 characters, and span ends are exclusive, so changing this text means
        // recomputing both spans.
        val ss = SpannableString("Do you want to delete your account. Delete")
        val foregroundColorSpan: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this,R.color.coral))
       val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
              PopupDialogs.showDeleteAccountDialog(this@AboutUsActivity,this@AboutUsActivity)
            }

           // Drops the underline that the default link styling from super adds, leaving colour as
           // the only link marker.
           override fun updateDrawState(ds: TextPaint) {
               super.updateDrawState(ds)
               ds.isUnderlineText = false
           }
        }
        ss.setSpan(clickableSpan,36,42,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(foregroundColorSpan,36,42,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        binding?.accountDelete?.setMovementMethod(LinkMovementMethod.getInstance())
        binding?.accountDelete?.setText(ss)
    }

    // After resetTapCount, tapCount is -1, so the first tap makes it 0 and the dialog opens on the
    // 11th tap. Later taps push the count past 10 and never reopen it, because the check is for
    // equality.
    private fun onTapCounter(view: View) {
        presenter.tapCount = presenter.tapCount + 1
        if (presenter.tapCount == tapLimit) {
            showDebugDialog()
        }
    }

// Does nothing while the activity is finishing, since a dialog cannot be shown on a finishing
// window. Only the password field is used, and the email field is hidden.
fun showDebugDialog(){
    if (!isFinishing) {
        val dialog = AlertDialog.Builder(this)
        val view = View.inflate(this, R.layout.dialog_debug_mode, null)
        val done = view.findViewById<AppCompatButton>(R.id.done)
        val email: AppCompatEditText = view.findViewById(R.id.email)
        val password: AppCompatEditText = view.findViewById(R.id.password)
        email.visibility = View.GONE
        dialog.setView(view)
        // The shown dialog is cancelable, so back or an outside tap dismisses it. The transparent
        // window background leaves only the inflated layout's own background visible.
        val confirmDialog = dialog.show()
        confirmDialog.setCancelable(true)
        done.setOnClickListener { v ->
            onDebugPasswordSubmit(
                confirmDialog,
                password,
                v
            )
        }
        val window = confirmDialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
    // Every submit dismisses the dialog, and an empty or non-matching password then does nothing.
    // On a match the list is cleared before reloading because loadMenuItems only appends. tapCount
    // is still 10 at this point, so the production flavor adds the token entries, and
    // setupRecyclerView binds a new adapter to the rebuilt list.
    private fun onDebugPasswordSubmit(confirmDialog: AlertDialog, password: AppCompatEditText, v: View) {
        confirmDialog.dismiss()
        if (password.text.toString().isNotEmpty()) {
            if (password.text.toString() == "DEBUG_PASSWORD_PLACEHOLDER") {
                Toast.makeText(this, "Enabled Tokens", Toast.LENGTH_SHORT).show()
                presenter.getItems().clear()
                presenter.loadMenuItems()
                setupRecyclerView()
            }
        }
    }

    // Logs the click event first. The deletion runs only with a network connection; otherwise only
    // a toast is shown.
    override fun onActionTriggered() {
        AppEvents.trackButtonClicked("delete", baseInfo.screenName, baseInfo.redirectedFrom)

        if (NetworkUtils.isNetworkAvailable()) {
            presenter.deleteAccount(this)
        } else {
            NetworkUtils.showNoInternetToast()
        }
    }

    // Called once through the presenter's handleIntent and again after a matching debug password.
    // The decoration count check stops the second call from adding a second divider.
    override fun setupRecyclerView() {
        adapter = AboutUsAdapter(this, presenter.getItems())
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding?.recycler?.setLayoutManager(layoutManager)
        if (binding?.recycler?.itemDecorationCount == 0) {
            binding?.recycler?.addItemDecoration(DividerItemDecoration(this, layoutManager.orientation))
        }
        binding?.recycler?.adapter = adapter
    }

    override fun showProgress() {
        LoaderDialog.show(this)
    }

    override fun hideProgress() {
        LoaderDialog.hide(this)
    }

    override fun onItemsLoaded() {
    }

    // Injection must come before the presenter is built, because the presenter takes the injected
    // repository. Items are loaded before handleIntent, which binds the adapter. The
    // redirected_from extra is required, because a missing extra throws at the !! assertion.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "about us"
        presenter = AboutUsPresenter(this,repository)
        presenter.resetTapCount()
        presenter.loadMenuItems()
        presenter.handleIntent(intent)
        setupDeleteAccountText()
    }
}
