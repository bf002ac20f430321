/*
 * Shows a list of Category items as cards with a name and image, and turns a tap into navigation
 * to a detail screen. The host's baseInfo comes from the BaseActivity context when isActivity is
 * true and from mFragment otherwise. Its section is set from the header title only for the
 * navigation call and reset to the default right after. isBrand picks which detail screen opens.
 */
package com.callator.home.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.CategoryItemBinding
import com.callator.data.model.category.Category
import com.callator.data.model.ui.Header
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.cashback.SectionUtils

internal class CategoryAdapter(
    private val context: Context,
    private val mFragment: BaseFragment<*>?,
    private val isActivity: Boolean,
    private val isBrand: Boolean,
    private val data: ArrayList<Category>,
    private val header: Header
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        val viewHolder = holder as CategoryViewHolder
        viewHolder.bind(item)
        viewHolder.setClickListener(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(
            CategoryItemBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    /**
     * Ids and view types both equal the position, so each position has its own view type and a
     * holder is reused only for that same position; with stable ids, changes are tracked by
     * position, not by category.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    init {
        setHasStableIds(true)
    }

    internal inner class CategoryViewHolder(private val binding: CategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setClickListener(item: Category) {
            // Set again on every bind, so the listener always refers to the item now at this
            // position.
            binding.card.setOnClickListener { view: View -> handleItemClick(item, view) }
        }

        /**
         * The card is disabled and re-enabled after a delay to drop double taps. header.title must
         * be non-null, and isActivity true needs a BaseActivity context while false needs a
         * non-null mFragment; otherwise the cast or the assertion throws.
         */
        private fun handleItemClick(item: Category, v: View) {
            v.isEnabled = false
            ViewUtils.ClickDebouncer.enableDelayed(v)

            // The section stays on the shared baseInfo only while AppNavigator reads it, so taps
            // in other sections of the same screen aren't tagged with this header.
            if (isActivity) {
                (context as BaseActivity<*>).baseInfo
                    .section =
                        SectionUtils.normalizeSection(
                            header.title!!
                        )

                // When isBrand is true, the category detail opens with an empty last argument;
                // when it is false, the subcategory detail opens.
                if (isBrand) {
                    AppNavigator.openCategoryDetail(
                        context, item, (context).baseInfo,
                        ""
                    )
                } else {
                    AppNavigator.openSubCategoryDetail(
                        context, item, (context).baseInfo,
                    )
                }

                (context).baseInfo
                    .section = SectionUtils.getDefaultSection()
            } else {
                (mFragment as BaseFragment<*>).baseInfo
                    .section =
                        SectionUtils.normalizeSection(
                            header.title!!
                        )

                if (isBrand) {
                    AppNavigator.openCategoryDetail(
                        context, item, mFragment.baseInfo,
                        ""
                    )
                } else {
                    AppNavigator.openSubCategoryDetail(
                        context, item, mFragment.baseInfo,
                    )
                }

                mFragment.baseInfo
                    .section = SectionUtils.getDefaultSection()
            }
        }

        fun bind(item: Category) {
            // Brand detail screens get a 14dp bottom margin and category detail screens none,
            // while other hosts keep the margin from the layout.
            if (context is BrandDetailActivity) {
                val layoutParams = binding.card.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = ViewUtils.ClickDebouncer.dpToPx(14.0f)
                binding.card.layoutParams = layoutParams
            } else if (context is CategoryDetailActivity) {
                val layoutParams = binding.card.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = 0
                binding.card.layoutParams = layoutParams
            }

            binding.nameText.text = item.name

            ImageLoader.loadImage(
                binding.image,
                item.image,
                ContextCompat.getDrawable(context, R.drawable.placeholder_category)
            )
        }
    }
}
