/*
 * Supplies the onboarding pages to a ViewPager: each page is inflated from the onboarding_item
 * layout, filled with the title, description and image of the OnBoarding entry at its position,
 * added to the pager and returned as its own key, so isViewFromObject can match by identity. Saved
 * state is ignored. getItemPosition always reports POSITION_NONE, so the pager rebuilds every page
 * whenever notifyDataSetChanged is called.
 */
package com.callator.ui.feature.loginmodule.onboarding.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.callator.binding.DescriptionItemBinding
import com.callator.data.model.ui.OnBoarding

class OnboardingPagerAdapter constructor(private val context: Context, private val onBoardingItems: ArrayList<OnBoarding>) : PagerAdapter() {
    /**
     * Holds the binding of the most recently instantiated page only, because each instantiateItem
     * call replaces it.
     */
    private lateinit var binding: DescriptionItemBinding

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {

    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun getCount(): Int {
        return onBoardingItems.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.onboarding_item, parent, false)
        binding = DescriptionItemBinding.bind(view)
        binding.titleText.text = onBoardingItems[position].title
        binding.descriptionText.text = onBoardingItems[position].description
        binding.image.setImageResource(onBoardingItems[position].image)
        applyTextColor(binding, position)
        // The view has to be added here because inflate was called with attachToRoot false.
        // Returning the same view lets destroyItem find and remove it later.
        parent.addView(view.rootView)
        return view
    }

    /**
     * The container is cast to ViewPager, and the key from instantiateItem is the page view
     * itself, which is removed from it.
     */
    override fun destroyItem(collection: View, position: Int, view: Any) {
        collection as ViewPager
        collection.removeView(view as View)
    }

    // Each of the first three pages gets its own title colour
    private fun applyTextColor(binding: DescriptionItemBinding, position: Int) {
        // Positions from 3 upward match no branch and keep the title colour set in the layout.
        when (position) {
            0 -> {
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.shamrock_green))
            }
            1 -> {
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.onboarding_blue))
            }
            2 -> {
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.yellow))
            }
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun finishUpdate(arg0: View) {

    }

    override fun startUpdate(arg0: View) {

    }


}
