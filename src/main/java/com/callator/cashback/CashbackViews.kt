/*
 * Binds cashback offers to text views and records a store-visit event before opening the cashback
 * animation. The bind methods choose the current-value text from discountType: "flat" shows a
 * whole-rupee amount and "percentage" shows a formatted percent. They then pass the struck-through
 * previous value to one of two private helpers, which either show it or route to
 * hidePreviousCashback to reset the current view's margin. The track methods check that the
 * brand's online cashback exists and is showing, and flatten its categories and subcategories into
 * four JSON arrays. They pass these to AppEvents.trackVisitStoreClicked and then navigate through
 * AppNavigator. Every function lives on the companion object and keeps no state between calls.
 */
package com.callator.cashback

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.callator.analytics.events.AppEvents
import com.callator.data.model.BrandCampaign
import com.callator.data.model.brand.Brand
import com.callator.data.model.cashback.Cashback
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ViewUtils
import org.json.JSONArray

class CashbackViews {
    companion object {

        /**
         * Shows or hides the whole cashback row and fills the current and previous values. A
         * discountType other than "flat" or "percentage" leaves the row visible but touches
         * neither text view, so both keep any earlier text.
         */
        fun bindCashback(
            cashback: Cashback,
            previousCashback: AppCompatTextView,
            currentCashback: AppCompatTextView,
            cashbackLayout: LinearLayout
        ) {
            // When isShowing is false the row becomes INVISIBLE rather than GONE, so it still
            // takes its space in the parent.
            if (cashback.isShowing) {
                cashbackLayout.visibility = View.VISIBLE
                // toInt() truncates toward zero, so a currentCashback of 49.9 renders as "Rs
                // 49/-"; isUpto gives the same flat text either way.
                if (cashback.discountType == "flat") {
                    if (cashback.isUpto) {
                        currentCashback.text =
                            "Rs ${cashback.currentCashback.toInt()}/-"
                    } else {
                        currentCashback.text = "Rs ${cashback.currentCashback.toInt()}/-"
                    }

                    // The previous value is judged by previousDiscountType, not by the branch
                    // taken here, so a flat current value can sit beside a percentage previous
                    // value.
                    showPreviousCashback(
                        cashback,
                        cashback.previousDiscountType,
                        previousCashback,
                        currentCashback
                    )

                } else if (cashback.discountType == "percentage") {
                    // With isUpto the text starts with "Upto" and has no "Cashback" suffix;
                    // without it the suffix is added after the formatted value and "%".
                    if (cashback.isUpto) {
                        currentCashback.text =
                            "Upto ${CoordinateFormatter.formatDecimal(cashback.currentCashback)}%"
                    } else {
                        currentCashback.text =
                            "${CoordinateFormatter.formatDecimal(cashback.currentCashback)}% Cashback"
                    }

                    showPreviousCashback(
                        cashback,
                        cashback.previousDiscountType,
                        previousCashback,
                        currentCashback
                    )
                }
            } else {
                cashbackLayout.visibility = View.INVISIBLE
            }
        }

        /**
         * Follows the same flow as bindCashback, but also toggles a separate
         * previousCashbackLayout container. In the percentage case it drops the "Cashback" suffix
         * whenever a positive previous value exists.
         */
        fun bindCashbackWithPrevious(
            cashback: Cashback,
            previousCashback: AppCompatTextView,
            currentCashback: AppCompatTextView,
            cashbackLayout: LinearLayout,
            previousCashbackLayout: LinearLayout
        ) {
            if (cashback.isShowing) {
                cashbackLayout.visibility = View.VISIBLE
                if (cashback.discountType == "flat") {
                    if (cashback.isUpto) {
                        currentCashback.text =
                            "Rs ${cashback.currentCashback.toInt()}/-"
                    } else {
                        currentCashback.text = "Rs ${cashback.currentCashback.toInt()}/-"
                    }

                    showPreviousCashbackWithLayout(
                        cashback,
                        cashback.previousDiscountType,
                        previousCashback,
                        currentCashback,
                        previousCashbackLayout
                    )

                } else if (cashback.discountType == "percentage") {

                    if (cashback.isUpto) {
                        currentCashback.text =
                            "Upto ${CoordinateFormatter.formatDecimal(cashback.currentCashback)}%"
                    } else if (cashback.previousCashback > 0) {
                        currentCashback.text =
                            "${CoordinateFormatter.formatDecimal(cashback.currentCashback)}%"
                    } else {
                        currentCashback.text =
                            "${CoordinateFormatter.formatDecimal(cashback.currentCashback)}% Cashback"
                    }

                    showPreviousCashbackWithLayout(
                        cashback,
                        cashback.previousDiscountType,
                        previousCashback,
                        currentCashback,
                        previousCashbackLayout
                    )
                }
            } else {
                // Only the row is hidden here; previousCashbackLayout keeps whatever visibility an
                // earlier call gave it.
                cashbackLayout.visibility = View.INVISIBLE
            }
        }

        /**
         * When the previous value is shown, currentCashback gets fresh WRAP_CONTENT
         * LinearLayout.LayoutParams that replace any earlier params, including weight and gravity.
         */
        private fun showPreviousCashback(
            cashback: Cashback,
            discountType: String?,
            previousCashback: AppCompatTextView,
            currentCashback: AppCompatTextView
        ) {
            // Made visible before the type check. If discountType is neither "flat" nor
            // "percentage", the previous value is hidden again.
            previousCashback.visibility = View.VISIBLE

            // Struck-through, anti-aliased text for the old value
            previousCashback.paintFlags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            if (discountType == "flat") {
                // Only a strictly positive previous value is shown; 0.0 or a negative value takes
                // the hide path, which also resets the margin to 0.
                if (cashback.previousCashback > 0.0) {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    // The 6 dp left margin is converted to pixels by ViewUtils.dpToPx and puts a
                    // gap on the left of currentCashback.
                    params.setMargins(ViewUtils.dpToPx(6f), 0, 0, 0)

                    currentCashback.layoutParams = params
                    previousCashback.visibility = View.VISIBLE
                    // The previous amount is also truncated, so 99.99 shows as "Rs 99/-".
                    previousCashback.text =
                        "Rs ${cashback.previousCashback.toInt()}/-"
                } else {
                    hidePreviousCashback(previousCashback, currentCashback)
                }
            } else if (discountType == "percentage") {
                if (cashback.previousCashback > 0.0) {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    params.setMargins(ViewUtils.dpToPx(6f), 0, 0, 0)

                    currentCashback.layoutParams = params
                    previousCashback.visibility = View.VISIBLE
                    previousCashback.text =
                        "${CoordinateFormatter.formatDecimal(cashback.previousCashback)}%"
                } else {
                    hidePreviousCashback(previousCashback, currentCashback)
                }
            } else {
                hidePreviousCashback(previousCashback, currentCashback)
            }
        }

        /**
         * Differs from showPreviousCashback in two ways: it also toggles the containing
         * previousCashbackView, and it never adds the 6 dp margin when showing a value. It only
         * resets the margin through hidePreviousCashback.
         */
        private fun showPreviousCashbackWithLayout(
            cashback: Cashback,
            discountType: String?,
            previousCashback: AppCompatTextView,
            currentCashback: AppCompatTextView,
            previousCashbackView: LinearLayout
        ) {
            // This VISIBLE is undone by every branch that falls through to hidePreviousCashback.
            previousCashback.visibility = View.VISIBLE

            // Struck-through, anti-aliased text for the old value
            previousCashback.paintFlags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            if (discountType == "flat") {
                if (cashback.previousCashback > 0.0) {
                    previousCashback.visibility = View.VISIBLE
                    previousCashback.text =
                        "Rs ${cashback.previousCashback.toInt()}/-"
                    previousCashbackView.visibility = View.VISIBLE
                } else {
                    // GONE removes the whole previous-value container from layout, unlike the
                    // INVISIBLE used for the outer row.
                    previousCashbackView.visibility = View.GONE
                    hidePreviousCashback(previousCashback, currentCashback)
                }
            } else if (discountType == "percentage") {
                if (cashback.previousCashback > 0.0) {
                    previousCashback.visibility = View.VISIBLE
                    previousCashback.text =
                        "${CoordinateFormatter.formatDecimal(cashback.previousCashback)}%"
                    previousCashbackView.visibility = View.VISIBLE
                } else {
                    previousCashbackView.visibility = View.GONE
                    hidePreviousCashback(previousCashback, currentCashback)
                }
            } else {
                previousCashbackView.visibility = View.GONE
                hidePreviousCashback(previousCashback, currentCashback)
            }
        }

        /**
         * Both helpers use this for every case where no previous value is shown. It resets
         * currentCashback to WRAP_CONTENT with zero margins so no gap remains, and uses GONE so
         * the previous view takes no space.
         */
        private fun hidePreviousCashback(
            previousCashback: AppCompatTextView,
            currentCashback: AppCompatTextView
        ) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            params.setMargins(0, 0, 0, 0)

            currentCashback.layoutParams = params
            previousCashback.visibility = View.GONE
        }

