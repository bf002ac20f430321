/*
 * Renders one welcome section of the dashboard as a single-item RecyclerView list. The
 * constructor's sectionType picks one of three layouts: a wallet summary, a small video card or a
 * large video card. The header's placeholderType swaps each layout for its shimmer placeholder.
 * Every position reports the same view type, so all layout choice happens in onCreateViewHolder
 * from constructor state, and onBindViewHolder repeats the checks to cast to the holder that was
 * built. Real cards are filled from the WelcomeBanner section. The video cards open a video player
 * when tapped, and the wallet card reports its tap through AnalyticsTracker.
 */
package com.callator.ui.feature.homemodule.home.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.disrupt.callator.R
import com.callator.binding.DashboardWelcomeItemBinding
import com.callator.binding.DashboardWelcomeVideoLargeCardBinding
import com.callator.binding.WelcomeEducationLargePlaceholderBinding
import com.callator.binding.WelcomeEducationSmallPlaceholderBinding
import com.callator.binding.WelcomeVideoSmallBinding
import com.callator.binding.WelcomeWalletPlaceholderBinding
import com.callator.data.model.ui.Header
import com.callator.data.remote.feed.welcome.WelcomeBanner
import com.callator.base.fragment.BaseActivity
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

/**
 * The holders built here match only the placeholderType seen at creation, so if the header's value
 * changes while they are in use, the casts in onBindViewHolder throw ClassCastException.
 */
