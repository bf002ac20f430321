/*
 * Styles and shows dashboard section headers. It finds a holder's header binding by its view type,
 * colors the header background and text from the header's bgColor, and shows a days-left countdown
 * or collapses the row when the due date is past or unreadable. Background and text coloring use
 * the same test, non-empty and parseable by Color.parseColor, so for one header a custom
 * background goes with white text and the white fallback goes with dark text. The countdown text
 * comes from DateUtils.formatDaysLeft, whose empty result is the signal to hide.
 */
package com.callator.cashback

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.SectionHeaderBinding
import com.callator.data.model.ui.Header
import com.callator.helpers.date.DateUtils
import com.callator.ui.feature.homemodule.home.dashboard.adapter.DashboardAdapter

class HeaderBinder {
    companion object {
        // Dashboard view types whose holders carry a section header
        private fun findHeaderBinding(holder: RecyclerView.ViewHolder?): SectionHeaderBinding? =
            when (holder?.itemViewType) {
                // Each cast assumes the holder for that view type is the matching DashboardAdapter
                // class; any other type, or a null holder, yields null.
                52 -> (holder as DashboardAdapter.CategoryViewHolder).binding.header
                53 -> (holder as DashboardAdapter.CollectionsViewHolder).binding.header
                63 -> (holder as DashboardAdapter.BrandCampaignViewHolder).binding.header
                59 -> (holder as DashboardAdapter.BrandViewHolder).binding.header
                65 -> (holder as DashboardAdapter.SpinTheWheelCardViewHolder).binding.header
                else -> null
            }

        private fun hideViewHolder(holder: RecyclerView.ViewHolder?) {
            holder?.itemView?.visibility = View.GONE
            // Setting GONE and zeroing the height and bottom margin together make the row take no
            // space in the list; the cast requires MarginLayoutParams.
            var layoutParam = holder?.itemView?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParam.height = 0
            layoutParam.bottomMargin = 0
            // Reassigning the params makes the view request a new layout with the changed size.
            holder?.itemView?.layoutParams = layoutParam
        }

        fun applyHeaderBackground(header: Header, view: View) {
            val bgColor = header.bgColor
            // For example, "#1A73E8" paints that color, while null, "" or an unparseable string
            // fall back to white.
            if (!bgColor.isNullOrEmpty() && isValidColor(bgColor)) {
                view.setBackgroundColor(Color.parseColor(bgColor))
            } else {
                view.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

        fun applyHeaderTextColors(context: Context, headerBinding: SectionHeaderBinding, header: Header) {
            val bgColor = header.bgColor
            // Mirrors the test in applyHeaderBackground, so the text colors match the background
            // that method chose for the same header.
            if (!bgColor.isNullOrEmpty() && isValidColor(bgColor)) {
                headerBinding.title.setTextColor(ContextCompat.getColor(context, R.color.white))
                headerBinding.seeAll.setTextColor(ContextCompat.getColor(context, R.color.white))
                headerBinding.description.setTextColor(ContextCompat.getColor(context, R.color.white))
                headerBinding.timer.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                headerBinding.title.setTextColor(ContextCompat.getColor(context, R.color.black))
                headerBinding.seeAll.setTextColor(ContextCompat.getColor(context, R.color.azul))
                headerBinding.description.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
                headerBinding.timer.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
            }
        }

        fun isValidColor(colorStr: String?): Boolean {
            return try {
                Color.parseColor(colorStr)
                true
            } catch (e: IllegalArgumentException) {
                false
            }
        }

        fun bindHeaderText(holder: RecyclerView.ViewHolder?, dueDate: String?, prefix: String?) {
            val headerBinding = findHeaderBinding(holder)

            // The description is hidden and the timer shown before the date is checked, so a
            // collapsed row keeps this state too.
            headerBinding?.description?.visibility = View.GONE
            headerBinding?.timer?.visibility = View.VISIBLE
            // A null dueDate becomes the text "null", which fails to parse and gives an empty
            // result; the empty screen name selects the long days, hours, mins format.
            val daysLeft = DateUtils.formatDaysLeft(dueDate.toString(), "")

            if (daysLeft.isNotEmpty()) {
                // For example, prefix "Ends in" with 2 days, 5 hours and 30 minutes left gives
                // "Ends in 02 days 05 hours 30 mins ".
                headerBinding?.timer?.text = if (!prefix.isNullOrEmpty()) "$prefix $daysLeft" else daysLeft
            } else {
                hideViewHolder(holder)
            }
        }

        fun hideIfEmpty(holder: RecyclerView.ViewHolder?, dueDate: String?) {
            val viewType = holder?.itemViewType
            // Only view type 65, the spin-the-wheel card, is checked here; its text is left
            // untouched and the row is collapsed only when no time is left.
            if (viewType == 65) {
                val daysLeft = DateUtils.formatDaysLeft(dueDate.toString(), "")
                if (daysLeft.isEmpty()) {
                    hideViewHolder(holder)
                }
            }
        }
    }
}
