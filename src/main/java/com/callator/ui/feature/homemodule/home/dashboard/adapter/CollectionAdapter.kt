/*
 * RecyclerView adapter for a section's collection cards. Each card is a rounded image half the
 * screen wide and 70dp tall, and its dp margins depend on index parity and on closeness to the end
 * of the list. onBindViewHolder loads the image and sets its height, then sets the click listener,
 * then lays out the card, which reads that height. A tap opens the collection screen, with the
 * fragment's section set from the header title only for that call. Each position gets its own view
 * type and an id equal to the position.
 */
package com.callator.ui.feature.homemodule.home.dashboard.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.DashboardItemCollectionBinding
import com.callator.cashback.SectionUtils
import com.callator.data.model.Collections
import com.callator.data.model.ui.Header
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

class CollectionAdapter(private val dashboardFragment: DashboardFragment, private val collections: ArrayList<Collections>?, private val header: Header) : RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val binding = DashboardItemCollectionBinding.inflate(LayoutInflater.from(dashboardFragment.ctx), parent, false)
        return CollectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val item = collections!![position]
        holder.bindImage(holder, item)
        holder.bindClick(holder, item)
        holder.layoutItem(position, holder)
    }

    override fun getItemCount(): Int {
        return collections!!.size
    }

    /**
     * Ids are plain positions, so they identify slots rather than particular collections.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder made for one position is never reused at
     * another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Shared by all holders and recomputed on every layoutItem call before use.
     */
    private var itemWidth = 0

    inner class CollectionViewHolder internal constructor(private val binding: DashboardItemCollectionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun layoutItem(position: Int, holder: CollectionViewHolder) {

            // The container is reset to wrap content so it follows the image size set below.
            binding.container.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // Each item takes half of the screen width
            val metrics = DisplayMetrics()
            // ctx must be a HomeActivity. If no display is found, the metrics stay zero and
            // itemWidth becomes 0.
            val maybeDisplay = (dashboardFragment.ctx as HomeActivity).windowManager?.defaultDisplay
            maybeDisplay?.getMetrics(metrics)
            // Example: a screen 1080 px wide gives cards 540 px wide.
            itemWidth = metrics.widthPixels / 2

            // Keeps the image's current height, which bindImage already set to 70dp because it
            // runs before layoutItem.
            val params = LinearLayout.LayoutParams(itemWidth, binding.image.layoutParams.height)

            // Margins depend on the row (even or odd index) and on whether the item is in the last column
            when (position) {
                // Position 0 gets left 14, top 8, right 5, bottom 5 dp; position 1 has the same
                // left and right but swaps top and bottom to 5 and 8.
                0 -> {
                    applyMargins(params, 14, 8, 5, 5)
                    binding.image.layoutParams = params
                }

                1 -> {
                    applyMargins(params, 14, 5, 5, 8)
                    binding.image.layoutParams = params
                }
            }
            // lastIdx and lastOddIndex are both size-1. With 6 items, index 4 matches
            // lastEvenIndex and index 5 matches lastOddIndex, so both get an 8dp right margin.
            // With 7 items, lastEvenIndex is 5 and never matches an even index, so only index 6
            // gets it, through lastIdx.
            val lastEvenIndex = collections!!.size - 2
            val lastIdx = collections.size - 1
            val lastOddIndex = collections.size - 1
            // Positions 0 and 1 skip this block, so in a list of two neither gets the 8dp end
            // margin.
            if (position > 1) {
                if (isEven(position)) {
                    if (position == lastEvenIndex) {
                        applyMargins(params, 4, 8, 8, 4)
                        binding.image.layoutParams = params
                    } else if (position == lastIdx) {
                        applyMargins(params, 4, 8, 8, 4)
                        binding.image.layoutParams = params
                    } else {
                        // Even positions not at the end get left 4, top 8, right 4, bottom 4 dp;
                        // odd ones get left 5, top 4, right 4, bottom 8.
                        applyMargins(params, 4, 8, 4, 4)
                        binding.image.layoutParams = params
                    }

                } else {
                    if (position == lastOddIndex) {
                        applyMargins(params, 5, 4, 8, 8)
                        binding.image.layoutParams = params
                    } else {
                        applyMargins(params, 5, 4, 4, 8)
                        binding.image.layoutParams = params
                    }
                }
            }
        }

        fun bindImage(holder: CollectionViewHolder, item: Collections) {
            ImageLoader.loadRoundedImage(
                binding.image,
                item.image,
                10,
                ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.collection_card_placeholder)
            )
            val h = binding.image.layoutParams
            // Changes the existing params in place; layoutItem copies this height into the new
            // params it installs. Example: at density 3, 70dp gives 210 px.
            h.height = dpToPx(dashboardFragment.ctx, 70f)
        }

        fun bindClick(holder: CollectionViewHolder, item: Collections) {
            // Set again on every bind so the listener always opens the item now shown.
            binding.image.setOnClickListener { openCollection(this@CollectionAdapter, item ,it) }
        }
        private fun openCollection(adapter: CollectionAdapter, item: Collections,view:View) {

            // Disable the view to block repeated taps
            view.isEnabled=false
            ViewUtils.enableDelayed(view)

            // header.title must not be null; the section applies only to this navigation call and
            // then goes back to the default.
            adapter.dashboardFragment.baseInfo.section = SectionUtils.normalizeSection(adapter.header.title!!)
            AppNavigator.openCollectionFromFragment(
                adapter.dashboardFragment,
                item,
                adapter.dashboardFragment.baseInfo
            )
            adapter.dashboardFragment.baseInfo.section = SectionUtils.getDefaultSection()
        }
    }

    private fun isEven(value: Int): Boolean {
        return value % 2 == 0
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 8dp at density 2.75 gives 22 +
        // 0.5 + 0.5, which is 23.
        return (dp * density + 0.5f).toInt()
    }

    private fun applyMargins(
            params: LinearLayout.LayoutParams,
            marginLeft: Int,
            marginTop: Int,
            marginRight: Int,
            marginBottom: Int
    ) {
        // Each dp margin is converted separately with the fragment context's density.
        params.setMargins(
            dpToPx(dashboardFragment.ctx, marginLeft.toFloat()),
            dpToPx(dashboardFragment.ctx, marginTop.toFloat()),
            dpToPx(dashboardFragment.ctx, marginRight.toFloat()),
            dpToPx(dashboardFragment.ctx, marginBottom.toFloat())
        )
    }

}
