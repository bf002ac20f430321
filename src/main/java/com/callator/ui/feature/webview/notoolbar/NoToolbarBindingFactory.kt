/*
 * Supplies the inflate function BaseActivity uses to build the binding for the toolbar-less web
 * view layout.
 */
package com.callator.ui.feature.webview.notoolbar

import android.view.LayoutInflater
import com.callator.binding.ActivityWebviewNoToolbarBinding

internal object NoToolbarBindingFactory : (LayoutInflater) -> ActivityWebviewNoToolbarBinding {
    override fun invoke(inflater: LayoutInflater): ActivityWebviewNoToolbarBinding = ActivityWebviewNoToolbarBinding.inflate(inflater);
}
