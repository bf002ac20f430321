package com.callator.util

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.i_2
import com.bumptech.glide.request.RequestOptions
import com.disrupt.callator.R
import com.github.chrisbanes.photoview.PhotoView
import com.callator.App
import com.callator.GlideRequestsProvider
import h.a.a.a.c_2
import java.io.File

class ImageLoader {
    companion object {
        /**
         * imagePath is a file path on the device, loaded through a file Uri.
         */
        fun loadLocalImage(image: AppCompatImageView, imagePath: String) {
            // Sized to 150 by 150 pixels. The corner value 10 goes through
            // ViewUtils.scaleToDisplay, as radius does in loadRoundedImage.
            GlideRequestsProvider.getRequests(App.instance).load(Uri.fromFile(File(imagePath))).diskCacheStrategy(
                com.bumptech.glide.load.engine.DiskCacheStrategy.a_4).apply(RequestOptions().override(150, 150))
                .transform(MultiTransformation(i_2(), c_2(ViewUtils.scaleToDisplay(10), 0)))
                .into(image)
        }

        fun loadImage(image: AppCompatImageView, url: String?, placeholder: Drawable?) {
            GlideRequestsProvider.getRequests(App.instance).load(url).placeholder(placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.a_4).into(image)
        }

        /**
         * Same circle crop as loadCitiesImage; only the placeholder drawable differs.
         */
        fun loadCircleImage(image: AppCompatImageView, url: String?) {
            GlideRequestsProvider.getRequests(App.instance).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.a_4).placeholder(R.drawable.placeholder_circle).circleCrop().into(image)
        }

        fun loadCitiesImage(image: AppCompatImageView, url: String?) {
            GlideRequestsProvider.getRequests(App.instance).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.a_4).placeholder(R.drawable.cities_placeholder).circleCrop().into(image)
        }

        /**
         * Requested at 425 by 425 pixels, whatever the view's size.
         */
        fun loadThumbnail(image: AppCompatImageView, url: String?, placeholder: Drawable?) {
            GlideRequestsProvider.getRequests(App.instance).load(url).placeholder(placeholder).override(425, 425).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.a_4).into(image)
        }

        /**
         * radius is scaled with ViewUtils.scaleToDisplay before use, so callers pass the unscaled
         * value.
         */
        fun loadRoundedImage(image: AppCompatImageView, url: String?, radius: Int, placeholder: Drawable?) {
            GlideRequestsProvider.getRequests(App.instance).load(url).placeholder(placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.a_4).transform(MultiTransformation(i_2(), c_2(ViewUtils.scaleToDisplay(radius), 0))).into(image)
        }

        /**
         * Requested at 1500 by 1500 pixels rather than at the view's size.
         */
        fun loadPhoto(image: PhotoView, url: String?) {
            GlideRequestsProvider.getRequests(App.instance).load(url).override(1500, 1500).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.a_4).into(image)
        }
    }
}
