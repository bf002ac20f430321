/*
 * Maps a badge level of 1 to 4 to a gradient drawable, a color and a tag drawable, each resolved
 * through the given Context with no stored state. Any other level, including null for the color
 * and tag lookups, falls back to the level-1 gradient and color, while the tag lookup falls back
 * to a separate background drawable.
 */
package com.callator.cashback

import android.content.Context
import androidx.core.content.ContextCompat
import com.disrupt.callator.R

class BadgeResources {
    companion object {

        /**
         * Takes a non-null level, unlike the two lookups below; a level of 0 or 5 yields the same
         * drawable as level 1.
         */
        fun getBadgeGradient(context: Context, badgeLevel: Int) = when(badgeLevel) {
            1 -> context.getDrawable(R.drawable.badge_gradient_novice)
            2 -> context.getDrawable(R.drawable.badge_gradient_hobbyist)
            3 -> context.getDrawable(R.drawable.badge_gradient_pro)
            4 -> context.getDrawable(R.drawable.badge_gradient_connoisseur)
            else -> context.getDrawable(R.drawable.badge_gradient_novice)
        }

        /**
         * Returns a resolved color int, not a resource id, so the result can go straight to color
         * setters.
         */
        fun getBadgeColor(context: Context, badgeLevel: Int?) = when(badgeLevel) {
            1 -> ContextCompat.getColor(context, R.color.sun_yellow)
            2 -> ContextCompat.getColor(context, R.color.dusty_orange)
            3 -> ContextCompat.getColor(context, R.color.azul)
            4 -> ContextCompat.getColor(context, R.color.shamrock_green)
            else -> ContextCompat.getColor(context, R.color.sun_yellow)
        }

        fun getBadgeTag(context: Context, badgeLevel: Int?) = when(badgeLevel) {
            1 -> context.getDrawable(R.drawable.badge_tag_novice)
            2 -> context.getDrawable(R.drawable.badge_tag_hobbyist)
            3 -> context.getDrawable(R.drawable.badge_tag_pro)
            4 -> context.getDrawable(R.drawable.badge_tag_connoisseur)
            else -> context.getDrawable(R.drawable.badge_level_novice_background)
        }

    }
}
