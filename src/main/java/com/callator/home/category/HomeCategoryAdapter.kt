/*
 * Fills a row of home category cells from TypedCell2 items, where one view type shows a single
 * category and another shows a see-all cell. Taps on either kind go through the host: when
 * hostIsActivity is true the context is cast to BaseActivity, and otherwise host is cast to
 * BaseFragment and must not be null. Each tap writes a section derived from the header's title
 * into the host's baseInfo, navigates only when trackingEnabled is set, and then writes the
 * default section back. The header's title must not be null, since both click handlers read it
 * with !!.
 */
package com.callator.home.category

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.adapter.TypedCell2
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.binding.CategoryItemBinding
import com.callator.binding.DashboardCategorySeeAllBinding
import com.callator.data.model.category.Category
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.category.CategoryData
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.cashback.SectionUtils

class HomeCategoryAdapter(
    private val context: Context,
    private val host: BaseFragment<*>?,
    private val hostIsActivity: Boolean,// BaseActivity or Fragment type.
    private val trackingEnabled: Boolean,
    private val data: ArrayList<TypedCell2>,
    private val header: Header
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return item.getItemType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the category and see-all types are inflated; any other view type throws
        // IllegalArgumentException.
        return when (viewType) {
            // category cell
            52 -> {
                val binding = CategoryItemBinding.inflate(LayoutInflater.from(context), parent, false)
                CategoryViewHolder(binding)
            }

            // "see all" cell
            64 -> {
                val binding = DashboardCategorySeeAllBinding.inflate(LayoutInflater.from(context), parent, false)
                BannerViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (holder.itemViewType) {
            52 -> {
                // Only the first entry of the row's CategoryData items is shown; an empty items
                // list throws, and an entry that is not a Category fails the cast.
                val data : Category = (item as CategoryData).items[0] as Category
                (holder as CategoryViewHolder).let {
                    it.bindCategory(holder, data)
                    it.bindClickListener(holder, data)
                }
            }

            64 -> {
                (holder as BannerViewHolder).bindClickListener()
            }

            else -> {
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindCategory(holder: CategoryViewHolder, item: Category) {
            binding.nameText.text = item.name
            ImageLoader.loadImage(binding.image,item.image, ContextCompat.getDrawable(context, R.drawable.placeholder_category))

        }

        fun bindClickListener(holder: CategoryViewHolder, item: Category) {
            binding.card.setOnClickListener {
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                // The section is set before the navigation call that receives baseInfo and reset
                // after it. With no braces, the inner if/else belongs to the trackingEnabled
                // check, so when tracking is off nothing opens but the section is still set and
                // then reset.
                if (hostIsActivity) {
                    (context as BaseActivity<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
                    if (trackingEnabled)
                        // Inside SeeAllSpecialBrandsActivity the presenter's seeAllId goes along
                        // with the category; from any other activity an empty string is passed.
                        if(context is SeeAllSpecialBrandsActivity){
                            AppNavigator.openCategoryDetail(context, item, (context as BaseActivity<*>).baseInfo, (context as SeeAllSpecialBrandsActivity).presenter.seeAllId)
                        }else{
                            AppNavigator.openCategoryDetail(context, item, (context as BaseActivity<*>).baseInfo, "")
                        }
                    (context as BaseActivity<*>).baseInfo.section = SectionUtils.getDefaultSection()
                } else {
                    (host as BaseFragment<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
                    // The fragment path has no special-activity case and passes only host and its
                    // baseInfo.
                    if (trackingEnabled)
                        AppNavigator.openCategoryDetailFromFragment(host, item,host.baseInfo)
                    host.baseInfo.section = SectionUtils.getDefaultSection()
                }
            }
        }
    }

    inner class BannerViewHolder(val binding: DashboardCategorySeeAllBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindClickListener() {
            binding.image.setOnClickListener {
                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                // This follows the same set, navigate and reset pattern as the category tap, but
                // opens the see-all categories screen, and passes seeAllId only when the context
                // is SeeAllSpecialBrandsActivity.
                if (hostIsActivity) {
                    (context as BaseActivity<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
                    if (trackingEnabled)
                        if(context is SeeAllSpecialBrandsActivity){
                            AppNavigator.openSeeAllCategories(context,(context as BaseActivity<*>).baseInfo, (context as SeeAllSpecialBrandsActivity).presenter.seeAllId)
                        }else{
                            AppNavigator.openSeeAllCategories(context,(context as BaseActivity<*>).baseInfo, "")
                        }

                    (context as BaseActivity<*>).baseInfo.section = SectionUtils.getDefaultSection()
                } else {
                    (host as BaseFragment<*>).baseInfo.section = SectionUtils.normalizeSection(header.title!!)
                    if (trackingEnabled)
                        AppNavigator.openSeeAllCategoriesFromFragment(host ,host.baseInfo)

                    host.baseInfo.section = SectionUtils.getDefaultSection()
                }
            }
        }
    }
}
