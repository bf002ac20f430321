/*
 * Gives a PartnerWebViewActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.webview.partner;

import com.callator.repository.AppRepository;

public final class PartnerWebViewActivityInjector {

    public static void bindPresenter(PartnerWebViewActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
