/*
 * Shows a mix of brand campaign cards and a view-all card, and works in either an activity or a
 * fragment. Each TypedCell2 reports its own view type. Campaign cells are bound from the first
 * campaign in their BrandCampaignData, and view-all cells open the full campaign list. The
 * fromActivity flag decides whether context is cast to BaseActivity or fragment is cast to
 * BaseFragment. Both paths wrap tracking and navigation in the same step: baseInfo.section takes
 * the header title first and is reset to the default afterwards. Expired campaigns hide their
 * timer and are removed through the host screen.
 */
package com.callator.adapter.brandcampaign

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.adapter.TypedCell2
import com.callator.binding.CampaignDashboardBinding
import com.callator.binding.DashboardCampaignSeeAllBinding
import com.callator.data.model.BrandCampaign
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.cashback.CashbackViews
import com.callator.cashback.SectionUtils
import com.callator.helpers.date.DateUtils
import com.callator.helpers.date.TimerHelper
import com.callator.helpers.network.NetworkUtils
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity

/**
 * context must be a BaseActivity when fromActivity is true, and fragment must be non-null when it
 * is false. The casts below throw otherwise.
 */
class MixedItemAdapter(
  private val context: Context,
  private val fragment: BaseFragment<*>?,
  private val fromActivity: Boolean,
  var data: ArrayList<TypedCell2>,
  var header: Header
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount(): Int {
    return data.size
  }

  override fun getItemViewType(position: Int): Int {
    val item = data[position]
    // The item's own type code is used directly, so it must be 63 or 64 or onCreateViewHolder
    // throws.
    return item.getItemType()
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = data[position]
    when (holder.itemViewType) {
      VIEW_TYPE_CAMPAIGN -> {
        val brandWithCampaignRelated = item as BrandCampaignData
        // Only the first campaign of the cell is shown, and an empty items list throws here.
        val brandCampaign = brandWithCampaignRelated.items[0]
        (holder as CampaignViewHolder).bindData(brandCampaign)
        holder.bindClickListeners(brandCampaign)
      }

      VIEW_TYPE_VIEW_ALL -> {
        (holder as ViewAllViewHolder).bindClickListener()
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_CAMPAIGN -> CampaignViewHolder(
        CampaignDashboardBinding.inflate(
          LayoutInflater.from(context),
          parent,
          false
        )
      )

      VIEW_TYPE_VIEW_ALL -> ViewAllViewHolder(
        DashboardCampaignSeeAllBinding.inflate(
          LayoutInflater.from(context),
          parent,
          false
        )
      )


      else -> throw IllegalArgumentException("Invalid view type")
    }
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  inner class ViewAllViewHolder(private val binding: DashboardCampaignSeeAllBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindClickListener() {
      binding.card.setOnClickListener {
        it.isEnabled = false
        ViewUtils.enableDelayed(it)
        // In an activity, the extra id depends on the screen. SeeAllSpecialBrandsActivity passes
        // its seeAllId, CategoryDetailActivity passes its categoryId as text, and any other
        // activity passes two empty strings.
        if (fromActivity) {
          (context as BaseActivity<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
          if (context is SeeAllSpecialBrandsActivity) {
            AppNavigator.openSeeAllBrandCampaigns(
              context,
              header,
              context.baseInfo,
              context.presenter.seeAllId,
              ""
            )

          } else if (context is CategoryDetailActivity) {
            AppNavigator.openSeeAllBrandCampaigns(
              context,
              header,
              context.baseInfo,
              "",
              context.presenter.categoryId.toString()
            )
          } else
            AppNavigator.openSeeAllBrandCampaigns(context, header, context.baseInfo, "", "")
          context.baseInfo.section = SectionUtils.getDefaultSection()
        } else {
          (fragment as BaseFragment<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
          // The fragment path uses a separate navigator call that takes no extra ids.
          AppNavigator.openSeeAllBrandCampaignsFromFragment(fragment, header, fragment.baseInfo)
          fragment.baseInfo.section = SectionUtils.getDefaultSection()
        }
      }
    }

  }

  inner class CampaignViewHolder(private val bind: CampaignDashboardBinding) :
    RecyclerView.ViewHolder(bind.root) {

    /**
     * Removal is routed by the screen name stored in baseInfo. Each name expects a specific
     * activity type, and any other name removes nothing.
     */
    private fun removeTimerCampaignCard(
      position: Int,
      screenName: String,
      activity: Activity
    ) {
      when (screenName) {
        "brand campaign listing" -> (activity as SeeAllBrandCampaignActivity).scheduleExpiredCardRemoval(
          position
        )

        "outlet listing" -> (activity as SeeAllSpecialBrandsActivity).removeTimerCampaignCard(position)
        "category detail" -> (activity as CategoryDetailActivity).scheduleRemoveCard(position)
      }
    }

    private fun showCountdown(remainingMs: Long) {
      val days = DateUtils.formatDuration(remainingMs)

      // Same slicing as the brand detail card: days take all but the last six characters, then
      // hours and minutes two characters each.
      val dys = days.substring(0, days.length - 6)
      // formatDuration must return at least six characters or these substrings throw, and its
      // final two characters are dropped.
      val hrs = days.substring(days.length - 6, days.length - 4)
      val mts = days.substring(days.length - 4, days.length - 2)

      // Update TextViews
      bind.days.text = "${dys}d:"
      bind.hours.text = "${hrs}h:"
      bind.mints.text = "${mts}m"
    }

    fun bindClickListeners(brandCampaign: BrandCampaign) {
      bind.rootCard.setOnClickListener {
        it.isEnabled = false
        ViewUtils.enableDelayed(it)
        // The card and the cashback button run the same tracking. Only the fragment path uses
        // trackBrandCampaignForFragment.
        if (fromActivity) {
          (context as BaseActivity<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
          CashbackViews.trackBrandCampaign(context, brandCampaign)
          context.baseInfo.section = SectionUtils.getDefaultSection()
        } else {
          (fragment as BaseFragment<*>).baseInfo.section =
            SectionUtils.normalizeSection(header.title!!)
          CashbackViews.trackBrandCampaignForFragment(fragment, brandCampaign)
          fragment.baseInfo.section = SectionUtils.getDefaultSection()
        }
      }

      bind.btnGetCashback.setOnClickListener {
        it.isEnabled = false
        ViewUtils.enableDelayed(it)
        if (fromActivity) {
          (context as BaseActivity<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
          CashbackViews.trackBrandCampaign(context, brandCampaign)
          context.baseInfo.section = SectionUtils.getDefaultSection()
        } else {
          (fragment as BaseFragment<*>).baseInfo.section =
            SectionUtils.normalizeSection(header.title!!)
          CashbackViews.trackBrandCampaignForFragment(fragment, brandCampaign)
          fragment.baseInfo.section = SectionUtils.getDefaultSection()
        }
      }

      bind.share.setOnClickListener {
        it.isEnabled = false
        ViewUtils.enableDelayed(it)
        // In an activity, sharing only happens in SeeAllSpecialBrandsActivity or
        // CategoryDetailActivity, and in any other activity the tap has no effect beyond disabling
        // the button. From a fragment, the fragment must be a DashboardFragment.
        if (fromActivity) {
          if (context is SeeAllSpecialBrandsActivity) {
            if (NetworkUtils.isNetworkAvailable()) {
              (context as SeeAllSpecialBrandsActivity).presenter.shareCampaign(brandCampaign)
            } else {
              NetworkUtils.showNoInternetToast()
            }
          } else if (context is CategoryDetailActivity) {
            if (NetworkUtils.isNetworkAvailable()) {
              (context as CategoryDetailActivity).presenter.shareCampaign(brandCampaign)
            } else {
              NetworkUtils.showNoInternetToast()
            }
          }
        } else {
          if (NetworkUtils.isNetworkAvailable()) {
            (fragment as com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment).presenter.shareCampaign(
              brandCampaign
            )
          } else {
            NetworkUtils.showNoInternetToast()
          }
        }
      }
    }

    fun bindData(brandCampaign: BrandCampaign) {
      // The campaign's cashback values are written into the brand's cashback object so that
      // bindCashbackWithPrevious shows the campaign's numbers, which changes the shared brand
      // model. If brand, online or cashback is null, these writes are skipped and the call below
      // throws.
      brandCampaign.brand?.online?.cashback?.currentCashback = brandCampaign.currentCashback
      brandCampaign.brand?.online?.cashback?.previousCashback = brandCampaign.previousCashback
      brandCampaign.brand?.online?.cashback?.discountType = brandCampaign.discountType
      brandCampaign.brand?.online?.cashback?.previousDiscountType =
        brandCampaign.previousDiscountType

      CashbackViews.bindCashbackWithPrevious(
        brandCampaign.brand?.online?.cashback!!,
        bind.previousCashback,
        bind.currentCashback,
        bind.cashbackLayout,
        bind.previousCashbackRoot
      )

      // Unlike the brand detail card, the button is set both ways here: false hides it, and null
      // or true shows it.
      if (brandCampaign.brand?.online?.cashback?.isShowing == false) {
        bind.btnGetCashback.visibility = View.GONE
      } else {
        bind.btnGetCashback.visibility = View.VISIBLE
      }

      ImageLoader.loadImage(
        bind.image,
        brandCampaign.image,
        context.getDrawable(R.drawable.placeholder_home_campaign)
      )
      bind.title.text = brandCampaign.title
      bind.subTitle.text = brandCampaign.subTitle

      // Check if the endDate is available
      if (brandCampaign.endDate == "") {
        bind.timerRoot.visibility = View.GONE
      } else {
        bind.timerRoot.visibility = View.VISIBLE
        // Parse the endDate
        val endTimeMs = DateUtils.parseUtcMillis(brandCampaign.endDate)
        // Time left is the end time minus TimerHelper.tLastTime. With an end of 90,000 ms and a
        // last time of 30,000 ms, 60,000 ms is shown.
        val currentTimeMs = TimerHelper.tLastTime

        if (currentTimeMs < endTimeMs) {
          // Show countdown
          val remainingMs = endTimeMs - currentTimeMs
          showCountdown(remainingMs)
        } else {
          bind.timerRoot.visibility = View.GONE
          // An expired card is removed by the host: by screen name for activities, and through
          // DashboardFragment for fragments.
          if (fromActivity) {
            removeTimerCampaignCard(
              bindingAdapterPosition,
              (context as BaseActivity<*>).baseInfo.screenName,
              context
            )
          } else {
            (fragment as com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment).removeTimerCampaignCard(
              bindingAdapterPosition
            )
          }
        }
      }
    }
  }

  companion object {
    /**
     * These codes must match what TypedCell2.getItemType returns for campaign and view-all cells.
     */
    private const val VIEW_TYPE_CAMPAIGN = 63 // Type for campaign item
    private const val VIEW_TYPE_VIEW_ALL = 64
  }
}