        /**
         * Copies four text fields straight from Cashback without formatting. Each view is
         * nullable, so a layout lacking one passes null and that assignment is skipped.
         */
        fun bindCashbackDetails(
            orderPlaced: AppCompatTextView?,
            notifiedIn: AppCompatTextView?,
            cashbackDays: AppCompatTextView?,
            maxUserCommission: AppCompatTextView?,
            cashback: Cashback
        ) {
            orderPlaced?.text = cashback.orderPlaced
            notifiedIn?.text = cashback.notifiedIn
            cashbackDays?.text = cashback.cashbackDays
            maxUserCommission?.text = cashback.maxUserCommission
        }

        /**
         * Does nothing unless brand.online.cashback is present and showing. Past that check,
         * category, name, redirectedUrl, currentCashback, discountType, offerSelected and
         * cashbackDays are all read with !! and must be non-null. context must be a BaseActivity,
         * or the cast throws ClassCastException.
         */
        fun trackBrand(context: Context, brand: Brand) {
            // The && chain short-circuits, so the !! reads run only after online and cashback have
            // been seen as non-null.
            val showCashback =
                brand.online != null && brand.online?.cashback != null && brand.online!!.cashback!!.isShowing

            if (showCashback) {
                val productOutlets = JSONArray()
                val productNames = JSONArray()
                val categoryIds = JSONArray()
                val categoryNames = JSONArray()

                // An empty category list skips both loops and sends all four arrays empty; a null
                // list throws on !! even though the gate passed.
                if (brand.category?.size!! > 0) {
                    var x = 0
                    // Each subcategory adds its id and name at the same index of productOutlets
                    // and productNames, keeping those two arrays parallel. Example: categories A
                    // (subs s1, s2) and B (none) give productOutlets [s1.id, s2.id] and
                    // categoryIds [A.id, B.id].
                    while (x < brand.category?.size!!) {
                        if (brand.category!![x].subcategories.size > 0) {
                            var y = 0
                            while (y < brand.category!![x].subcategories.size) {
                                productOutlets.put(brand.category?.get(x)?.subcategories!![y].id)
                                productNames.put(brand.category?.get(x)?.subcategories!![y].name)
                                y++
                            }
                        }

                        x++
                    }
                }

                // This second pass fills categoryIds and categoryNames in category order;
                // categories with no subcategories still appear here.
                if (brand.category?.size!! > 0) {
                    var x = 0
                    while (x < brand.category?.size!!) {
                        categoryIds.put(brand.category!![x].id)
                        categoryNames.put(brand.category!![x].name)
                        x++
                    }
                }

                // currentCashback and discountType come from the brand's own cashback here,
                // whereas the campaign methods take them from the campaign. Category names are
                // passed before ids, and product outlets before names.
                AppEvents.trackVisitStoreClicked(
                    brand.online!!.cashback!!.redirectedUrl!!,
                    brand.name!!,
                    brand.id,
                    brand.type,
                    categoryNames,
                    categoryIds,
                    productOutlets,
                    productNames,
                    brand.businessCategory?.id,
                    brand.businessCategory?.name,
                    brand.online?.cashback?.currentCashback!!,
                    brand.online?.cashback?.discountType!!,
                    brand.offerSelected!!,
                    0,
                    "",
                    brand.online!!.cashback!!.cashbackDays!!,
                    (context as BaseActivity<*>).baseInfo
                )

                // openCashbackAnimation takes a campaign, so the brand is wrapped in a new BrandCampaign that
                // has only brand set.
                val campaign = BrandCampaign()
                // Only brand is set, so every other field keeps BrandCampaign's defaults.
                campaign.brand = brand
                // The cast in the event call smart-casts context for the rest of the block, which
                // is why baseInfo resolves here. Dropping that cast stops this line from
                // compiling.
                AppNavigator.openCashbackAnimation(context, campaign, context.baseInfo)
            }
        }

