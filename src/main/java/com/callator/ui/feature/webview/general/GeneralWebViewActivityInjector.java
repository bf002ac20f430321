/*
 * Gives a GeneralWebViewActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.webview.general;

import com.callator.repository.AppRepository;

public final class GeneralWebViewActivityInjector {

    public static void bindPresenter(GeneralWebViewActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
