/*
 * Shows each ReviewUser as a row with a name, a rounded image and an activate button whose text,
 * colour, background and enabled state follow item.activated. Tapping an enabled button calls the
 * fragment presenter's reInviteById with the row position when a network is available; otherwise
 * it shows a no-internet toast. Item ids and view types both equal the position, so a holder is
 * only reused for the same position. A null users list throws in getItemCount and
 * onBindViewHolder.
 */
package com.callator.ui.feature.profilemodule.invitefriend.inactive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.InactiveItemBinding
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.ui.feature.profilemodule.invitefriend.inactive.ReferralListingFragment
import com.callator.util.ImageLoader
import com.callator.helpers.network.NetworkUtils

class InactiveUserAdapter constructor(private val inActiveFragment: ReferralListingFragment, private val users: ArrayList<ReviewUser>?) :
    RecyclerView.Adapter<InactiveUserAdapter.ViewHolder>() {

    init {
        // Stable ids are the position itself (see getItemId), so they identify a slot, not a user.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = users?.get(position) as ReviewUser
        holder.bindItem(holder, item, position)
        holder.bindClickListener(holder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InactiveUserAdapter.ViewHolder {
        // Rows are inflated with the fragment's ctx, not the parent's context.
        val binding: InactiveItemBinding = InactiveItemBinding.inflate(LayoutInflater.from(inActiveFragment.ctx), parent, false )

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return users!!.size
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView never rebinds a holder from one
     * position to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder constructor(private val binding: InactiveItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindClickListener(holder: ViewHolder, item: ReviewUser, position: Int) {
            // The listener captures the item and position from bind time; the presenter later uses
            // that position for markItemSeen.
            binding.activate.setOnClickListener { onItemClicked(this@InactiveUserAdapter, item, position, it) }

        }

        private fun onItemClicked(adapter: InactiveUserAdapter, item: ReviewUser, position: Int, view: View) {
            if (NetworkUtils.isNetworkAvailable()) {
                // item.id!! throws if the user has no id; redirectedFrom is passed through for the
                // analytics event.
                inActiveFragment.presenter.reInviteById(inActiveFragment.baseInfo.redirectedFrom, item.id!!, position)

            } else {
                NetworkUtils.showNoInternetToast()
            }
        }



        fun bindItem(holder: ViewHolder, item: ReviewUser, position: Int) {
            binding.name.text = item.name

            ImageLoader.loadRoundedImage(binding.image, item.image, 6, ContextCompat.getDrawable(inActiveFragment.ctx, R.drawable.inactive_user))
            // activated!! throws if the value is null. Activated rows get a disabled "Sent"
            // button, so only rows that are not activated can be tapped.
            if (item.activated!!) {
                binding.activate.isEnabled = false
                binding.activate.text = "Sent"
                binding.activate.setTextColor(ContextCompat.getColor(inActiveFragment.ctx, R.color.sent_button_alpha))
                binding.activate.background = ContextCompat.getDrawable(inActiveFragment.ctx, R.drawable.drawable_sent_button)

            } else {
                // Every field is reset in both branches, so a reused holder keeps no styling from
                // an earlier bind.
                binding.activate.isEnabled = true
                binding.activate.text = "Activate"
                binding.activate.setTextColor(ContextCompat.getColor(inActiveFragment.ctx, R.color.azul))
                binding.activate.background = ContextCompat.getDrawable(inActiveFragment.ctx, R.drawable.drawable_following_background)

            }
        }
    }
}
