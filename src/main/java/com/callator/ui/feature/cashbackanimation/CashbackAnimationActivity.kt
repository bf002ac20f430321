/*
 * Shows a cashback reveal screen for one brand campaign and then sends the user to the cashback's
 * redirect URL. onCreate injects the repository, builds the presenter that reads the campaign from
 * the intent, and picks one of two layouts. With categories, a list and a "got it" button appear,
 * and a click fades the views out and redirects after 500 ms. Without them, a single-circle view
 * redirects by itself when the circle animation ends. Both paths share circleAnimator and
 * subtitleAnimator, which scale from 1.4 to 1 over 175 ms and start 500 ms after launch.
 */
package com.callator.ui.feature.cashbackanimation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.CashbackAnimationBinding
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.ui.feature.cashbackanimation.adapter.CashbackAdapter
import com.callator.util.CoordinateFormatter
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.CashbackViews
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CashbackAnimationActivity : BaseActivity<CashbackAnimationBinding>(
    R.layout.activity_cashback_animation,
    CashbackAnimationBinding::inflate
), CashbackAnimationView {

    @Inject
    lateinit var repository: AppRepository

    private lateinit var adapter: CashbackAdapter

    /**
     * Rebuilt by startCircleAnimation and startSubtitleAnimation for whichever layout onCreate
     * picks, then started by startFirstAnimation or startAutoAnimation; onDestroy cancels
     * circleAnimator.
     */
    var circleAnimator: ObjectAnimator? = null
    var subtitleAnimator: ObjectAnimator? = null
    private var growAnimator: ObjectAnimator? = null

    lateinit var presenter: CashbackAnimationPresenter
    lateinit var animBottomFadeOut: Animation
    lateinit var animScaleFade: Animation
    /**
     * Start and end scale of the circle and subtitle pop, so those views shrink from 140% to their
     * normal size.
     */
    private var startScale = 1.4f
    private var endScale = 1f

    private var location = IntArray(2)


    /**
     * Applies the shared settings: the given duration in milliseconds, a single run because
     * repeatCount is 0, and a linear interpolator; the listener added here has empty callbacks.
     */
    private fun setupAnimator(animator: ObjectAnimator, duration: Int, repeatMode: Int) {
        animator.duration = duration.toLong()
        animator.repeatCount = 0
        animator.repeatMode = repeatMode
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }



    /**
     * Used in the category layout: after a 500 ms delay it swaps the progress view for the circle
     * and subtitle and starts both pop animations, which must already have been built by onCreate.
     */
    private fun startFirstAnimation() {
        GlobalScope.launch(Dispatchers.Main) {
            // Handler() takes the looper of the thread it is created on, which is the main thread
            // here because of Dispatchers.Main.
            val h = Handler()
            h.postDelayed({
                binding?.progress?.visibility = View.GONE
                binding?.circle?.visibility = View.VISIBLE
                binding?.subTitle?.visibility = View.VISIBLE
                circleAnimator?.start()
                subtitleAnimator?.start()
            }, 500)
        }
    }

    /**
     * Used in the single-circle layout: the same 500 ms reveal on the nested views, posted on the
     * handler field so that onDestroy can remove it.
     */
    private fun startAutoAnimation() {
        GlobalScope.launch(Dispatchers.Main) {
            handler?.postDelayed({
                binding?.singleCircleView?.progressSingle?.visibility = View.GONE
                binding?.singleCircleView?.circleSingle?.visibility = View.VISIBLE
                binding?.singleCircleView?.subTitleSingle?.visibility = View.VISIBLE
                circleAnimator?.start()
                subtitleAnimator?.start()
            }, 500)
        }
        // circleAnimator must already exist here, so onCreate calls this only after
        // startCircleAnimation. The listener is added before the 500 ms delay ends, so it is in
        // place before the animation can run.
        circleAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // When the 175 ms circle pop finishes, the redirect runs without any tap; this is the
            // only way the single-circle layout leaves the screen apart from the back arrow.
            override fun onAnimationEnd(animation: Animator) {
                GlobalScope.launch(Dispatchers.Main) {
                    proceedAfterAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * Builds the animator but does not start it; starting happens after the 500 ms reveal delay.
     */
    private fun startCircleAnimation(view: View) {
        val scaleXHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale)
        val scaleYHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, endScale)
        circleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder)
        setupAnimator(circleAnimator!!, 175, ObjectAnimator.REVERSE)
    }

    private fun startSubtitleAnimation(view: View) {
        val scaleXHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale)
        val scaleYHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, endScale)
        subtitleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder)
        setupAnimator(subtitleAnimator!!, 175, ObjectAnimator.REVERSE)
    }

    /**
     * Builds a 600 ms scale from 10% to full size on the given view; onCreate calls it for the
     * category-layout circle.
     */
    private fun startGrowAnimation(view: View) {
        val scaleXHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.1f, 1f)
        val scaleYHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.1f, 1f)
        growAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder)
        setupAnimator(growAnimator!!, 600, 0)
    }

    /**
     * Invisible views that have an animation attached are still drawn while it runs, so each view
     * plays the fade_out animation and then stays hidden. The circle's fade is replaced by
     * animScaleFade in the click handler.
     */
    private fun hideViews(){
        binding?.subTitle?.visibility = View.INVISIBLE
        binding?.recycler?.visibility = View.INVISIBLE
        binding?.desc?.visibility = View.INVISIBLE
        binding?.gotIt?.visibility = View.INVISIBLE
        binding?.divider?.visibility = View.INVISIBLE
        binding?.notifiedParentLayout?.visibility = View.INVISIBLE

        binding?.divider?.startAnimation(animBottomFadeOut)
        binding?.recycler?.startAnimation(animBottomFadeOut)
        binding?.circle?.startAnimation(animBottomFadeOut)
        binding?.subTitle?.startAnimation(animBottomFadeOut)
        binding?.notifiedParentLayout?.startAnimation(animBottomFadeOut)
        binding?.desc?.startAnimation(animBottomFadeOut)
        binding?.gotIt?.startAnimation(animBottomFadeOut)
    }

    // Opens the cashback's redirect URL the way its redirect type asks for, then closes this screen.
    private fun proceedAfterAnimation() {
        // A null type, or a type other than the three listed, falls through to the custom-tab
        // branch at the end.
        val redirectedType = presenter.brandCampaign.brand?.online?.cashback?.redirectedType
        if(redirectedType != null){
            when(redirectedType){
                "external" -> {
                    val url = presenter.brandCampaign.brand?.online?.cashback?.redirectedUrl
                    // The !! throws if the campaign has no redirectedUrl; the same holds in every
                    // branch below.
                    ShareHelper.openBrowser(this, url!!)
                    onBackPressed()
                    return
                }

                "out" ->{
                    val url = presenter.brandCampaign.brand?.online?.cashback?.redirectedUrl
                    ShareHelper.openCustomTab(this, url!!)
                    onBackPressed()
                    return
                }

                "in-app" -> {
                    val url = presenter.brandCampaign.brand?.online?.cashback?.redirectedUrl
                    val title = presenter.brandCampaign.brand?.online?.cashback?.animationInfo?.title
                    ShareHelper.openWebsite(
                        this, url!!, title, presenter.brandCampaign.brand!!,
                        presenter.brandCampaign.brand?.online?.cashback!!, presenter.brandCampaign, this@CashbackAnimationActivity.baseInfo
                    )
                    // Passing 0, 0 removes the window animations for this transition, so the
                    // in-app page replaces this screen without a visible slide.
                    overridePendingTransition(0, 0)
                    onBackPressed()
                    return
                }
            }
        }


        // Default route, used when no redirect type is set or when the type is not one of the
        // three known values.
        val url = presenter.brandCampaign.brand?.online?.cashback?.redirectedUrl
        ShareHelper.openCustomTab(this, url!!)
        onBackPressed()
    }

    override fun setupCategories() {
        // The !! throws on null categories; onCreate calls this only after checking that the list
        // is non-empty.
        adapter = CashbackAdapter(presenter.brandCampaign.brand?.online?.cashback?.categories!!)
        val categoryLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recycler?.layoutManager = categoryLayoutManager
        binding?.recycler?.adapter = adapter
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
    }

    override fun bindClickListeners() {
        // The button is disabled at once so that a second tap during the 500 ms fade cannot start
        // a second redirect, and the view is then handed to ViewUtils.enableDelayed.
        binding?.gotIt?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)

            val category = binding?.gotItText?.text
            // The text of gotItText is sent as the category.
            AppEvents.trackButtonClicked(category.toString() , this.baseInfo.screenName, this.baseInfo.redirectedFrom)
            // These three views are hidden directly rather than faded, because hideViews does not
            // touch them.
            binding?.cashback?.visibility = View.INVISIBLE
            binding?.upto?.visibility = View.INVISIBLE
            binding?.cashbackText?.visibility = View.INVISIBLE

            hideViews()

            binding?.circle?.startAnimation(animScaleFade)
            // Posted on the handler field so that onDestroy removes it if the screen closes during
            // the 500 ms scale-fade.
            handler?.postDelayed({
                binding?.circle?.visibility= View.INVISIBLE
                proceedAfterAnimation()
            },500)
        }

        binding?.topbar?.backArrow?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            onBackPressed()
        }
    }

    override fun onPostInit() {
    }

    /**
     * The order matters: injection must finish before repository is handed to the presenter, and
     * readCampaignFromIntent must run before any brandCampaign field is read below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)

        this.baseInfo.screenName = "cashback animation"

        presenter = CashbackAnimationPresenter(this, repository)
        presenter.readCampaignFromIntent(intent)
        presenter.fetchCashback()

        startGrowAnimation(binding?.circle!!)
        animBottomFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        animScaleFade = AnimationUtils.loadAnimation(this, R.anim.scale_fade)

        binding?.topbar?.toolbarTitle?.text = presenter.brandCampaign.brand?.online?.cashback?.animationInfo?.title

        // The !! calls throw if the campaign has no cashback or the toolbar lacks any of the three
        // cashback views.
        CashbackViews.bindCashback(presenter.brandCampaign.brand?.online?.cashback!!,
            binding?.topbar?.oldCashBack!!,
            binding?.topbar?.newCashBack!!,
            binding?.topbar?.layoutCashback!!)

        // A null categories list throws here instead of falling into the single-circle branch, so
        // only a present but empty list selects that layout.
        if (presenter.brandCampaign.brand?.online?.cashback?.categories?.size!! > 0) {
            CashbackViews.bindCashbackDetails(binding?.orderPlaced, binding?.notifiedIn, binding?.cashbackDays, binding?.maximumCashback, presenter.brandCampaign.brand?.online?.cashback!!)

            setupCategories()

            startCircleAnimation(binding?.circle!!)
            startSubtitleAnimation(binding?.subTitle!!)
            startFirstAnimation()

            binding?.desc?.text = presenter.brandCampaign.brand?.online?.cashback?.animationInfo?.description
            binding?.subTitle?.text = presenter.brandCampaign.brand?.online?.cashback?.animationInfo?.subTitle

            val fulfilledByText = presenter.brandCampaign.brand?.online?.cashback?.animationInfo?.fulfilledByText
            var text: String?



            if(fulfilledByText?.isNotEmpty() == true){
                text = fulfilledByText
                binding?.fulfilledBy?.visibility = View.VISIBLE
                binding?.fulfilledBy?.text = text
            } else {
                binding?.fulfilledBy?.visibility = View.GONE
            }

            // isUpto!! throws when the flag is absent.
            if (presenter.brandCampaign.brand?.online?.cashback?.isUpto!!) {
                binding?.upto?.text = "Up to"
            } else {
                binding?.upto?.text = "Flat"
            }
            if (presenter.brandCampaign.brand?.online?.cashback?.discountType == "flat") {
                // toInt truncates, so a currentCashback of 150.9 shows as "Rs 150/-", always at 33
                // dp.
                binding?.cashback?.text = "Rs ${presenter.brandCampaign.brand?.online?.cashback?.currentCashback!!.toInt()}/-"
                binding?.cashback?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33f)
            } else if (presenter.brandCampaign.brand?.online?.cashback?.discountType == "percentage") {
                binding?.cashback?.text = CoordinateFormatter.formatDecimal((presenter.brandCampaign.brand?.online?.cashback?.currentCashback)) + "%"
                // Longer percentage strings get the smaller size: text such as "12.5%" has 5
                // characters and stays at 48 dp, while "12.75%" has 6 and drops to 33 dp. A
                // discountType other than flat or percentage leaves the text and its size
                // unchanged.
                if(binding?.cashback?.text?.length!! > 5){
                    binding?.cashback?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33f)
                } else {
                    binding?.cashback?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
                }
            }


        } else {
            // The single-circle layout hides the list, button, divider, description and the whole
            // circle layout, then shows the nested singleCircleView in their place.
            binding?.recycler?.visibility = View.GONE
            binding?.gotIt?.visibility = View.GONE
            binding?.divider?.visibility = View.GONE
            binding?.desc?.visibility = View.GONE
            binding?.circleLayout?.visibility = View.GONE

            binding?.singleCircleView?.root?.visibility = View.VISIBLE

            CashbackViews.bindCashbackDetails(binding?.singleCircleView?.orderPlacedSingle, binding?.singleCircleView?.notifiedInSingle, binding?.singleCircleView?.cashbackDaysSingle, binding?.singleCircleView?.maximumCashbackSingle, presenter.brandCampaign.brand?.online?.cashback!!)

            startCircleAnimation(binding?.singleCircleView?.circleSingle!!)
            startSubtitleAnimation(binding?.singleCircleView?.subTitleSingle!!)
            startAutoAnimation()

            binding?.singleCircleView?.subTitleSingle?.text = presenter.brandCampaign.brand?.online?.cashback?.animationInfo?.subTitle

            val fulfilledByText = presenter.brandCampaign.brand?.online?.cashback?.animationInfo?.fulfilledByText
            var text: String?


            if(fulfilledByText?.isNotEmpty() == true){
                text = fulfilledByText
                binding?.singleCircleView?.fulfilledBySingle?.visibility = View.VISIBLE
                binding?.singleCircleView?.fulfilledBySingle?.text = text
            } else {
                // Unlike the category layout, the empty case uses INVISIBLE, so the label keeps
                // its space in the single-circle view.
                binding?.singleCircleView?.fulfilledBySingle?.visibility = View.INVISIBLE
            }

            if (presenter.brandCampaign.brand?.online?.cashback?.isUpto!!) {
                binding?.singleCircleView?.uptoSingle?.text = "Up to"
            } else {
                binding?.singleCircleView?.uptoSingle?.text = "Flat"
            }
            if (presenter.brandCampaign.brand?.online?.cashback?.discountType == "flat") {
                // Same rule as the category layout: the amount is truncated by toInt and shown at
                // 33 dp.
                binding?.singleCircleView?.cashbackSingle?.text = "Rs ${presenter.brandCampaign.brand?.online?.cashback?.currentCashback!!.toInt()}/-"
                binding?.singleCircleView?.cashbackSingle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33f)
            } else if (presenter.brandCampaign.brand?.online?.cashback?.discountType == "percentage") {
                binding?.singleCircleView?.cashbackSingle?.text = CoordinateFormatter.formatDecimal((presenter.brandCampaign.brand?.online?.cashback?.currentCashback)) + "%"
                // Same length rule: more than 5 characters uses 33 dp, otherwise 48 dp.
                if(binding?.singleCircleView?.cashbackSingle?.text?.length!! > 5){
                    binding?.singleCircleView?.cashbackSingle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33f)
                } else {
                    binding?.singleCircleView?.cashbackSingle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
                }
            }
        }
    }

    /**
     * Holds the delayed reveal in startAutoAnimation and the delayed redirect after a "got it"
     * click, so both can be dropped together in onDestroy.
     */
    var handler: Handler? = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on this handler, including a
        // delayed redirect that has not run yet.
        handler?.removeCallbacksAndMessages(null)
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise run proceedAfterAnimation on a destroyed screen.
        circleAnimator?.removeAllListeners()
        circleAnimator?.cancel()
    }
}
