package com.callator.ui.feature.cashbackanimation

/**
 * The screen fills its category list through setupCategories; the presenter only holds it as its view.
 */
interface CashbackAnimationView{
    fun setupCategories()
}
