/*
 * Renders a list of typed cells in a RecyclerView, where each cell's itemType picks both the view
 * holder built in onCreateViewHolder and the bind path in onBindViewHolder. Type 1 cells are
 * TimeDivider entries that show a date line. Type 3 cells are Rating entries that show a name, a
 * score and a logo, and a tap on them opens the write-review screen. The adapter reads the passed
 * ArrayList directly and never changes it, so the caller owns its contents and any change
 * notifications.
 */
package com.callator.ui.feature.seeallmodule.seeallrecentpurchase.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.data.model.review.Rating
import com.callator.data.model.ui.TimeDivider
import com.callator.adapter.TypedCell
import com.callator.binding.RecentPurchaseItemBinding
import com.callator.binding.TimeDividerBinding
import com.callator.base.fragment.BaseActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

class RecentPurchaseAdapter (private val context: Context, private val data: ArrayList<TypedCell>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.size

    /**
     * The view type is the cell's own itemType, so every cell must report 1 or 3, or
     * onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        // 1: time divider, 3: recent review; other types are left unbound
        when (holder.itemViewType) {
            1 -> (holder as TimeDividerViewHolder).bind(holder, item as TimeDivider)
            3 -> (holder as RecentPurchaseViewHolder).bind(holder, item as Rating)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding =  TimeDividerBinding.inflate(LayoutInflater.from(context), parent, false)
                TimeDividerViewHolder(binding)
            }
            3 -> {
                val binding = RecentPurchaseItemBinding.inflate(LayoutInflater.from(context), parent, false)
                RecentPurchaseViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Ids are just the adapter position, so a cell's id changes whenever it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class RecentPurchaseViewHolder(private val recentPurchaseBinding: RecentPurchaseItemBinding) : RecyclerView.ViewHolder(recentPurchaseBinding.root) {

        fun bind(holder: RecentPurchaseViewHolder, item: Rating) {
            recentPurchaseBinding.name.text = item.name

            // The score is formatted only when ViewUtils.isPositive accepts it; any other value
            // shows a dash.
            if (ViewUtils.isPositive(item.rating)) {
                recentPurchaseBinding.rating.text = CoordinateFormatter.formatDecimal(item.rating)
            } else {
                recentPurchaseBinding.rating.text = "-"
            }
            ImageLoader.loadRoundedImage(recentPurchaseBinding.image, item.logo, 10, ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image))
            recentPurchaseBinding.container.setOnClickListener { view ->
                view.isEnabled = false
                ViewUtils.enableDelayed(view)
                // The context must be a BaseActivity to supply its baseInfo, or this cast
                // throws on tap.
                AppNavigator.openWriteReview(context, item.id, "", false, (context as BaseActivity<*>).baseInfo)
            }
        }
    }

    inner class TimeDividerViewHolder(private val timeDividerBinding: TimeDividerBinding) : RecyclerView.ViewHolder(timeDividerBinding.root) {

        fun bind(holder: TimeDividerViewHolder, item: TimeDivider) {
            timeDividerBinding.date.text = item.time
            
        }

    }
}
