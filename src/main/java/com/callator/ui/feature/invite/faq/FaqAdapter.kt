/*
 * Shows FAQ titles in a RecyclerView, and tapping a row opens that FAQ's link in the app's general
 * web view. The adapter shares one binding field across all rows: onCreateViewHolder and
 * onBindViewHolder each point it at a row's view, and the bind helpers then write through it.
 * Those helpers are therefore correct only right after that rebinding.
 */
package com.callator.ui.feature.invite.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.TitleBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.ui.Faq
import com.callator.util.AppNavigator

class FaqAdapter(
    private val context: Context,
    private val faqs: ArrayList<Faq>?
) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    /**
     * Inflates with the adapter's context rather than the parent's, and attaches to this group
     * only when attachToRoot is true.
     */
    fun ViewGroup.inflate(
        @LayoutRes layoutRes: Int,
        attachToRoot: Boolean
    ): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
    }

    inner class FaqViewHolder(v: View) : RecyclerView.ViewHolder(v)

    override fun getItemCount() = faqs?.size!!

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    lateinit var binding: TitleBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val inflatedView = parent.inflate(R.layout.invite_reward_faq_item, false)
        binding = TitleBinding.bind(inflatedView)
        return FaqViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        // Points the shared field at this holder's view, because bindTitle and the click listener
        // read the field rather than the holder.
        binding = TitleBinding.bind(holder.itemView)

        val faq = faqs?.get(position) as Faq
        bindTitle(holder, faq)
        bindClickListener(holder, faq)
    }

    private fun bindTitle(holder: FaqViewHolder, faq: Faq) {
        binding.title.text = faq.title
    }

    private fun bindClickListener(holder: FaqViewHolder, faq: Faq) {
        binding.titleLayout.setOnClickListener {
            // The cast requires the adapter's context to be a BaseActivity, whose screen name is
            // passed along with the row's link, and faqLink must be non-null.
            AppNavigator.openGeneralWebView(
                context,
                "FAQ's",
                faq.faqLink!!,
                (context as BaseActivity<*>).baseInfo.screenName
            )
        }
    }
}
