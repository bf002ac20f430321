/*
 * Draws the invite screen's two kinds of rows from the shared TypedItem2 list: a ReferralInfo
 * share card and a FaqList card that holds a nested FAQ list. Each item's itemType selects the
 * view type. onCreateViewHolder inflates the matching layout and stores its binding in an adapter
 * field, and the bind methods then write through those fields rather than through the holder. The
 * share card's buttons share the banner or text, copy the referral link to the clipboard, and
 * report each tap through AppEvents using the host activity's baseInfo.
 */
package com.callator.ui.feature.invite.faq

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.disrupt.callator.R
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.analytics.events.AppEvents
import com.callator.binding.CardRecyclerBinding
import com.callator.binding.InviteShareBinding
import com.callator.data.model.ui.Faq
import com.callator.data.remote.feed.referral.FaqList
import com.callator.data.remote.feed.referral.ReferralInfo
import com.callator.adapter.TypedItem2
import com.callator.ui.feature.invite.InviteRewardActivity
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils

class InviteAdapter(
    private val activity: InviteRewardActivity,
    private val data: ArrayList<TypedItem2>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the binding of the most recently created invite holder; bindInviteItem writes here,
     * which matches the bound row because the presenter adds one ReferralInfo per load.
     */
    lateinit var inviteBinding: InviteShareBinding
    lateinit var faqBinding: CardRecyclerBinding

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the model's own itemType, so it must equal INVITE_ITEM or FAQ_ITEM, otherwise
        // onCreateViewHolder throws.
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: TypedItem2 = data[position]
        when (holder.itemViewType) {
            // The casts rely on the view type matching the model class: INVITE_ITEM rows carry
            // ReferralInfo and FAQ_ITEM rows carry FaqList.
            INVITE_ITEM -> bindInviteItem(holder as InviteViewHolder, item as ReferralInfo)

            FAQ_ITEM -> bindFaqs(holder as FaqViewHolder, (item as FaqList).faq)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            FAQ_ITEM -> {
                val view: View =
                    LayoutInflater.from(activity).inflate(R.layout.invite_reward_faq, parent, false)
                faqBinding = CardRecyclerBinding.bind(view)
                holder = FaqViewHolder(view)
            }
            INVITE_ITEM -> {
                val view: View = LayoutInflater.from(activity)
                    .inflate(R.layout.invite_reward_item, parent, false)
                inviteBinding = InviteShareBinding.bind(view)

                holder = InviteViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return holder
    }

    /**
     * Filled asynchronously by the Glide target in bindInviteItem and left uninitialised until the
     * share banner finishes loading, which the WhatsApp handler checks.
     */
    lateinit var bitmap: Bitmap
    override fun getItemId(position: Int): Long {
        // Ids are positions, so an id names a slot rather than a particular item.
        return position.toLong()
    }

    private fun bindInviteItem(holder: InviteViewHolder, item: ReferralInfo) {
        inviteBinding.link.text = item.referralLink
        inviteBinding.inviteTitle.text = item.title
        inviteBinding.desc.text = item.desc
        // Shows the display banner rounded, with a placeholder drawable while it loads.
        ImageLoader.loadRoundedImage(
            inviteBinding.image,
            item.referralBannerLink,
            10,
            ContextCompat.getDrawable(activity, R.drawable.ic_placeholder_greeting_card)
        )

        // Loads the share banner, a different URL field from the displayed one, as a Bitmap in the
        // background; the WhatsApp button can send an image only after this callback has run.
        Glide.with(App.getInstance()).asBitmap().load(item.referralBannerShareLink)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    bitmap = resource
                }

            })
        inviteBinding.whatsapp.setOnClickListener { v: View ->
            v.isEnabled = false
            // Each button disables itself and ViewUtils re-enables it after a delay, so a quick
            // double tap does not share or copy twice.
            ViewUtils.enableDelayed(v)
            // Share the banner image once it has loaded, otherwise fall back to a text share
            if (this::bitmap.isInitialized) {
                ShareHelper.shareImageToWhatsappTracked(
                    false,
                    activity.baseInfo.redirectedFrom,
                    activity.baseInfo.screenName,
                    activity, bitmap,
                    item.referralMsg ?: "",
                    item.referralLink ?: "",
                    "none",
                    "whatsapp"
                )
            } else {
                ShareHelper.shareText(
                    false,
                    activity.baseInfo.redirectedFrom,
                    activity.baseInfo.screenName,
                    activity, "Share",
                    item.referralLink ?: "",
                    item.referralMsg ?: "",
                    "none",
                    "more"
                )
            }
            // Tracked after either share path, with the text shown in the link view and the
            // channel fixed to whatsapp.
            AppEvents.trackInviteFriendsClicked(
                inviteBinding.link.text.toString(),
                "whatsapp",
                activity.baseInfo.screenName,
                activity.baseInfo.redirectedFrom,
                activity.baseInfo.redirectedSection
            )

        }
        inviteBinding.more.setOnClickListener { v: View ->
            v.isEnabled = false
            ViewUtils.enableDelayed(v)
            // Always a text share; this button sends no image even when the banner bitmap is
            // ready.
            ShareHelper.shareText(
                false,
                activity.baseInfo.redirectedFrom,
                activity.baseInfo.screenName,
                activity, "Reward Invite Share",
                item.referralLink,
                item.referralMsg,
                "review",
                "more"
            )
            AppEvents.trackInviteFriendsClicked(
                inviteBinding.link.text.toString(),
                "more",
                activity.baseInfo.screenName,
                activity.baseInfo.redirectedFrom, activity.baseInfo.redirectedSection
            )
        }
        inviteBinding.link.setOnClickListener { v: View ->
            v.isEnabled = false
            ViewUtils.enableDelayed(v)

            ViewUtils.showSnackbar(inviteBinding.link,"Your referral link copied" )
            // Copies the text shown in the link view, which bindInviteItem set from referralLink,
            // to the system clipboard under the label "label".
            val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", inviteBinding.link.text)
            manager.setPrimaryClip(clip)
            AppEvents.trackInviteFriendsClicked(
                inviteBinding.link.text.toString(),
                "copy",
                activity.baseInfo.screenName,
                activity.baseInfo.redirectedFrom, activity.baseInfo.redirectedSection
            )
        }

        // Repeats the link tap's behaviour, so tapping the link or the copy button gives the same
        // snackbar, clipboard content and "copy" event.
        inviteBinding.copy.setOnClickListener { v: View ->
            v.isEnabled = false
            ViewUtils.enableDelayed(v)
            ViewUtils.showSnackbar(inviteBinding.link,"Your referral link copied" )
            val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", inviteBinding.link.text)
            manager.setPrimaryClip(clip)
            AppEvents.trackInviteFriendsClicked(
                inviteBinding.link.text.toString(),
                "copy",
                activity.baseInfo.screenName,
                activity.baseInfo.redirectedFrom, activity.baseInfo.redirectedSection
            )
        }
    }

    private fun bindFaqs(holder: FaqViewHolder, item: ArrayList<Faq>) {

        // A new layout manager and a new FaqAdapter are attached on every bind, so the nested list
        // always shows the FaqList passed in.
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        faqBinding.recycler.layoutManager = layoutManager
        // With nested scrolling off, the outer recycler scrolls the whole screen.
        faqBinding.recycler.setNestedScrollingEnabled(false)
        faqBinding.recycler.setHasFixedSize(true)
        // Only one divider is added; without this check each rebind would stack another
        // decoration.
        if (faqBinding.recycler.itemDecorationCount == 0) {
            val decoration = DividerItemDecoration(
                faqBinding.recycler.context,
                layoutManager.orientation
            )
            faqBinding.recycler.addItemDecoration(decoration)
        }
        val adapter = FaqAdapter(activity, item)
        adapter.setHasStableIds(true)
        faqBinding.recycler.adapter = adapter
    }

    inner class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * View type codes compared against TypedItem2.itemType; the model classes must report
         * these same values.
         */
        private const val FAQ_ITEM: Int = 1904
        private const val INVITE_ITEM: Int = 1903
    }
}
