/*
 * Binds AccountSummary rows from the profile sections into one row layout and routes taps to other
 * screens. screenName selects the rules. For "profile", each known id shows its arrow or navigates
 * only when the matching count on user is above zero. For "other profile", only bookmarks and
 * reviews can navigate. The row id, not the position, picks the branch. A single binding field is
 * reassigned on every create and bind, and the click listener is attached through it, so the bind
 * must happen before the listener.
 */
package com.callator.ui.feature.profilemodule.myprofile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.BalanceItemBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.data.remote.feed.item.AccountSummary
import com.callator.util.AppNavigator
import com.callator.util.ViewUtils

/**
 * user supplies the counts that gate arrows and navigation. context is also cast to BaseActivity
 * for the invite-reward screen.
 */
class ActivityAdapter(
  private val context: Context,
  private val items: ArrayList<AccountSummary>?,
  private val screenName: String,
  val user: ReviewUser
) : RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder>() {

  /**
   * Stable ids here are simply positions, as returned by getItemId.
   */
  init {
    setHasStableIds(true)
  }

  /**
   * Shared across all holders: it points at whichever view was most recently created or bound.
   */
  lateinit var binding: BalanceItemBinding

  /**
   * items must be non-null once the adapter is attached: a null list reaches the !! and throws
   * NullPointerException.
   */
  override fun getItemCount(): Int {
    return (if (items == null) {
      null
    } else {
      items.size
    })!!
  }

  override fun getItemId(i: Int): Long {
    return i.toLong()
  }

  /**
   * Each position is its own view type, so RecyclerView never hands a holder made for one position
   * to another. onCreateViewHolder still inflates the same layout for every type.
   */
  override fun getItemViewType(i: Int): Int {
    return i
  }

  override fun onBindViewHolder(holder: ActivityViewHolder, i: Int) {
    val item = if (items == null) {
      null
    } else {
      items[i]
    }

    if (item == null) return

    // Writes go to the binding of the holder passed in.
    this.binding = BalanceItemBinding.bind(holder.itemView)
    this.binding.text.text = item.name

    this.binding.logo.setImageResource(item.image)

    // Row ids are the ones the profile presenter assigns to each section entry
    if (screenName == "profile") {
      // Ids with no branch, such as 6, leave arrow and balance visibility as the layout or an
      // earlier bind left them.
      when (item.id) {
        1 -> {
          // Counts are nullable and unwrapped with !!, so a null count on user throws here. A
          // count of 0 hides the arrow; 1 or more shows it.
          if (user.bookmarkCount!! > 0) {
            this.binding.arrow.visibility = View.VISIBLE
          } else {
            this.binding.arrow.visibility = View.GONE
          }
        }
        4 -> {
          if (user.reviewCount!! > 0) {
            this.binding.arrow.visibility = View.VISIBLE
          } else {
            this.binding.arrow.visibility = View.GONE
          }
        }
        // The balance is unwrapped after cashBack?., so a missing cashBack throws as well as a
        // null balance.
        3 -> if (user.cashBack?.balance!! > 0) {
          this.binding.arrow.visibility = View.VISIBLE
        } else {
          this.binding.arrow.visibility = View.GONE
        }
        // The balance row shows money instead of an arrow. An accountBalance of 1234.5 displays as
        // "PKR 1234.50", formatted with the default locale.
        5 -> {
          this.binding.balance.visibility = View.VISIBLE
          this.binding.arrow.visibility = View.GONE
          this.binding.balance.text = "PKR ${String.format("%.2f", item.accountBalance)}"
        }
        10 -> {
          if (user.followerCount!! > 0) {
            this.binding.arrow.visibility = View.VISIBLE
          } else {
            this.binding.arrow.visibility = View.GONE
          }
        }
        20 -> {
          if (user.followingCount!! > 0) {
            this.binding.arrow.visibility = View.VISIBLE
          } else {
            this.binding.arrow.visibility = View.GONE
          }
        }
        30 -> {
          if (user.invitedFriendsCount!! > 0) {
            this.binding.arrow.visibility = View.VISIBLE
          } else {
            this.binding.arrow.visibility = View.GONE
          }
        }
      }
    } else if (screenName == "other profile") {
      when (item.id) {
        1 -> {
          if (user.bookmarkCount!! > 0) {
            this.binding.arrow.visibility = View.VISIBLE
          } else {
            this.binding.arrow.visibility = View.GONE
          }
        }
        4 -> {
          if (user.reviewCount!! > 0) {
            this.binding.arrow.visibility = View.VISIBLE
          } else {
            this.binding.arrow.visibility = View.GONE
          }
        }
        // Balance and connection rows never show an arrow on another user's profile.
        3 -> this.binding.arrow.visibility = View.GONE
        10 -> this.binding.arrow.visibility = View.GONE
        20 -> this.binding.arrow.visibility = View.GONE
        30 -> this.binding.arrow.visibility = View.GONE
      }
    }

    // This must follow the bind above, since bindClickListener attaches through this.binding.
    this.bindClickListener(holder, item)
  }

  /**
   * Any screenName other than the two handled gets no listener.
   */
  private fun bindClickListener(viewHolder: ActivityViewHolder, item: AccountSummary) {
    if (screenName == "profile") {
      this.binding.root.setOnClickListener { view -> this.handleProfileClick(item, this, view) }
    } else if (screenName == "other profile") {
      this.binding.root.setOnClickListener { view -> this.handleOtherProfileClick(item, this, view) }
    }
  }

  /**
   * i is the position-based view type and is not used. The binding stored here is replaced again
   * when the row is bound.
   */
  override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ActivityViewHolder {
    val view = this.inflateItem(viewGroup, R.layout.profile_item_activity, false)
    val dataBinding = BalanceItemBinding.bind(view)
    this.binding = dataBinding
    return ActivityViewHolder(view)
  }

  fun inflateItem(
    viewGroup: ViewGroup,
    layoutRes: Int,
    attachToRoot: Boolean
  ): View {
    return LayoutInflater.from(viewGroup.context).inflate(layoutRes, viewGroup, attachToRoot)
  }

  private fun handleProfileClick(
    item: AccountSummary,
    adapter: ActivityAdapter,
    view: View
  ) {

    // The row is disabled before navigating, so further taps are ignored while it stays disabled.
    // ViewUtils.enableDelayed receives the same view.
    view.isEnabled = false
    ViewUtils.enableDelayed(view)
    when (item.id) {
      // A row whose count is 0 does nothing on tap, matching its hidden arrow.
      1 -> if (user.bookmarkCount!! > 0) {
        AppNavigator.openBookmarks(adapter.context, user.handle!!, adapter.screenName)
      }
      4 -> if (user.reviewCount!! > 0) {
        AppNavigator.openMyReviews(adapter.context, user, adapter.screenName)
      }
      5 ->
        AppNavigator.openHomeFromProfile(adapter.context, adapter.screenName)
      // The cast requires the adapter to be created with a BaseActivity. Any other Context throws
      // ClassCastException here and in the id 30 fallback.
      6 ->
        AppNavigator.openInviteReward(adapter.context, (adapter.context as BaseActivity<*>).baseInfo)
      // Passes 0 for followers and 1 for following to openConnection.
      10 -> if (user.followerCount!! > 0) {
        AppNavigator.openConnection(adapter.context, 0, user, adapter.screenName)
      }
      20 -> if (user.followingCount!! > 0) {
        AppNavigator.openConnection(adapter.context, 1, user, adapter.screenName)
      }
      // With an invitedFriendsCount of 0, a tap opens the invite-reward screen instead, so this
      // row navigates for any count.
      30 -> if (user.invitedFriendsCount!! > 0) {
        AppNavigator.openInvitedFriends(adapter.context, adapter.screenName)
      } else {
        AppNavigator.openInviteReward(adapter.context, (adapter.context as BaseActivity<*>).baseInfo)
      }
    }
  }

  /**
   * Only bookmarks and reviews navigate here; any other id does nothing beyond disabling the row.
   */
  private fun handleOtherProfileClick(
    item: AccountSummary,
    adapter: ActivityAdapter,
    view: View
  ) {
    view.isEnabled = false
    ViewUtils.enableDelayed(view)
    when (item.id) {
      1 -> if (user.bookmarkCount!! > 0) {
        AppNavigator.openBookmarks(adapter.context, user.handle!!, adapter.screenName)
      }
      4 -> if (user.reviewCount!! > 0) {
        AppNavigator.openMyReviews(adapter.context, user, adapter.screenName)
      }
    }
  }

  /**
   * Holds no view references; rows are reached through the adapter's binding field.
   */
  inner class ActivityViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)
}
