package com.callator.ui.feature.cashbackanimation

/**
 * Declares no members; the presenter only holds it as its view.
 */
interface CashbackAnimationView{

}
