/*
 * Callbacks the photo preview presenter makes to build its pager and confirm a report.
 */
package com.callator.ui.feature.reviewmodule.photopreview

interface PhotoPreviewView {
    fun setupPager()
    fun showReportSuccess(message: String)
}
