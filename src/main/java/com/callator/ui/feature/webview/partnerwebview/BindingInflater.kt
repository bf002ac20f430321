package com.callator.ui.feature.webview.partnerwebview

import android.view.LayoutInflater
import com.callator.binding.ActivityPartnerWebviewBinding

internal object BindingInflater : (LayoutInflater) -> ActivityPartnerWebviewBinding {
    override fun invoke(inflater: LayoutInflater): ActivityPartnerWebviewBinding =
        ActivityPartnerWebviewBinding.inflate(inflater)
}
