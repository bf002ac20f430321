/*
 * Renders each BrandCampaign in the list as a card on SeeAllBrandCampaignActivity and wires its
 * taps back to that activity. onCreateViewHolder inflates a CampaignPaginationBinding, and
 * onBindViewHolder calls bindCampaign and then bindClickListeners on the inner ViewHolder.
 * bindCampaign copies the campaign's cashback fields into the brand's cashback object before
 * drawing it. It then shows a countdown, or asks the activity to remove the card once
 * TimerHelper.tLastTime has reached the end date. The tap handlers set activity.baseInfo.section
 * to the header's section around the tracking call, then set it back to the default.
 */
package com.callator.adapter.brandcampaign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.CampaignPaginationBinding
import com.callator.data.model.BrandCampaign
import com.callator.data.model.ui.Header
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.cashback.CashbackViews
import com.callator.cashback.SectionUtils
import com.callator.helpers.date.DateUtils
import com.callator.helpers.date.TimerHelper
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity

/**
 * Adapter for the brand campaign list on [SeeAllBrandCampaignActivity].
 * Each item shows the campaign cashback, image and a countdown to its end date.
 */
class BrandCampaignAdapter2(
        private val activity: SeeAllBrandCampaignActivity,
        var data: ArrayList<BrandCampaign>,
        val header: Header
) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * The count follows the data list directly, so a change to data or its contents shows up only
     * after a notify call.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        // The position indexes straight into data, with no header or footer offset.
        val campaign = data[position]
        (holder as ViewHolder).bindCampaign(campaign)
        holder.bindClickListeners(campaign)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val binding = CampaignPaginationBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ViewHolder(binding)
    }

    /**
     * The id is just the position, so every id after a removed item moves down by one.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView's pool only reuses a holder for the
     * same position.
     */
    override fun getItemViewType(position: Int):Int {
        // override getItemViewType and return position
        return position
    }

    inner class ViewHolder(private val bind: CampaignPaginationBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(bind.root) {

        /**
         * Click listener for the layout
         */
        private fun onCashbackLayoutClick(brandCampaign: BrandCampaign, view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            // The section is changed only for the duration of trackBrandCampaign and reset right
            // after it. header.title!! throws if the header has no title.
            activity.baseInfo.section =
                SectionUtils.normalizeSection(header.title!!)
            CashbackViews.trackBrandCampaign(activity, brandCampaign)
            activity.baseInfo.section = SectionUtils.getDefaultSection()
        }

        /**
         * Click listener for the Get Cashback Button
         */
        private fun onGetCashbackClick(brandCampaign: BrandCampaign, view: View) {
            // Mirrors onCashbackLayoutClick step for step, so the button and the whole card record
            // the same tracking.
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            activity.baseInfo.section =
                SectionUtils.normalizeSection(header.title!!)
            CashbackViews.trackBrandCampaign(activity, brandCampaign)
            activity.baseInfo.section = SectionUtils.getDefaultSection()
        }

        /**
         * Click Listener for the sharing button
         */
        private fun onImageClick(brandCampaign: BrandCampaign, view: View) {
            activity.presenter.shareCampaign(brandCampaign)
        }

        /**
         * formatDuration's result is sliced from the end: days take all but the last six
         * characters, then hours and minutes two digits each. "02153000" shows "02d:", "15h:"
         * and "30m".
         */
        private fun showCountdown(remainingTimeMillis: Long) {
            val timerText = DateUtils.formatDuration(remainingTimeMillis)
            // The text must have at least six characters, or substring gets a negative index and
            // throws. The last two characters are never shown.
            val days = timerText.substring(0, timerText.length - 6)
            val hour = timerText.substring(timerText.length - 6, timerText.length - 4)
            val min = timerText.substring(timerText.length - 4, timerText.length - 2)
            bind.days.text = "${days}d:"
            bind.hours.text = "${hour}h:"
            bind.mints.text = "${min}m"
        }

        /**
         * Listeners are set again on every bind and capture the current campaign, so a reused
         * holder never reports the previous item.
         */
        fun bindClickListeners(brandCampaign: BrandCampaign) {
            bind.rootCard.setOnClickListener { view -> onCashbackLayoutClick(brandCampaign, view) }
            bind.btnGetCashback.setOnClickListener { view ->
                onGetCashbackClick(
                    brandCampaign,
                    view
                )
            }
            bind.share.setOnClickListener { view -> onImageClick(brandCampaign, view) }
        }

        fun bindCampaign(brandCampaign: BrandCampaign) {
            // bind Cashback
            brandCampaign.brand?.online?.cashback?.currentCashback =
                brandCampaign.currentCashback
            brandCampaign.brand?.online?.cashback?.previousCashback =
                brandCampaign.previousCashback
            brandCampaign.brand?.online?.cashback?.discountType = brandCampaign.discountType
            brandCampaign.brand?.online?.cashback?.previousDiscountType =
                brandCampaign.previousDiscountType
            // bindCashbackWithPrevious gets the brand's cashback object with the campaign values
            // copied into it above. If brand, online or cashback is null, those copies are skipped
            // and this !! throws.
            CashbackViews.bindCashbackWithPrevious(
                brandCampaign.brand?.online?.cashback!!,
                bind.previousCashback,
                bind.currentCashback,
                bind.cashbackLayout,
                bind.previousCashbackRoot
            )
            // Only an explicit false hides the button; any other value shows it.
            bind.btnGetCashback.visibility =
                if (brandCampaign.brand?.online?.cashback?.isShowing == false) View.GONE else View.VISIBLE

            ImageLoader.loadThumbnail(
                bind.image,
                brandCampaign.image,
                activity.getDrawable(
                    R.drawable.placeholder_home_campaign
                )
            )
            bind.title.text = brandCampaign.title
            bind.subTitle.text = brandCampaign.subTitle
            // An empty endDate hides the timer and skips parsing; any other value must be
            // parseable by parseUtcMillis.
            if (brandCampaign.endDate == "") {
                bind.timerRoot.visibility = View.GONE
            } else {
                bind.timerRoot.visibility = View.VISIBLE
                val endTime = DateUtils.parseUtcMillis(brandCampaign.endDate)
                // The current time comes from TimerHelper.tLastTime, not the system clock. With
                // endTime 1,000,000 and tLastTime 400,000, showCountdown receives 600,000 ms.
                val currentTime: Long = TimerHelper.tLastTime
                if (currentTime < endTime) {
                    val remainingTimeMillis = endTime - currentTime
                    showCountdown(remainingTimeMillis)
                } else {
                    // Timer is finished. Remove card using its bindingAdapterPosition
                    bind.timerRoot.visibility = View.GONE
                    // Equal times also land here, so a card expires at its exact end time. Removal
                    // goes to the activity by position rather than changing data here.
                    activity.scheduleCardRemoval(bindingAdapterPosition)
                }
            }
        }
    }
}
