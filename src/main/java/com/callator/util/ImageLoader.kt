/*
 * Wraps Glide loads into image views, each request scoped to the application instance and caching
 * both source and transformed images on disk. The helpers differ only in source, placeholder,
 * fixed decode size and crop: rounded center crop, circle crop or none.
 */
package com.callator.util

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.disrupt.callator.R
import com.github.chrisbanes.photoview.PhotoView
import com.callator.App
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File

class ImageLoader {
    companion object {
        fun loadLocalImage(image: AppCompatImageView, imagePath: String) {
            // Glide.with on the application ties requests to the app, so they are not cancelled
            // when a screen stops. The file is decoded at 150x150 and then given a center crop
            // with radius 10 passed through ViewUtils.scaleToDisplay, with margin 0.
            Glide.with(App.instance).load(Uri.fromFile(File(imagePath))).diskCacheStrategy(
                com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).apply(RequestOptions().override(150, 150))
                .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(ViewUtils.scaleToDisplay(10), 0)))
                .into(image)
        }

        /**
         * A null url shows the placeholder, because no error or fallback drawable is set.
         */
        fun loadImage(image: AppCompatImageView, url: String?, placeholder: Drawable?) {
            Glide.with(App.instance).load(url).placeholder(placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(image)
        }

        fun loadCircleImage(image: AppCompatImageView, url: String?) {
            // The circle placeholder shows while loading; circleCrop clips the result to the
            // largest centered circle.
            Glide.with(App.instance).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder_circle).circleCrop().into(image)
        }

        fun loadCitiesImage(image: AppCompatImageView, url: String?) {
            Glide.with(App.instance).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.cities_placeholder).circleCrop().into(image)
        }

        fun loadThumbnail(image: AppCompatImageView, url: String?, placeholder: Drawable?) {
            // Requests a 425x425 target instead of the view's size, so every thumbnail is decoded
            // at the same size.
            Glide.with(App.instance).load(url).placeholder(placeholder).override(425, 425).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(image)
        }

        fun loadRoundedImage(image: AppCompatImageView, url: String?, radius: Int, placeholder: Drawable?) {
            // The radius goes through the same ViewUtils.scaleToDisplay call as in loadLocalImage,
            // and the center crop runs before the rounding.
            Glide.with(App.instance).load(url).placeholder(placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(ViewUtils.scaleToDisplay(radius), 0))).into(image)
        }

        fun loadPhoto(image: PhotoView, url: String?) {
            // The 1500x1500 target is larger than the view's own size, so the zoomable view keeps
            // detail when enlarged.
            Glide.with(App.instance).load(url).override(1500, 1500).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(image)
        }
    }
}