        /**
         * Uses the same gate, flattening and event as trackBrand, but reads the brand through the
         * campaign. The event carries the campaign's currentCashback, discountType, id and title,
         * and brand id is required through !!. The campaign itself, not a wrapper, goes to
         * openCashbackAnimation.
         */
        fun trackBrandCampaign(context: Context, brandCampaign: BrandCampaign) {

            val showCashback = brandCampaign.brand != null
                    && brandCampaign.brand?.online != null
                    && brandCampaign.brand?.online?.cashback != null
                    && brandCampaign.brand?.online?.cashback!!.isShowing


            if (showCashback) {
                val productOutlets = JSONArray()
                val productNames = JSONArray()
                val categoryIds = JSONArray()
                val categoryNames = JSONArray()

                // As in trackBrand, a null category list throws here even after showCashback
                // passed.
                if (brandCampaign.brand?.category?.size!! > 0) {
                    var x = 0
                    while (x < brandCampaign.brand?.category?.size!!) {
                        if (brandCampaign.brand!!.category!![x].subcategories.size > 0) {
                            var y = 0
                            while (y < brandCampaign.brand!!.category!![x].subcategories.size) {
                                productOutlets.put(brandCampaign.brand?.category?.get(x)?.subcategories!![y].id)
                                productNames.put(brandCampaign.brand?.category?.get(x)?.subcategories!![y].name)
                                y++
                            }
                        }

                        x++
                    }
                }

                if (brandCampaign.brand?.category?.size!! > 0) {
                    var x = 0
                    while (x < brandCampaign.brand?.category?.size!!) {
                        categoryIds.put(brandCampaign.brand!!.category!![x].id)
                        categoryNames.put(brandCampaign.brand!!.category!![x].name)
                        x++
                    }
                }

                // The event is recorded before navigation, with the same tracking source that is
                // passed to openCashbackAnimation.
                AppEvents.trackVisitStoreClicked(
                    brandCampaign.brand?.online!!.cashback!!.redirectedUrl!!,
                    brandCampaign.brand?.name!!,
                    brandCampaign.brand?.id!!,
                    brandCampaign.brand?.type,
                    categoryNames,
                    categoryIds,
                    productOutlets,
                    productNames,
                    brandCampaign.brand?.businessCategory?.id,
                    brandCampaign.brand?.businessCategory?.name,
                    brandCampaign.currentCashback,
                    brandCampaign.discountType!!,
                    brandCampaign.brand?.offerSelected!!,
                    brandCampaign.id,
                    brandCampaign.title,
                    brandCampaign.brand?.online!!.cashback!!.cashbackDays,
                    (context as BaseActivity<*>).baseInfo
                )

                AppNavigator.openCashbackAnimation(context, brandCampaign, context.baseInfo)
            }
        }

