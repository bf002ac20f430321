/*
 * Shows a vertical list of category sections, each a title over its own two-column grid of that
 * section's items. Each bound row gets a fresh layout manager and CategoryGridAdapter for its
 * nested recycler, fed from that section's items.
 */
package com.callator.ui.feature.seeallmodule.seeallcategory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callator.binding.SeeAllCategoryBinding2
import com.callator.home.category.CategoryGridAdapter
import com.callator.data.remote.category.seeall.SeeAllCategoryData

class CategoryAdapter(
    private val context: Context, private val categories: ArrayList<SeeAllCategoryData>?
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {

        val binding =
            SeeAllCategoryBinding2.inflate(LayoutInflater.from(context), parent, false)

        return CategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categories!!.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Passes the section at this position to its holder, which fills in the title and the
        // nested grid.
        val item = categories?.get(position) as SeeAllCategoryData
        holder.bind(holder, item, position)
    }

    inner class CategoryViewHolder(private val binding: SeeAllCategoryBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(holder: CategoryViewHolder, item: SeeAllCategoryData, position: Int) {

            binding.title.text = item.title
            // A new two-column layout manager and adapter are set on every bind, so a recycled row
            // drops the grid of the section it showed before.
            binding.recycler.layoutManager = GridLayoutManager(context, 2)
            // With nested scrolling off, the outer list takes the gesture instead of the inner
            // grid scrolling on its own.
            binding.recycler.isNestedScrollingEnabled = false
            binding.recycler.setHasFixedSize(true)

            val categoryGridAdapter = CategoryGridAdapter(context, item.items)
            binding.recycler.adapter = categoryGridAdapter
        }
    }
}
