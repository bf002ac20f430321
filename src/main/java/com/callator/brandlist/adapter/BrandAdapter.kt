/*
 * Shows a mixed list of brand cards and time-divider headers in a RecyclerView, choosing the
 * holder from each cell's getItemType() value: 100 for a Brand and 1 for a TimeDivider. Brand
 * cards fill in name, rating, cashback, logo, bookmark state and tag. They also wire three
 * actions: opening the brand detail, bookmarking through the BrandListener, and sharing. The
 * bookmark flag is changed on the Brand object itself before the listener is called, so the
 * listener sees the new state. The context must be a BaseActivity, because every click handler
 * casts it to read baseInfo.
 */
package com.callator.brandlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.BrandBookmarkBinding
import com.callator.binding.TimeDividerBinding
import com.callator.adapter.BrandListener
import com.callator.adapter.TypedCell
import com.callator.data.model.brand.Brand
import com.callator.data.model.ui.TimeDivider
import com.callator.base.fragment.BaseActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.CashbackViews

/**
 * data is kept as the caller's own list, so whoever changes it must notify this adapter; every
 * cell in it must report type 100 or 1.
 */
class BrandAdapter(private val context: Context, private val data: ArrayList<TypedCell>, private val interfaceBookmarkBrand: BrandListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].getItemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (holder.itemViewType) {
            // The casts rely on the reported type matching the cell's class, so a cell that
            // reports 100 but is not a Brand throws ClassCastException here.
            100 -> (holder as BrandViewHolder).bindBrand(item as Brand, position)
            1 -> (holder as TimeDividerViewHolder).bindTimeDivider(item as TimeDivider)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            100 -> {
                val binding =
                    BrandBookmarkBinding.inflate(LayoutInflater.from(context), parent, false)
                BrandViewHolder(binding)
            }
            1 -> {
                val binding =
                    TimeDividerBinding.inflate(LayoutInflater.from(context), parent, false)
                TimeDividerViewHolder(binding)
            }
            else -> {
                // Any type other than 100 or 1 ends here, so a new kind of cell needs a branch
                // both here and in onBindViewHolder.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    internal inner class TimeDividerViewHolder(private val binding: TimeDividerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindTimeDivider(item: TimeDivider) {
            binding.date.text = item.time
        }
    }

    internal inner class BrandViewHolder(private val binding: BrandBookmarkBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {

        fun bindBrand(item: Brand, position: Int) {
            binding.name.text = item.name

            // rating must be non-null or this throws NullPointerException; a rating that
            // ViewUtils.isPositive rejects is shown as "-" instead of a number.
            if (ViewUtils.isPositive(item.rating!!)) {
                binding.rating.text = CoordinateFormatter.formatDecimal(item.rating.toString())
            } else {
                binding.rating.text = "-"
            }

            // Both online and its cashback must be set, because the double-bang throws when either
            // one is null.
            CashbackViews.bindCashback(
                item.online?.cashback!!,
                binding.oldCashBack,
                binding.newCashBack,
                binding.layoutCashback
            )

            ImageLoader.loadRoundedImage(
                binding.image,
                item.logo,
                10,
                (ContextCompat.getDrawable(
                    context,
                    R.drawable.placeholder_profile_image
                ))
            )

            if (item.isBookmarked) {
                binding.addToWallet.text = context.getText(R.string.following)
                binding.imgBookmark.setImageResource(R.drawable.ic_bookmark_fill)
            } else {
                binding.addToWallet.text = context.getText(R.string.follow)
                binding.imgBookmark.setImageResource(R.drawable.ic_card_bookmark_empty)
            }
            // Hiding the tag first keeps a recycled holder from showing the tag of an earlier
            // item; only the value "new" makes it visible, and any other value leaves it hidden.
            binding.cardTag.visibility = View.GONE
            //set tag image
            when (item.cardTag) {
                "new" -> {
                    binding.cardTag.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_new_tag
                        )
                    )
                    binding.cardTag.visibility = View.VISIBLE
                }
                "" -> {
                    binding.cardTag.visibility = View.GONE
                }
            }

            binding.root.setOnClickListener {
                // The view is disabled on tap and handed to ViewUtils.enableDelayed, so further
                // taps are ignored while it stays disabled.
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                AppNavigator.openBrandDetail(
                    context,
                    item.id,
                    "",
                    (context as BaseActivity<*>).baseInfo
                )
            }

            binding.bookmark.setOnClickListener {
                // When the screen came from "profile", a tap can only unfollow and asks first; if
                // the activity is finishing, no dialog appears and nothing changes. Elsewhere the
                // tap flips isBookmarked at once.
                if ((context as BaseActivity<*>).baseInfo.redirectedFrom == "profile") {//un-follow
                    if (!context.isFinishing) {
                        AlertDialog.Builder(
                            context,
                            R.style.CustomAlertDialogTheme
                        )
                            .setMessage("Do you want to unfollow ${item.name}?")
                            .setPositiveButton(
                                "Yes"
                            ) { dialog, which ->
                                ViewUtils.vibrate()
                                // position is the value captured when this holder was last bound,
                                // and the listener gets the same Brand instance that the list
                                // holds.
                                item.isBookmarked = false
                                interfaceBookmarkBrand.onBrandSelected(item, position)
                            }
                            .setNegativeButton(
                                "CANCEL"
                            ) { dialog, which -> }
                            .show()
                    }
                } else {
                    ViewUtils.vibrate()
                    item.isBookmarked = !item.isBookmarked
                    interfaceBookmarkBrand.onBrandSelected(item, position)
                }
            }

            binding.share.setOnClickListener {
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                // The share carries the activity's redirectedFrom and screenName together with the
                // brand's share URL, message, id and name.
                ShareHelper.shareText(
                    true,
                    (context as BaseActivity<*>).baseInfo.redirectedFrom,
                    context.baseInfo.screenName,
                    context,
                    "Brand Share",
                    item.shareUrl,
                    item.shareMsg,
                    "brand",
                    "",
                    item.id,
                    "${item.name}"
                )
            }
        }
    }

}
