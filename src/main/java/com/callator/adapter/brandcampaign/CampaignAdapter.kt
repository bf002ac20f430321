package com.callator.adapter.brandcampaign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.CampaignDashboardBinding
import com.callator.cashback.CashbackViews
import com.callator.cashback.SectionUtils
import com.callator.data.model.BrandCampaign
import com.callator.data.model.ui.Header
import com.callator.helpers.date.DateUtils
import com.callator.helpers.date.TimerHelper
import com.callator.helpers.network.NetworkUtils
import com.callator.base.fragment.BaseActivity
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

class CampaignAdapter(
    private val activity: BaseActivity<*>,
    val data: ArrayList<BrandCampaign>,
    val header: Header
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    inner class CampaignViewHolder(
        private val binding: CampaignDashboardBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindClickListeners(brandCampaign: BrandCampaign) {

            // The section comes from the header only for the tracking call and is then set back to
            // the default, so later reads of baseInfo see the default. header.title must be
            // non-null. The cashback button below follows the same steps.
            binding.rootCard.setOnClickListener {
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                //disable button click

                activity.baseInfo.section = SectionUtils.normalizeSection(header.title!!)
                CashbackViews.trackBrandCampaign(activity, brandCampaign)
                //set val to default
                activity.baseInfo.section = SectionUtils.getDefaultSection()
            }
            binding.btnGetCashback.setOnClickListener {
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                //disable button click

                activity.baseInfo.section = SectionUtils.normalizeSection(header.title!!)
                CashbackViews.trackBrandCampaign(activity, brandCampaign)
                activity.baseInfo.section = SectionUtils.getDefaultSection()
            }

            // The share button fetches the campaign share link. The screen name decides which activity to cast
            // to, so it must match the real host class. Any other screen name makes the tap only
            // disable the button. Without a connection, only a toast is shown.
            binding.share.setOnClickListener {
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                //disable button click

                when (activity.baseInfo.screenName) {
                    "brand campaign listing" -> {
                        val isInternetAvailable: Boolean =
                            NetworkUtils.isNetworkAvailable()
                        if (isInternetAvailable) {
                            (activity as SeeAllBrandCampaignActivity).presenter.shareCampaign(
                                brandCampaign
                            )
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }

                    "outlet listing" -> {

                        val isInternetAvailable: Boolean =
                            NetworkUtils.isNetworkAvailable()
                        if (isInternetAvailable) {
                            (activity as SeeAllSpecialBrandsActivity).presenter.shareCampaign(
                                brandCampaign
                            )
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }

                    "category detail" -> {
                        val isInternetAvailable: Boolean =
                            NetworkUtils.isNetworkAvailable()
                        if (isInternetAvailable) {
                            (activity as CategoryDetailActivity).presenter.shareCampaign(
                                brandCampaign
                            )
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }
                }
            }
        }

        /**
         * Days take all but the last six characters, then two-digit hours and minutes. For
         * example, "02153000" shows as 02d:, 15h: and 30m.
         */
        private fun showCountdown(duration: Long) {
            val formattedDuration = DateUtils.formatDuration(duration)
            val days = formattedDuration.substring(0, formattedDuration.length - 6)
            val hours = formattedDuration.substring(formattedDuration.length - 6, formattedDuration.length - 4)
            val mints = formattedDuration.substring(formattedDuration.length - 4, formattedDuration.length - 2)
            binding.days.text = "$days" + "d" +":"
            binding.hours.text =  "$hours" + "h" +":"
            binding.mints.text =  "$mints" + "m"
        }


        fun bindData(brandCampaign: BrandCampaign) {

            // Campaign cashback values are written onto the brand's own cashback object so the
            // shared binder shows the campaign's figures. This changes the Brand model itself. The
            // brand must have online cashback, or the binder call below throws.
            brandCampaign.brand?.online?.cashback?.currentCashback =
                brandCampaign.currentCashback
            brandCampaign.brand?.online?.cashback?.previousCashback =
                brandCampaign.previousCashback
            brandCampaign.brand?.online?.cashback?.discountType =
                brandCampaign.discountType
            brandCampaign.brand?.online?.cashback?.previousDiscountType =
                brandCampaign.previousDiscountType

            //Bind cash back using CashbackViews
            CashbackViews.bindCashbackWithPrevious(
                brandCampaign.brand?.online?.cashback!!,
                binding.previousCashback,
                binding.currentCashback,
                binding.cashbackLayout,
                binding.previousCashbackRoot
            )

            //If cashback is not showing then hide get cashback button
            if(brandCampaign.brand?.online?.cashback?.isShowing == false){
                binding.btnGetCashback.visibility = View.GONE
            } else {
                binding.btnGetCashback.visibility = View.VISIBLE
            }



            ImageLoader.loadImage(
                binding.image,
                brandCampaign.image,
                activity.getDrawable(R.drawable.placeholder_home_campaign))

            //bind title and sub title
            binding.title.text = brandCampaign.title
            binding.subTitle.text = brandCampaign.subTitle

            // An empty end date hides the timer. Any other value must be parseable by
            // DateUtils.parseUtcMillis.
            if (brandCampaign.endDate == "") {
                binding.timerRoot.visibility = View.GONE
            } else {
                binding.timerRoot.visibility = View.VISIBLE
                val endTimeInMilli = DateUtils.parseUtcMillis(brandCampaign.endDate)
                val currentTime = TimerHelper.tLastTime

                // Once the end time is reached the timer is hidden, and the host screen is asked to
                // remove the card at this position.
                if (currentTime < endTimeInMilli) {
                    val timeRemaining = endTimeInMilli - currentTime
                    showCountdown(timeRemaining)
                } else {
                    // end time has already passed
                    binding.timerRoot.visibility = View.GONE
                    removeTimerCampaignCard(adapterPosition)
                }
            }
        }
    }

    // let the hosting screen handle an expired campaign card
    private fun removeTimerCampaignCard(position: Int) {
        // Screen names not listed here leave the expired card in place.
        when (activity.baseInfo.screenName) {
            "category detail" -> {
                (activity as CategoryDetailActivity)
                    .scheduleRemoveCard(position)
            }

            "outlet listing" -> {
                (activity as SeeAllSpecialBrandsActivity)
                    .removeTimerCampaignCard(position)
            }

            "brand campaign listing" -> {
                (activity as SeeAllBrandCampaignActivity)
                    .scheduleExpiredCardRemoval(position)
            }
        }
    }

    /**
     * Called by RecyclerView when it wants a new ViewHolder
     * to represent an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = CampaignDashboardBinding.inflate(
            LayoutInflater.from(activity), parent, false
        )
        return CampaignViewHolder(binding)
    }

    /**
     * Called by RecyclerView to bind data and click listeners
     * to an existing ViewHolder for a specific position.
     * Sets data for views and attaches click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val brandCampaign = data[position]
        (holder as CampaignViewHolder).bindData(brandCampaign)

        holder.bindClickListeners(brandCampaign)
    }

    // Returns the total number of items in the data set.
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Each position is its own view type, so a holder is only ever rebound to the same position.
     * State such as the hidden cashback button never carries over to another campaign.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position.toLong()
    }


}
