package com.callator.util.ui.navigation

import android.content.Context
import android.view.Menu
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable

/**
 * Animated bottom-navigation icons. A tab's animation is the asset named after the tab's id
 * ("navigation_home.json", ...); a tab without one keeps its static icon.
 */
object NavIconAnimator {

    fun attach(context: Context, drawable: LottieDrawable, itemId: Int) {
        val asset = context.resources.getResourceEntryName(itemId) + ".json"
        LottieCompositionFactory.fromAssetSync(context, asset).value?.let { drawable.composition = it }
    }

    fun animateIcon(drawable: LottieDrawable, menu: Menu?, itemId: Int) {
        if (drawable.composition == null) return
        menu?.findItem(itemId)?.icon = drawable
        drawable.playAnimation()
    }
}
