/*
 * Binds each collection section to a row that holds a title, a vertical list of brand cells, and a
 * horizontal pager of the section's secondary brands with page indicators. onCreateViewHolder
 * inflates the row binding, and onBindViewHolder passes the section at that position to bindBrand
 * and then to bindFooter. The adapter keeps a reference to the brands list it was given and reads
 * it on every call, so the list's current size sets getItemCount.
 */
package com.callator.ui.feature.collection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callator.binding.CollectionParentBinding
import com.callator.brandlist.adapter.BrandListAdapter
import com.callator.brandlist.adapter.BrandPagerAdapter
import com.callator.data.remote.response.collection.CollectionSection
import com.callator.data.remote.response.collection.CollectionData
import com.callator.adapter.BrandListener
import com.callator.adapter.TypedCell2
import com.callator.util.ViewUtils
import java.util.ArrayList

class CollectionBrandAdapter(
    private var redirectedFrom: String,
    private var screenName: String,
    private val context: Context,
    private val brands: ArrayList<CollectionSection>?,
    private var interfaceBookmarkBrand: BrandListener
) :
    RecyclerView.Adapter<CollectionBrandAdapter.BrandViewHolder>() {

    /**
     * A null brands list throws here, so callers must pass a non-null list.
     */
    override fun getItemCount() = brands!!.size

    inner class BrandViewHolder(private val binding: CollectionParentBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Height from the inflated layout, saved once per holder so that a recycled row can go
         * back to it after showing a taller secondary pager.
         */
        private val pagerLayoutHeight = binding.pager.layoutParams.height


        fun bindBrand(holder: BrandViewHolder, item: CollectionSection, position: Int) {
            binding.title.text = item.title
            binding.verticalCollection.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer list.
            binding.verticalCollection.isNestedScrollingEnabled = false
            binding.verticalCollection.setHasFixedSize(true)

            // every brand of the collection gets its own cell in the vertical list
            val collectionListNested = ArrayList<TypedCell2>()
            var i = 0
            val size = brands!!.size
            if (size > 0) {
                do {
                    val cellBrands = ArrayList<CollectionSection>()
                    cellBrands.add(brands[i])
                    val cell = CollectionData(cellBrands, null)
                    cell.items = cellBrands
                    collectionListNested.add(cell)
                    ++i
                } while(i < size)
            }
            // The brand cells go to a BrandListAdapter under the collection_primary tag.
            val horizontalAdapter = BrandListAdapter(
                context,
                null,
                true,
                collectionListNested,
                "collection_primary",
                null
            )
            binding.verticalCollection.adapter = horizontalAdapter

            // secondaryBrands must be non-null, or this line throws; the page indicators are
            // attached only after the pager has its adapter.
            var adapter = BrandPagerAdapter(context, item.secondaryBrands!!, "brand_collection_secondary")
            binding.pager.adapter = adapter
            binding.indicators.setViewPager(binding.pager)
            // Any secondary brands give the pager a fixed height of 100dp, converted to pixels by
            // ViewUtils.dpToPx. With none, the saved height is restored, so a row reused from a
            // section that had brands does not keep 100dp.
            if (item.secondaryBrands!!.size > 0) {
                val layoutParams = binding.pager.layoutParams
                layoutParams.height = ViewUtils.dpToPx(100f)
                binding.pager.layoutParams = layoutParams
            } else {
                val layoutParams = binding.pager.layoutParams
                layoutParams.height = pagerLayoutHeight
                binding.pager.layoutParams = layoutParams
            }
        }

        fun bindFooter(holder: BrandViewHolder, item: CollectionSection, position: Int) {
        }
    }

    /**
     * Both bind steps run for every position; bindFooter's body is empty.
     */
    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val brand = brands!![position]
        holder.apply {
            bindBrand(this, brand, position)
            bindFooter(this, brand, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding = CollectionParentBinding.inflate(LayoutInflater.from(context), parent, false)
        return BrandViewHolder(binding)
    }
}
