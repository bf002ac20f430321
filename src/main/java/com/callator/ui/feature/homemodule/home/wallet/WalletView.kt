/*
 * Callbacks WalletPresenter uses to set up, refresh and unblock its screen.
 */
package com.callator.ui.feature.homemodule.home.wallet

interface WalletView {
    fun initViews()
    fun onDataLoaded()
    fun hideLoading()
}
