/*
 * Gives view-binding fragments one shared lifecycle. The binding comes from the subclass's factory
 * and lives only from onCreateView to onDestroyView. Once the view exists, a fixed sequence of
 * empty setup hooks runs for subclasses to fill. Each instance owns one BaseInfo: onActivityResult
 * rewrites it after a cancelled request 200, and onResume sends it with a slightly delayed
 * screen-view event.
 */
package com.callator.base.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.callator.analytics.events.AppEvents
import com.callator.data.model.BaseInfo
import com.callator.ui.feature.profilemodule.connection.follow.ConnectionListFragment
import com.callator.ui.feature.profilemodule.invitefriend.active.ActiveFriendsFragment
import com.callator.ui.feature.profilemodule.invitefriend.inactive.ReferralListingFragment
import com.callator.util.Logger

abstract class BaseFragment<VB : ViewBinding>(
    @LayoutRes private val layoutRes: Int,
    private val bindingFactory: (LayoutInflater) -> VB
) : Fragment(layoutRes) {
    /**
     * Set in onAttach; reading it before the first attach throws
     * UninitializedPropertyAccessException. After detach it still holds the last context.
     */
    lateinit var ctx: Context
    /**
     * Null before onCreateView and after onDestroyView, so every accessor below can return null
     * and callers must check.
     */
    private var _binding: VB? = null
    val binding: VB?
        get() = _binding

    /**
     * Created once per fragment instance, so its values survive view recreation and are not reset
     * when the view is destroyed.
     */
    val baseInfo = BaseInfo()

    // The binding and BaseInfo under the other names the fragments and their adapters use.
    val vB: VB? get() = _binding
    val info: BaseInfo get() = baseInfo
    val currentScreen: BaseInfo get() = baseInfo
    val navArgs: BaseInfo get() = baseInfo
    @JvmName("baseInfoOf") fun getBaseInfo(): BaseInfo = baseInfo
    fun trackingSource(): BaseInfo = baseInfo
    val parentActivity get() = activity
    fun getActivityContext(): Context? = activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The factory is given the fragment's own layoutInflater property rather than the inflater
        // argument, and container is not passed on.
        _binding = bindingFactory(layoutInflater)
        return _binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not keep the old view tree alive while the
        // fragment instance outlives its view, for example on the back stack.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Screen views are not logged for these fragments
        if (this::class.simpleName == ConnectionListFragment::class.simpleName || this::class.simpleName == ActiveFriendsFragment::class.simpleName
            || this::class.simpleName == ReferralListingFragment::class.simpleName
            )
            return
        // Handler() binds to the looper of the calling thread, here the main thread. The event
        // runs 5 ms later and is dropped if the fragment is no longer resumed by then.
        Handler().postDelayed({
            if (isResumed) AppEvents.trackScreenViewed(
                baseInfo,
                "BaseFragment (${this::class.simpleName})",
                "onResume"
            )
        },5)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing extras become "none", and an extra present with a null value becomes the text
        // "null".
        if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED) {
            // Only a cancelled result for request code 200 reaches here; RESULT_OK with code 200
            // leaves baseInfo untouched. When this runs, both section fields are reset to "none"
            // whatever the extras hold.
            baseInfo.apply {
                redirectedFrom = if (data != null && data.hasExtra("redirected_from")) data.getStringExtra("redirected_from").toString() else "none"
                redirectedScreenTitle = if (data != null && data.hasExtra("redirected_screen_title")) data.getStringExtra("redirected_screen_title").toString() else "none"
                redirectedSection = "none"
                section = "none"
            }
        }

        // Logged for every result, after any update above, so the before and after pairs show the
        // values this fragment now carries.
        Logger.LogHolder.debug(
            "lifecycle-onActivityResult-frag",
            "${this::class.simpleName} | $data : $requestCode : $resultCode ||${baseInfo.redirectedFrom} -> ${baseInfo.screenName}| : |${baseInfo.redirectedScreenTitle} -> ${baseInfo.screenTitle}| : |${baseInfo.redirectedSection} -> ${baseInfo.section}"
        )

    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the background drawable from the whole host window, not just this fragment's
        // view, each time a view is created.
        activity?.window?.setBackgroundDrawable(null)
        // The hooks run in this order once per created view, so after a view recreation they run
        // again against the new binding.
        initViews()
        setupListeners()
        setupClickListeners()
        bindClickListeners()
        setListeners()
        setupBannerClick()
        onSetup()
    }

    // Setup hooks run from onViewCreated, once the binding exists. Fragments override the ones
    // they use.
    protected open fun initViews() {}
    protected open fun setupListeners() {}
    protected open fun setupClickListeners() {}
    protected open fun bindClickListeners() {}
    protected open fun setListeners() {}
    protected open fun setupBannerClick() {}
    protected open fun onSetup() {}
}
