package com.callator.ui.feature.webview.partnerwebview

import android.view.LayoutInflater
import com.callator.databinding.ActivityPartnerWebviewBinding

internal object BindingInflater : (LayoutInflater) -> ActivityPartnerWebviewBinding {
    override fun invoke(inflater: LayoutInflater): ActivityPartnerWebviewBinding =
        ActivityPartnerWebviewBinding.inflate(inflater)
}
