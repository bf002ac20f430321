package com.callator.util.ui.animation

import android.content.Context
import android.widget.ImageView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable

/**
 * Plays the follow heart: the Lottie composition "<name>.json" from assets is loaded into the
 * drawable and played once it is ready; attach shows the drawable in the icon.
 */
object FollowAnimator {

    fun start(context: Context, drawable: LottieDrawable, name: String) {
        LottieCompositionFactory.fromAsset(context, "$name.json").addListener { composition ->
            drawable.composition = composition
            drawable.playAnimation()
        }
    }

    fun attach(drawable: LottieDrawable, view: ImageView) {
        view.setImageDrawable(drawable)
    }
}