class EducationSectionAdapter(
    private val dashboardFragment: DashboardFragment,
    private val section: WelcomeBanner?,
    private val sectionType: String?,
    private val header: Header?
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * There is always exactly one item, whatever section holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // A null header makes every placeholder check false, so real content is bound and
            // section must then be non-null for the !!. A sectionType other than the three names
            // binds nothing here, but onCreateViewHolder has already thrown for it.
            66 -> {
                when (sectionType) {
                    "wallet" -> {
                        if (header?.placeholderType == "placeholder") {
                            (holder as WalletPlaceholderViewHolder).showPlaceholder()
                        } else {
                            (holder as WalletViewHolder).bind(section!!)
                        }
                    }
                    "education_small" -> {
                        if (header?.placeholderType == "placeholder") {
                            (holder as EducationSmallPlaceholderViewHolder).showPlaceholder()
                        } else {
                            (holder as VideoSmallViewHolder).bind(section!!)
                        }
                    }
                    "education_large" -> {
                        if (header?.placeholderType == "placeholder") {
                            (holder as EducationLargePlaceholderViewHolder).showPlaceholder()
                        }else{
                            (holder as VideoLargeViewHolder).bind(section!!)

                        }
                    }
                }
            }
        }
    }

    /**
     * Both the outer viewType check and the inner sectionType check throw IllegalArgumentException
     * on anything unknown. For example, a null sectionType with type 66 falls to the inner else
     * and fails at creation, before any bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            66 -> {
                return when (sectionType) {
                    "wallet" -> {
                        if (header?.placeholderType == "placeholder") {
                            val placeholderBinding = WelcomeWalletPlaceholderBinding.inflate(
                                LayoutInflater.from(parent.context), parent, false
                            )
                            WalletPlaceholderViewHolder(placeholderBinding)

                        } else {
                            val binding = DashboardWelcomeItemBinding.inflate(
                                LayoutInflater.from(
                                    parent.context
                                ), parent, false
                            )
                            WalletViewHolder(binding)
                        }
                    }
                    "education_small" -> {
                        if (header?.placeholderType == "placeholder") {
                            val placeholderBinding =
                                WelcomeEducationSmallPlaceholderBinding.inflate(
                                    LayoutInflater.from(parent.context), parent, false
                                )
                            EducationSmallPlaceholderViewHolder(placeholderBinding)
                        } else {
                            // Create and return small video view holder
                            val binding = WelcomeVideoSmallBinding.inflate(
                                LayoutInflater.from(
                                    parent.context
                                ), parent, false
                            )
                            VideoSmallViewHolder(binding)
                        }
                    }
                    "education_large" -> {
                        if (header?.placeholderType == "placeholder") {
                            val placeholderBinding =
                                WelcomeEducationLargePlaceholderBinding.inflate(
                                    LayoutInflater.from(parent.context), parent, false
                                )
                            EducationLargePlaceholderViewHolder(placeholderBinding)
                        } else {
                            // Create and return large video view holder
                            val binding = DashboardWelcomeVideoLargeCardBinding.inflate(
                                LayoutInflater.from(
                                    parent.context
                                ), parent, false
                            )
                            VideoLargeViewHolder(binding)
                        }
                    }
                    else -> {
                        throw IllegalArgumentException("Invalid view type")
                    }
                }
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    // single welcome section item
    override fun getItemViewType(position: Int): Int {
        return 66
    }

    /**
     * Placeholder holders only start their shimmer. The wallet placeholder uses a view named
     * shimmer, while both education placeholders use shimmerLayout.
     */
    inner class WalletPlaceholderViewHolder(private val binding: WelcomeWalletPlaceholderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun showPlaceholder() {
            binding.shimmer.startShimmer()
        }
    }

    inner class EducationSmallPlaceholderViewHolder(private val binding: WelcomeEducationSmallPlaceholderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun showPlaceholder() {
            binding.shimmerLayout.startShimmer()
        }
    }

    inner class EducationLargePlaceholderViewHolder(private val binding: WelcomeEducationLargePlaceholderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun showPlaceholder() {
            binding.shimmerLayout.startShimmer()
        }
    }

    inner class WalletViewHolder(private val binding: DashboardWelcomeItemBinding) :
        ViewHolder(binding.root) {
        /**
         * The text comes from the adapter's section, which is the same object that
         * onBindViewHolder passes in as item, so both refer to one banner.
         */
        fun bind(item: WelcomeBanner) {
            binding.title.text = section?.title
            binding.amountDesc.text = section?.amountDescription
            binding.amount.text = section?.amount
            binding.message.text = section?.userMessage

            bindClick(item)

        }

        fun bindClick(item: WelcomeBanner) {
            binding.root.setOnClickListener { view -> onWalletClick(view) }
        }

        /**
         * The card is disabled before acting so that repeat taps are ignored while it stays
         * disabled, and re-enabling is left to ViewUtils.enableDelayed. The screen name comes from
         * the hosting activity's baseInfo, so the fragment's ctx must be a BaseActivity or the
         * cast throws ClassCastException.
         */
        private fun onWalletClick(view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            AnalyticsTracker.openBottomTabFromPush(
                (dashboardFragment.ctx as BaseActivity<*>).baseInfo.screenName,  "wallet")

        }
    }

    inner class VideoSmallViewHolder(private val binding: WelcomeVideoSmallBinding) :
        ViewHolder(binding.root) {
        /**
         * Fills the title and subtitle from section, then loads the thumbnail through ImageLoader
         * with a rounding value of 10 and the small-video placeholder drawable.
         */
        fun bind(item: WelcomeBanner) {
            binding.title.text = section?.title
            binding.subtitle.text = section?.subtitle
            ImageLoader.loadRoundedImage(
                binding.videoImage,
                item.videoImage,
                10,
                ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.small_video_placeholder)
            )
            bindClick(item)

        }

        fun bindClick(item: WelcomeBanner) {
            // On the small card the whole root view is the tap target.
            binding.root.setOnClickListener { view -> onVideoClick(item, view) }
        }

        /**
         * The view is disabled the same way as the wallet card. The player gets the banner's
         * videoUrl and videoTitle as strings plus the activity's screen name, which needs the same
         * BaseActivity cast.
         */
        private fun onVideoClick(item: WelcomeBanner, view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            AppNavigator.openVideoPlayer(
                dashboardFragment.ctx,
                item.videoUrl.toString(),
                item.videoTitle.toString(),
                (dashboardFragment.ctx as BaseActivity<*>).baseInfo.screenName
            )

        }


    }

    inner class VideoLargeViewHolder(private val binding: DashboardWelcomeVideoLargeCardBinding) :
        ViewHolder(binding.root) {
        /**
         * Works like the small card, but also shows userMessage and uses the large-video
         * placeholder drawable.
         */
        fun bind(item: WelcomeBanner) {
            binding.title.text = section?.title
            binding.subtitle.text = section?.subtitle
            binding.message.text = section?.userMessage
            ImageLoader.loadRoundedImage(
                binding.videoImage,
                item.videoImage,
                10,
                ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.large_video_placeholder)
            )
            bindClick(item)

        }

        fun bindClick(item: WelcomeBanner) {
            // Only the thumbnail takes taps here, not the whole card as in the small variant.
            binding.videoImage.setOnClickListener { view -> onVideoClick(item, view) }
        }

        /**
         * The tap handling matches the small card: disable, hand off to ViewUtils.enableDelayed,
         * then open the player with the URL, title and activity screen name.
         */
        private fun onVideoClick(item: WelcomeBanner, view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            AppNavigator.openVideoPlayer(
                dashboardFragment.ctx,
                item.videoUrl.toString(),
                item.videoTitle.toString(),
                (dashboardFragment.ctx as BaseActivity<*>).baseInfo.screenName
            )

        }

    }

}
