/*
 * Shows categories in a grid where each cell binds the category's name and image, passing
 * ImageLoader a category placeholder drawable, and opens that category's detail screen when the
 * image is tapped. The click handler takes baseInfo from the context, so the context given to this
 * adapter must be a BaseActivity, or the cast throws on the first tap.
 */
package com.callator.home.category

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.base.fragment.BaseActivity
import com.callator.binding.CategoryItemSeeAllBinding
import com.callator.data.model.category.Category
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.Logger
import com.callator.util.ViewUtils

class CategoryGridAdapter(
    private val context: Context,
    private val data: ArrayList<Category>
) : RecyclerView.Adapter<CategoryGridAdapter.CategoryGridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryGridViewHolder {
        val binding = CategoryItemSeeAllBinding.inflate(LayoutInflater.from(context), parent, false)
        return CategoryGridViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryGridViewHolder, position: Int) {
        val data : Category = data[position]

        holder.bindItem(holder,data)

        holder.bindClickListener(holder,data)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class CategoryGridViewHolder(val binding: CategoryItemSeeAllBinding) : RecyclerView.ViewHolder(binding.card) {

        fun bindItem(holder: CategoryGridViewHolder, item: Category) {
            binding.name.text = item.name
            ImageLoader.loadImage(binding.image,item.image, ContextCompat.getDrawable(context, R.drawable.placeholder_category))

        }

        fun bindClickListener(holder: CategoryGridViewHolder, item: Category) {
            binding.image.setOnClickListener {

                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                Logger.debug("Context:", context.toString())
                // The tapped view is disabled and handed to ViewUtils.enableDelayed first, and
                // every category is opened with an empty string as the last argument.
                AppNavigator.openCategoryDetail(context, item, (context as BaseActivity<*>).baseInfo, "")

            }
        }
    }
}
