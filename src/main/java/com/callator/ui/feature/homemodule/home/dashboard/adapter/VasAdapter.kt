/*
 * Lists value-added-service tiles on the dashboard, each an image that opens its redirect URL in a
 * web view without a toolbar when tapped. Items come straight from the constructor list and share
 * one layout. Each bind loads the tile image and then sets its click handler.
 */
package com.callator.ui.feature.homemodule.home.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.disrupt.callator.R
import com.callator.binding.DashboardVasItemBinding
import com.callator.data.model.Vas
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

class VasAdapter(
    private val dashboardFragment: DashboardFragment,
    private val items: ArrayList<Vas>?,
    private val title: String?
) : RecyclerView.Adapter<VasAdapter.VasViewHolder>() {

    /**
     * items must be non-null, since the !! throws NullPointerException otherwise.
     */
    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: VasViewHolder, position: Int) {
        val item = items?.get(position) as Vas
        holder.bindImage(holder, item)
        holder.bindClick(holder, item)
    }

    /**
     * One layout serves every row, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VasViewHolder {
        val binding =
            DashboardVasItemBinding.inflate(LayoutInflater.from(dashboardFragment.ctx), parent, false)
        return VasViewHolder(binding)
    }

    inner class VasViewHolder(private val binding: DashboardVasItemBinding) :
        ViewHolder(binding.root) {
        fun bindClick(holder: VasAdapter.VasViewHolder, item: Vas) {
            binding.image.setOnClickListener { view -> onVasClick(item, view) }
        }

        /**
         * The tile is disabled before navigating so that repeat taps are ignored while it stays
         * disabled, and re-enabling is left to ViewUtils.enableDelayed. The web view gets
         * redirectUrl as a string and the fragment's screen name.
         */
        private fun onVasClick(item: Vas, view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            AppNavigator.openNoToolbarWebViewFromFragment(
                dashboardFragment,
                item.redirectUrl.toString(),
                dashboardFragment.baseInfo.screenName
            )
        }

        fun bindImage(holder: VasViewHolder, item: Vas) {
            // The image loads through ImageLoader, with the collection-detail placeholder drawable
            // passed alongside the item's image.
            ImageLoader.loadImage(
                binding.image,
                item.image,
                ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.collection_detail_placeholder)
            )
        }

    }
}
