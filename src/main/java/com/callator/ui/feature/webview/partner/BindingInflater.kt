/*
 * Inflates WebviewPartnerActivityBinding from a given LayoutInflater, as a single stateless
 * function object.
 */
package com.callator.ui.feature.webview.partner

import android.view.LayoutInflater
import com.callator.binding.WebviewPartnerActivityBinding

internal object BindingInflater : (LayoutInflater) -> WebviewPartnerActivityBinding {
    /**
     * The one-argument inflate creates the views without a parent.
     */
    override fun invoke(inflater: LayoutInflater): WebviewPartnerActivityBinding =
        WebviewPartnerActivityBinding.inflate(inflater)
}