        /**
         * Fragment version of trackBrandCampaign: it reads baseInfo from frg directly, so no cast
         * is needed, and it navigates with the fragment. Payload changes have to be repeated in
         * all three track methods, which build the arrays identically.
         */
        fun trackBrandCampaignForFragment(frg: BaseFragment<*>, brandCampaign: BrandCampaign) {

            val showCashback = brandCampaign.brand != null
                    && brandCampaign.brand?.online != null
                    && brandCampaign.brand?.online?.cashback != null
                    && brandCampaign.brand?.online?.cashback!!.isShowing


            if (showCashback) {
                val productOutlets = JSONArray()
                val productNames = JSONArray()
                val categoryIds = JSONArray()
                val categoryNames = JSONArray()

                if (brandCampaign.brand?.category?.size!! > 0) {
                    var x = 0
                    while (x < brandCampaign.brand?.category?.size!!) {
                        if (brandCampaign.brand!!.category!![x].subcategories.size > 0) {
                            var y = 0
                            while (y < brandCampaign.brand!!.category!![x].subcategories.size) {
                                productOutlets.put(brandCampaign.brand?.category?.get(x)?.subcategories!![y].id)
                                productNames.put(brandCampaign.brand?.category?.get(x)?.subcategories!![y].name)
                                y++
                            }
                        }

                        x++
                    }
                }

                if (brandCampaign.brand?.category?.size!! > 0) {
                    var x = 0
                    while (x < brandCampaign.brand?.category?.size!!) {
                        categoryIds.put(brandCampaign.brand!!.category!![x].id)
                        categoryNames.put(brandCampaign.brand!!.category!![x].name)
                        x++
                    }
                }

                AppEvents.trackVisitStoreClicked(
                    brandCampaign.brand?.online!!.cashback!!.redirectedUrl!!,
                    brandCampaign.brand?.name!!,
                    brandCampaign.brand?.id!!,
                    brandCampaign.brand?.type,
                    categoryNames,
                    categoryIds,
                    productOutlets,
                    productNames,
                    brandCampaign.brand?.businessCategory?.id,
                    brandCampaign.brand?.businessCategory?.name,
                    brandCampaign.currentCashback,
                    brandCampaign.discountType!!,
                    brandCampaign.brand?.offerSelected!!,
                    brandCampaign.id,
                    brandCampaign.title,
                    brandCampaign.brand?.online!!.cashback!!.cashbackDays,
                    frg.baseInfo
                )



                // Navigation starts only after the event call returns, and both calls receive the
                // same frg.baseInfo.
                AppNavigator.openCashbackAnimationFromFragment(frg, brandCampaign, frg.baseInfo)
            }
        }
    }
}
