/*
 * ViewPager adapter that shows a section's banners as pages. Each page inflates the banner layout,
 * loads the image with a placeholder, and on tap opens the brand detail for the banner's
 * redirectId. During that call the fragment's section is set from the header title. Each page is
 * 93% of the pager width, so the next page shows at the edge. getItemPosition returns
 * POSITION_NONE, so every data change rebuilds all pages. No page state is saved.
 */
package com.callator.ui.feature.homemodule.home.dashboard.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.callator.binding.BannerItemBinding
import com.callator.cashback.SectionUtils
import com.callator.data.model.Banner
import com.callator.data.model.ui.Header
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

class BannerPagerAdapter(private val dashboardFragment: DashboardFragment,
                         private var banners: ArrayList<Banner>,
                         header: Header) : PagerAdapter() {

    /**
     * The header's title becomes the analytics section when a banner is opened.
     */
    var header: Header = header
        private set

    override fun getPageWidth(position: Int): Float {
        // 0.93 of the pager width per page leaves 7% for the neighbouring page.
        return 0.93f
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // re-creates all of them instead of keeping old views.
        return POSITION_NONE
    }

    /**
     * Holds only the page inflated most recently and is overwritten by every instantiateItem.
     * bindClick reads this field rather than its view argument, so it must run right after the
     * field is set, as it does in instantiateItem.
     */
    lateinit var binding: BannerItemBinding

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = dashboardFragment.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dashboard_item_feature_banner, container, false)
        binding = BannerItemBinding.bind(view)
        bindImage(binding, banners[position])
        bindClick(view, banners[position])
        // The freshly inflated view has no parent, so rootView is the view itself. The returned
        // view is also the key that isViewFromObject matches by identity.
        container.addView(view.rootView)
        return view
    }

    override fun destroyItem(collection: View, position: Int, view: Any) {
        (collection as ViewPager).removeView(view as View)
    }

    private fun bindClick(view: View, banner: Banner) {
        binding.banner.setOnClickListener {openBanner(this@BannerPagerAdapter, banner,it) }
    }

    private fun bindImage(itemBinding: BannerItemBinding, banner: Banner) {
        ImageLoader.loadImage(
            itemBinding.banner,
            banner.image,
            ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.ic_banner_placeholder)
        )
    }

    private fun openBanner(adapter: BannerPagerAdapter, item: Banner,view:View) {

        // Disable the view to block repeated taps
        view.isEnabled=false
        ViewUtils.enableDelayed(view)

        // header.title must not be null. The section is set only for this navigation call and
        // restored to the default right after, so baseInfo carries it into the brand detail.
        adapter.dashboardFragment.baseInfo.section = SectionUtils.normalizeSection(adapter.header.title!!)
        AppNavigator.openBrandDetailFromFragment(
            adapter.dashboardFragment,
            item.redirectId,
            "",
            adapter.dashboardFragment.baseInfo
        )
        adapter.dashboardFragment.baseInfo.section = SectionUtils.getDefaultSection()
    }

    override fun startUpdate(arg0: View) {

    }

    override fun finishUpdate(arg0: View) {

    }

    override fun restoreState(arg0: Parcelable?, arg1: ClassLoader?) {
    }

    /**
     * Returning null means restoreState never receives anything, and pages are rebuilt from
     * banners alone.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
