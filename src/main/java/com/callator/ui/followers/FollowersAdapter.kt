/*
 * Lists users as cards showing avatar, name, badge, handle, follower and review counts, and a
 * Follow/Following button, and sends taps back through a ValueListener. A tap on the button goes
 * to onFollowClick, which may change the user's isFollowing flag and passes the handle and
 * position to onToggleFollow. A tap on the card opens the user's own profile or another user's,
 * depending on whether the id matches User.user. The follow button is made invisible on the card
 * whose id matches User.user, but it keeps its space.
 */
package com.callator.ui.followers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.UserItemBinding
import com.callator.adapter.ValueListener
import com.callator.data.model.user.User
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.helpers.network.NetworkUtils
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.cashback.BadgeResources

/**
 * screenName is passed to whichever profile screen a card opens; userAction receives every follow
 * or unfollow.
 */
internal class FollowersAdapter(private val screenName: String, private val context: Context, private val users: ArrayList<ReviewUser>?, private val viewType: Int, private var userAction: ValueListener) :
    RecyclerView.Adapter<FollowersAdapter.UserViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = UserItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // users must be non-null by the time rows bind; a null list makes this cast throw, and
        // getItemCount throws as well.
        val item = users?.get(position) as ReviewUser
        holder.bindViews(holder, item, position)
        holder.bindClickListeners(holder, item, position)
    }

    override fun getItemCount(): Int {
        return users?.size!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class UserViewHolder(private val // Provide a reference to the views for each data item
        binding: UserItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindViews(holder: UserViewHolder, item: ReviewUser, position: Int) {
            // The id comparison with User.user is the same one onProfileClick uses to choose
            // between the two profile screens.
            if (item.id == User.user.getId()) {
                binding.follow.setVisibility(View.INVISIBLE)
            } else {
                binding.follow.setVisibility(View.VISIBLE)
            }
            ImageLoader.loadRoundedImage(binding.image, item.image, 10, ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image))
            binding.name.setText(item.name)
            val tag = item.badge
            binding.tagLayout.badgeName.setText(tag?.name)
            val tagId = tag?.id
            // badge, followerCount, reviewCount and isFollowing must be set. A null one throws
            // NullPointerException during binding.
            binding.tagLayout.badgeName.setTextColor(BadgeResources.getBadgeColor(context, tagId!!))
            // The badge id chooses both the text color and the background, and the same color
            // tints the badge image.
            binding.tagLayout.container.setBackground(BadgeResources.getBadgeTag(context, tagId))
            ImageViewCompat.setImageTintList(binding.tagLayout.badgeImage, ColorStateList.valueOf(BadgeResources.getBadgeColor(context, tagId)))
            binding.handle.setText("@" + item.handle)
            binding.followerCount.setText(CoordinateFormatter.intToString(item.followerCount!!)
                .toString() + " Followers")
            binding.reviewCount.setText(CoordinateFormatter.intToString(item.reviewCount!!)
                .toString() + " Reviews,")
            // isFollowing sets the label, text color and background together: white on the follow
            // background when not following, azul on the following background when following.
            if (!item.isFollowing!!) {
                binding.follow.setText("Follow")
                binding.follow.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.follow.setBackgroundResource(R.drawable.drawable_follow_background)
            } else {
                binding.follow.setTextColor(ContextCompat.getColor(context, R.color.azul))
                binding.follow.setText("Following")
                binding.follow.setBackgroundResource(R.drawable.drawable_following_background)
            }
        }

        fun bindClickListeners(holder: UserViewHolder, item: ReviewUser, position: Int) {
            // Listeners are replaced on every bind, so a recycled holder always acts on the item
            // and position from its latest bind.
            binding.follow.setOnClickListener(View.OnClickListener { v -> onFollowClick(item, this@FollowersAdapter, position, v) })
            binding.root.setOnClickListener(View.OnClickListener { v -> onProfileClick(item, this@FollowersAdapter, v) })
        }

        private fun onFollowClick(item: ReviewUser, adapter: FollowersAdapter, position: Int, v: View) {
            // Following applies at once, but unfollowing waits for confirmation. In both cases
            // isFollowing changes, when online, before the listener receives the handle and
            // position.
            if (!item.isFollowing!!) { //if not followed
                // Without a network the flag stays as it was, yet onToggleFollow is still called
                // with the handle and position.
                if (NetworkUtils.isNetworkAvailable()) item.isFollowing = true
                adapter.userAction.onToggleFollow(item.handle!!, position)
            } else {
                // The context must be an Activity; when it is finishing, no dialog is shown and
                // nothing changes.
                if (!(adapter.context as Activity).isFinishing) {
                    AlertDialog.Builder(adapter.context, R.style.CustomAlertDialogTheme)
                        .setTitle("Unfollow")
                        .setMessage("Do you want to unfollow " + item.name + "?")
                        .setPositiveButton("Ok") { di, i ->
                            if (NetworkUtils.isNetworkAvailable()) item.isFollowing = false
                            adapter.userAction.onToggleFollow(item.handle!!, position)
                        }
                        .setNegativeButton("Cancel") { di, i -> }
                        .show()
                }
            }
        }

        private fun onProfileClick(item: ReviewUser, adapter: FollowersAdapter, v: View) {
            // Matching ids open the own-profile screen, which receives only the screen name; any
            // other user is passed whole to openOtherProfile.
            if (item.id == User.user.getId()) {
                AppNavigator.openMyProfile(adapter.context, adapter.screenName)
            } else {
                AppNavigator.openOtherProfile(adapter.context, item, adapter.screenName)
            }
        }
    }
}
