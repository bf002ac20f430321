/*
 * Shows a wallet list of TypedElement rows in a RecyclerView. The only row type it can create is
 * 130, and that row is bound from a UserCashback. onCreateViewHolder inflates
 * WalletCashItemBinding with the fragment's context. onBindViewHolder casts the element and hands
 * it to CashbackViewHolder.bind, which fills the balance texts and wires click listeners that open
 * web views or the invite screen. The first bind also schedules a coach mark, and the
 * adapter-level coachMarkShown flag is shared by all holders of this adapter.
 */
package com.callator.ui.feature.homemodule.home.wallet.cashback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.data.model.cashback.UserCashback
import com.callator.binding.WalletCashItemBinding
import com.callator.adapter.TypedElement
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.wallet.WalletFragment
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.coachmark.CoachMarkManager
import com.callator.cashback.DeviceInfo

class WalletCashbackAdapter(
    private val walletFragment: WalletFragment,
    private val data: ArrayList<TypedElement>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = data.size
    /**
     * The type comes from each element's getItemType, so it must match a case in
     * onCreateViewHolder or creating the holder throws.
     */
    override fun getItemViewType(position: Int): Int = data[position].getItemType()
    /**
     * Ids are positions, so an id follows a slot, not an element, once rows are inserted, removed
     * or moved.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    // Set once the wallet coach mark has been scheduled, so it is shown only once per adapter
    private var coachMarkShown = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = data[position]
        // Holders of any other type are never created, since onCreateViewHolder throws for them,
        // so only 130 needs handling here.
        when (holder.itemViewType) {
            // Cashback item view type
            130 -> (holder as CashbackViewHolder).bind(holder, element as UserCashback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            130 -> {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                val itemView = WalletCashItemBinding.inflate(
                    LayoutInflater.from(walletFragment.ctx), parent, false
                )
                CashbackViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class CashbackViewHolder(
        private val walletCashBinding: WalletCashItemBinding
    ) : RecyclerView.ViewHolder(walletCashBinding.root) {

        fun bind(holder: CashbackViewHolder, cashback: UserCashback) {
            walletCashBinding.refer.text = DeviceInfo.getReferralButtonCta()
            walletCashBinding.currentBalanceText.text = cashback.currentBalanceText
            walletCashBinding.pendingText.text = cashback.pendingText
            walletCashBinding.lifetimeText.text = cashback.lifetimeText

            // The balance is shown split into its whole part and its decimal part
            val balanceString = CoordinateFormatter.formatAmount(cashback.balance)
            // The split point is the first dot: if formatAmount yields "12.50", the whole part is
            // "12" here and ".50" goes to floatingValue below.
            val decimalIndex = balanceString.indexOf(".")
            walletCashBinding.balance.text = balanceString.substring(0, decimalIndex)

            // An exact zero balance shows the zero_zero string instead of the decimal part taken
            // from the formatted amount.
            if (cashback.balance == 0.0) {
                walletCashBinding.floatingValue.text = walletFragment.ctx.getString(R.string.zero_zero)
            } else {
                walletCashBinding.floatingValue.text = balanceString.substring(decimalIndex)
            }

            walletCashBinding.pendingCashbackText.text = CoordinateFormatter.formatAmount(cashback.pendingBalance)
            walletCashBinding.earnedLifetimeText.text = CoordinateFormatter.formatAmount(cashback.earnedLifeTime)

            // Listeners are set again on every bind and replace those left from the previous row
            // bound to this view.
            bindClickListeners(holder)

            // The flag lives on the adapter, so the first bind of any holder claims it, even when
            // showCoachMark then schedules nothing, and every later bind skips this.
            if (!coachMarkShown) {
                coachMarkShown = true
                showCoachMark(holder)
            }
        }

        private fun bindClickListeners(holder: CashbackViewHolder) {
            // The settings JSON is parsed on each bind, and the click lambdas capture this parsed
            // value until the next bind.
            val config = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)

            walletCashBinding.withdrawCash.setOnClickListener {
                AppNavigator.openNoToolbarWebViewFromFragment(
                    walletFragment,
                    config?.cashbackUrl.toString(),
                    walletFragment.baseInfo.screenName
                )
            }
            walletCashBinding.pendingCashbackLayout.setOnClickListener {
                AppNavigator.openNoToolbarWebViewFromFragment(
                    walletFragment,
                    config?.cashbackPendingUrl.toString(),
                    walletFragment.baseInfo.screenName
                )
            }
            walletCashBinding.earnedLifetimeLayout.setOnClickListener {
                AppNavigator.openNoToolbarWebViewFromFragment(
                    walletFragment,
                    config?.cashbackHistoryUrl.toString(),
                    walletFragment.baseInfo.screenName
                )
            }
            walletCashBinding.refer.setOnClickListener {
                // The fragment's context is cast to HomeActivity, so this click requires the
                // wallet fragment to be hosted in that activity.
                AppNavigator.openInviteRewardFromFragment(walletFragment, walletFragment.ctx as HomeActivity, walletFragment.baseInfo)
            }
        }

        /**
         * Anchors the wallet message to walletAmountLayout and passes the fragment's screen name
         * and redirect source along with the fixed arguments 2, false and 100L.
         */
        fun showCoachMark(holder: CashbackViewHolder) {
            // The coach mark is only scheduled while isCameraEnabled is false.
            if (!AppSettings.isCameraEnabled) {
                val ctx = walletFragment.ctx
                val message = walletFragment.ctx.resources.getString(R.string.coach_mark_wallet)
                val anchor = walletCashBinding.walletAmountLayout
                CoachMarkManager.scheduleCoachMark(
                    ctx, message, anchor, 2, false, 100L,
                    walletFragment.baseInfo.screenName,
                    walletFragment.baseInfo.redirectedFrom
                )
            }
        }
    }
}
