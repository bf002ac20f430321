/*
 * Binds a list of brand campaigns as cards inside BrandDetailActivity, each showing the image,
 * cashback percentage and an end-date countdown. onCreateViewHolder inflates a card, and
 * onBindViewHolder passes the campaign at that position to the holder's bindData and then to
 * bindClickListeners. Card and cashback taps set the activity's baseInfo.section to the header
 * title around the tracking call. Share taps go through the activity's presenter only when the
 * network is available. A campaign whose end time has passed hides its timer and asks the activity
 * to remove its card.
 */
package com.callator.adapter.brandcampaign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.CampaignBrandDetailBinding
import com.callator.data.model.BrandCampaign
import com.callator.data.model.brand.Brand
import com.callator.data.model.ui.Header
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.cashback.CashbackViews
import com.callator.cashback.SectionUtils
import com.callator.helpers.date.DateUtils
import com.callator.helpers.date.TimerHelper
import com.callator.helpers.network.NetworkUtils
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity

class BrandCampaignAdapter(
  private val context: BrandDetailActivity,
  val campaigns: ArrayList<BrandCampaign>?,
  var brand: Brand,
  var header: Header
) :
  RecyclerView.Adapter<BrandCampaignAdapter.BrandCampaignViewHolder>() {

  override fun onBindViewHolder(holder: BrandCampaignViewHolder, position: Int) {
    // A null campaign list or a null element at this position throws here, and getItemCount has
    // the same non-null requirement.
    campaigns?.get(position)!!.let {
      holder.bindData(holder, it)
      holder.bindClickListeners(it)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandCampaignViewHolder {

    val binding = CampaignBrandDetailBinding.inflate(LayoutInflater.from(context), parent, false)
    return BrandCampaignViewHolder(binding)
  }

  override fun getItemCount(): Int {
    return campaigns?.size!!
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  /**
   * Every position gets its own view type, so RecyclerView only reuses a holder for the same
   * position.
   */
  override fun getItemViewType(position: Int): Int {
    return position
  }

  inner class BrandCampaignViewHolder(
    private val bind: CampaignBrandDetailBinding
  ) :
    RecyclerView.ViewHolder(bind.root) {

    fun bindClickListeners(brandCampaign: BrandCampaign) {
      bind.rootCard.setOnClickListener {
        // The view is disabled at once and handed to ViewUtils.enableDelayed, so further taps are
        // ignored until that call acts on it.
        it.isEnabled = false
        ViewUtils.enableDelayed(it)
        // The section is set before trackBrandCampaign and reset to the default right after, so
        // only this call sees the header title. header.title must be non-null.
        context.baseInfo.section = SectionUtils.normalizeSection(header.title!!)
        CashbackViews.trackBrandCampaign(context, brandCampaign)
        context.baseInfo.section = SectionUtils.getDefaultSection()
      }

      bind.cashbackButton.setOnClickListener {
        it.isEnabled = false
        ViewUtils.enableDelayed(it)
        context.baseInfo.section = SectionUtils.normalizeSection(header.title!!)
        CashbackViews.trackBrandCampaign(context, brandCampaign)
        context.baseInfo.section = SectionUtils.getDefaultSection()
      }

      bind.share.setOnClickListener {
        it.isEnabled = false
        ViewUtils.enableDelayed(it)
        if (NetworkUtils.isNetworkAvailable()) {
          context.presenter.shareCampaign(brandCampaign)
        } else {
          NetworkUtils.showNoInternetToast()
        }
      }
    }

    private fun showCountdown(remainingMs: Long) {
      // formatDuration's result must be at least six characters long or the substrings below
      // throw, and its last two characters are not shown.
      val days = DateUtils.formatDuration(remainingMs)

      // Days take all but the last six characters, then two-character hours and minutes. For
      // example, "03120500" shows "03d:", "12h:" and "05m".
      val dys = days.substring(0, days.length - 6)
      val hrs = days.substring(days.length - 6, days.length - 4)
      val mts = days.substring(days.length - 4, days.length - 2)

      // Update TextViews
      bind.days.text = "${dys}d:"
      bind.hours.text = "${hrs}h:"
      bind.mints.text = "${mts}m"
    }

    fun bindData(holder: BrandCampaignViewHolder, brandCampaign: BrandCampaign) {

      ImageLoader.loadImage(
        bind.image,
        brandCampaign.image,
        context.getDrawable(R.drawable.placeholder_home_campaign)
      )
      bind.percentage.text = "+" + brandCampaign.currentCashback + "%"

      // Check if the endDate is available
      if (brandCampaign.endDate != null && brandCampaign.endDate != "") {
        bind.timerRoot.visibility = View.VISIBLE
        // Parse the endDate
        val endTimeMs = DateUtils.parseUtcMillis(brandCampaign.endDate)
        // Time left is measured against TimerHelper.tLastTime, not the system clock. For example,
        // an end of 10,000 ms and a last time of 4,000 ms leave 6,000 ms to show.
        val currentTimeMs = TimerHelper.tLastTime

        if (currentTimeMs < endTimeMs) {
          // Show countdown
          val remainingMs = endTimeMs - currentTimeMs
          showCountdown(remainingMs)
        } else {
          bind.timerRoot.visibility = View.GONE
          // An expired campaign asks the activity to drop the card at this holder's current
          // adapter position.
          context.removeCampaignCardAt(bindingAdapterPosition)
        }
      } else {
        bind.timerRoot.visibility = View.GONE
      }

      // Only an explicit false hides the button. A null or true value leaves its visibility
      // unchanged.
      if (brand.online?.cashback?.isShowing == false) {
        bind.cashbackButton.visibility = View.GONE
      }
    }
  }
}
