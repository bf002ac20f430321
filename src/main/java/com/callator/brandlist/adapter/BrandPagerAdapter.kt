/*
 * Feeds brand cards to a ViewPager, inflating and binding a fresh view for each page in
 * instantiateItem and removing it in destroyItem. With more than one brand each page takes half
 * the pager width, so two cards show at once. A single brand gets the full page width, and its
 * card is set to 200dp wide. getItemPosition always returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages. The size argument only chooses the logo's corner
 * radius: "small" gives 6, while anything else, null included, gives 10.
 */
package com.callator.brandlist.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.callator.binding.BrandCollectionSecondaryBinding
import com.callator.data.model.brand.Brand
import com.callator.base.fragment.BaseActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.cashback.CashbackViews

internal class BrandPagerAdapter(private var context: Context, private var data: ArrayList<Brand>, private var size: String?) : PagerAdapter() {

    /**
     * Holds only the page created most recently; each page's listener and fields are set through
     * the binding passed to it as an argument.
     */
    lateinit var binding: BrandCollectionSecondaryBinding

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        var layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = layoutInflater.inflate(R.layout.brand_collection_secondary, parent, false)
        binding = BrandCollectionSecondaryBinding.bind(view)
        val item = data[position]
        bindBrand(binding, item)
        bindClickListener(binding, item)
        parent.addView(view.rootView)
        return view
    }

    private fun bindClickListener(view: BrandCollectionSecondaryBinding, item: Brand) {
        view.root.setOnClickListener {
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            // The context must be a BaseActivity, or this cast throws when a page is tapped.
            AppNavigator.openBrandDetail(context, item.id, "", (context as BaseActivity<*>).baseInfo)
        }
    }

    private fun bindBrand(view: BrandCollectionSecondaryBinding, item: Brand) {
        // The 200dp width applies only when data has exactly one brand, which matches the
        // full-width page from getPageWidth.
        if (data.size == 1) {
            view.parentRoot.layoutParams.width = ViewUtils.dpToPx(200f)
        }
        view.name.text = item.name

        // online and its cashback must both be non-null, or the double-bang throws while the page
        // is being created.
        CashbackViews.bindCashback(
            item.online?.cashback!!,
            view.oldCashBack,
            view.newCashBack,
            view.layoutCashback
        )

        // A null rating throws here; one that isPositive rejects is shown as "-".
        if (ViewUtils.isPositive(item.rating!!)) {
            view.rating.text = CoordinateFormatter.formatDecimal(item.rating.toString())
        } else {
            view.rating.text = "-"
        }
        if (size.equals("small")) {
            ImageLoader.loadRoundedImage(
                view.image,
                item.logo,
                6,
                (ContextCompat.getDrawable(
                    context,
                    R.drawable.grid_placeholder
                ))
            )
        } else {
            ImageLoader.loadRoundedImage(
                view.image,
                item.logo,
                10,
                (ContextCompat.getDrawable(
                    context,
                    R.drawable.grid_placeholder
                ))
            )
        }
        // Hidden first, so only a cardTag of "new" shows the tag image.
        view.cardTag.visibility = View.GONE
        when (item.cardTag) {
            "new" -> {
                view.cardTag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_tag))
                view.cardTag.visibility = View.VISIBLE
            }
            "" -> {
                view.cardTag.visibility = View.GONE
            }
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(collection: View, position: Int, view: Any) {
        (collection as ViewPager).removeView(view as View)
    }

    /**
     * saveState returns null and restoreState ignores its input, so the adapter keeps nothing
     * across a saved state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun finishUpdate(container: View) {}
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A page matches only the exact View object that instantiateItem returned for it.
        return view === obj
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }

    override fun startUpdate(container: View) {}
    override fun getCount(): Int {
        return data.size
    }

    override fun getPageWidth(position: Int): Float {
        return if (data.size > 1) {
            0.5f
        } else 1f
    }
}
