/*
 * Shows SearchItem entries in a RecyclerView. One SearchItemBinding is inflated per holder, and on
 * each bind the holder receives the item's text, its recent marker and a click handler. The
 * adapter reads the given list by position and reports its size. Changes made to that list appear
 * only after the owner notifies the adapter.
 */
package com.callator.ui.feature.homemodule.home.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callator.binding.SearchItemBinding
import com.callator.data.model.ui.SearchItem
import com.callator.util.AnalyticsTracker
import com.callator.util.ViewUtils.ClickDebouncer

class SearchAdapter(private val items: ArrayList<SearchItem>) :
    RecyclerView.Adapter<SearchAdapter.SearchViewHolder?>() {
    private fun getItem(position: Int): SearchItem {
        return items[position]
    }
    // Override necessary methods (onCreateViewHolder, onBindViewHolder, getItemCount)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchViewHolder {
        val view: SearchItemBinding = SearchItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )

        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: SearchViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Text and listener are both rebound for every position, so a recycled holder never keeps
        // the previous item's click target.
        holder.bindItem(holder, item)
        holder.bindClickListener(holder, item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SearchViewHolder(private val binding: SearchItemBinding) :
        RecyclerView.ViewHolder(
            binding.itemLayout
        ) {

        /**
         * A click first passes the tapped view to ClickDebouncer.enableDelayed, then logs a
         * searchSwitch event with the item's name.
         */
        private fun onItemClick(item: SearchItem, view: View) {
            ClickDebouncer.enableDelayed(view)
            AnalyticsTracker.searchSwitch(item.name,1)
        }
        fun bindClickListener(holder: SearchViewHolder, item: SearchItem) {
            binding.itemLayout.setOnClickListener { view -> this.onItemClick(item, view) }
        }

        fun bindItem(holder: SearchViewHolder, item: SearchItem) {
            binding.word.text = item.name
            // Recent entries show the marker; autosuggest items set it to GONE, which also removes
            // its layout space.
            if (item.isRecent) {
                binding.recent.visibility = View.VISIBLE
            } else {
                binding.recent.visibility = View.GONE
            }
        }

    }
}
