/*
 * Supplies the inflate function that BaseActivity uses to build the binding for the general web
 * view layout.
 */
package com.callator.ui.feature.webview.general

import android.view.LayoutInflater
import com.callator.binding.ActivityWebviewGeneralBinding

internal object GeneralBindingFactory : (LayoutInflater) -> ActivityWebviewGeneralBinding {
    override fun invoke(inflater: LayoutInflater): ActivityWebviewGeneralBinding =
            ActivityWebviewGeneralBinding.inflate(inflater);
}
