/*
 * Gives a NoToolbarWebViewActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.webview.notoolbar;

import com.callator.repository.AppRepository;

public final class NoToolbarWebViewActivityInjector {

    public static void bindPresenter(NoToolbarWebViewActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
