/*
 * Shows brands as grid cards with name, cashback, rating, a rounded logo and an optional "new"
 * badge, and opens brand detail when a card is tapped. onCreateViewHolder inflates a
 * BrandGridBinding for each card. onBindViewHolder fills it through bindData and then attaches the
 * tap handler. The activityHost flag picks the navigation path and decides which of context or
 * host must be usable. The brands list is a public var and must be non-null once the adapter is
 * attached.
 */
package com.callator.brandlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.BrandGridBinding
import com.callator.cashback.CashbackViews
import com.callator.data.model.brand.Brand
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

class BrandAdapter2(
    private val context: Context,
    private val host: BaseFragment<*>?,
    private val activityHost:Boolean,
    var brands: ArrayList<Brand>?,
) : RecyclerView.Adapter<BrandAdapter2.BrandViewHolder>() {
    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val item = brands?.get(position) as Brand
        holder.bindData(holder, item)
        holder.bindClickListener(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        val binding = BrandGridBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return BrandViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // The non-null assertion means a null brands list throws here rather than counting as zero
        // items.
        return brands?.size!!
    }

    inner class BrandViewHolder(
        private val binding: BrandGridBinding
    ) : RecyclerView.ViewHolder(binding.getRoot()) {

        fun bindClickListener(holder: BrandViewHolder, item: Brand) {
            binding.root.setOnClickListener {
                // The card is disabled before navigating and handed to ViewUtils.enableDelayed to
                // be enabled again.
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                // When true, context must be a BaseActivity because its baseInfo is passed along.
                // When false, host must be a non-null BaseFragment, since it is cast and its
                // baseInfo is read.
                if(activityHost){
                    AppNavigator.openBrandDetail(
                        context,
                        item.id,
                        "",
                        (context as BaseActivity<*>).baseInfo)
                }else{
                    AppNavigator.openBrandDetailFromFragment(
                        host as BaseFragment<*>,
                        item.id,
                        "",
                        host.baseInfo)
                }

            }

        }

        fun bindData(holder: BrandViewHolder, item: Brand) {
            binding.name.text = item.name
            val cashback = item.online?.cashback
            // The cashback is asserted non-null, so a brand without online cashback data throws
            // while binding.
            CashbackViews.bindCashback(
                cashback!!,
                binding.oldCashBack,
                binding.newCashBack,
                binding.layoutCashback,
            )
            // The rating must be non-null. A value that ViewUtils.isPositive accepts is shown
            // through formatDecimal. Otherwise the rating shows "-", so a rating of 0.0 appears as
            // "-".
            if (ViewUtils.isPositive(item.rating!!)){
                binding.rating.text = CoordinateFormatter.formatDecimal(item.rating.toString())
            }
            else{
                binding.rating.text = "-"
            }

            ImageLoader.loadRoundedImage(
                binding.image,
                item.logo,
                10,
                ContextCompat.getDrawable(context, R.drawable.grid_placeholder))

            /*Card Image*/
            binding.cardTag.visibility=View.GONE
            // A "new" tag shows the badge with a 12dp top margin. Any other value, empty or null
            // included, keeps the badge hidden and sets a 7.6dp top margin.
            when (item.cardTag) {
                "new" -> {
                    // decrease top margin
                    val layoutParams = binding.layoutCard.layoutParams as ViewGroup.MarginLayoutParams
                    // The dp value is turned into pixels by ViewUtils.ClickDebouncer.dpToPx before
                    // it is set as the card's top margin.
                    layoutParams.topMargin = ViewUtils.ClickDebouncer.dpToPx(12f)
                    binding.layoutCard.layoutParams = layoutParams

                    binding.cardTag.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_new_tag
                        )
                    )
                    binding.cardTag.visibility=View.VISIBLE

                }
                else -> {
                    // increase top margin
                    val layoutParams = binding.layoutCard.layoutParams as ViewGroup.MarginLayoutParams
                    // Both branches set the margin and the badge visibility because holders are
                    // reused, and a recycled card would otherwise keep the previous brand's badge
                    // and spacing.
                    layoutParams.topMargin = ViewUtils.ClickDebouncer.dpToPx(7.6f)
                    binding.layoutCard.layoutParams = layoutParams

                    binding.cardTag.visibility=View.GONE

                }

            }
        }


    }

}
