/*
 * Gives a PhotoPreviewActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.reviewmodule.photopreview;

import com.callator.repository.AppRepository;

public final class PhotoPreviewActivityInjector {

    public static void bindPresenter(PhotoPreviewActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
