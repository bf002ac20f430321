/*
 * RecyclerView adapter that shows announcement images from a list handed in by the
 * DashboardFragment. Each bound row loads a rounded image, with the announcement banner drawable
 * as placeholder. A tap opens the item's redirect URL in a web view without a toolbar, tagged with
 * the fragment's screen name. The list is declared nullable, but onBindViewHolder and getItemCount
 * both use !! on it, so a list must be passed. Row views are inflated with the fragment's ctx.
 */
package com.callator.ui.feature.homemodule.home.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.AnnouncementItemBinding
import com.callator.data.model.Announcement
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

class AnnouncementAdapter(private val dashboardFragment: DashboardFragment,
                          private val announcements: ArrayList<Announcement>?) : RecyclerView.Adapter<AnnouncementAdapter.AnnouncementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementViewHolder {
        val holderBinding = AnnouncementItemBinding.inflate(LayoutInflater.from(dashboardFragment.ctx), parent, false)
        return AnnouncementViewHolder(holderBinding)
    }

    override fun onBindViewHolder(holder: AnnouncementViewHolder, position: Int) {
        // Position comes from RecyclerView and stays below getItemCount, which is the size of the
        // same list.
        val item = announcements!![position]
        holder.bindImage(holder, item, position)
        holder.bindClick(holder, item, position)
    }

    override fun getItemCount(): Int {
        return announcements!!.size
    }

    inner class AnnouncementViewHolder(private val binding: AnnouncementItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindImage(holder: AnnouncementViewHolder, item: Announcement, position: Int) {

            val image = item.image

            ImageLoader.loadRoundedImage(
                binding.image,
                image,
                10,
                ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.announcement_banner)
            )
        }

        fun bindClick(holder: AnnouncementViewHolder, item: Announcement, position: Int) {
            // The listener is set again on every bind, so a recycled holder always opens the item
            // it currently shows; only the image, not the whole row, reacts to taps.
            binding.image.setOnClickListener {
                openAnnouncement(this@AnnouncementAdapter, item,it)
            }
        }

        private fun openAnnouncement(adapter: AnnouncementAdapter, item: Announcement,view:View) {

            // Disable the view to block repeated taps
            view.isEnabled=false
            // Turning the view back on is left to ViewUtils.enableDelayed; otherwise the image
            // would stay untappable after the first tap.
            ViewUtils.enableDelayed(view)

            // redirectUrl goes through toString, so a null URL arrives as the text "null".
            AppNavigator.openNoToolbarWebViewFromFragment(
                adapter.dashboardFragment,
                item.redirectUrl.toString(),
                adapter.dashboardFragment.baseInfo.screenName,
            )

        }

    }
}
