/*
 * Supplies a ViewPager with one page per Photos entry, showing the image and its view count unless
 * that count is -1. instantiateItem inflates a page, binds it through the shared binding field and
 * attaches it, and destroyItem detaches it. Tapping any page's image flips one adapter-wide flag
 * and reports the new value to the PhotoTapListener, so all pages share that state. No page state
 * is saved or restored.
 */
package com.callator.ui.feature.reviewmodule.photopreview.pager

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.callator.binding.PhotoViewItemBinding
import com.callator.data.model.model.Photos
import com.callator.ui.feature.reviewmodule.photopreview.tap.PhotoTapListener
import com.callator.util.ImageLoader

class PhotoPagerAdapter(
    private val context: Context,
    private val data: ArrayList<Photos>,
    private val photoTapInterface: PhotoTapListener
) : PagerAdapter() {

    /**
     * Rebound in every instantiateItem, so it refers only to the newest page; bindPhoto and
     * bindTapListener read it and must run right after it is set.
     */
    lateinit var binding: PhotoViewItemBinding
    private var tapToggled = false

    override fun getCount(): Int = data.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun startUpdate(arg0: View) {}

    /**
     * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {

        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.photos_preview_item, parent, false)

        binding = PhotoViewItemBinding.bind(view)

        val photo = data[position]

        bindPhoto(view, photo)

        bindTapListener(view)


        parent.addView(view.rootView)
        return view
    }

    private fun bindPhoto(view: View, photo: Photos) {

        ImageLoader.loadPhoto(binding.image, photo.url!!)

        binding.viewsText.text = "${photo.views} views"

        // For example, views 12 shows "12 views", while views -1 still sets the text but hides it.
        // A null url above throws.
        if (photo.views == -1) {
            binding.viewsText.visibility = View.GONE
        } else {
            binding.viewsText.visibility = View.VISIBLE
        }
    }

    private fun bindTapListener(view: View) {

        binding.image.setOnClickListener { onImageClicked(this@PhotoPagerAdapter, it) }

    }

    private fun onImageClicked(adapter: PhotoPagerAdapter, view: View) {

        adapter.tapToggled = !adapter.tapToggled

        adapter.photoTapInterface.onPhotoTapToggled(adapter.tapToggled)
    }

    override fun destroyItem(collection: View, position: Int, view: Any) {
        (collection as ViewPager).removeView(view as View)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }

    override fun finishUpdate(arg0: View) {}

}
