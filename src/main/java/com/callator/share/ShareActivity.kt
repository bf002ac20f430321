/*
 * Shares a link to Facebook through the Facebook SDK share dialog and reports the outcome with
 * short toasts. shareToFacebook can first record a share event, then registers ShareCallback on
 * this activity's CallbackManager and shows a link dialog when the SDK says one can be shown.
 * onActivityResult forwards results to the same CallbackManager, which dispatches them to the
 * registered ShareCallback.
 */
package com.callator.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookException
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.internal.FacebookDialogBase
import com.callator.App
import com.callator.analytics.events.AppEvents

class ShareActivity : AppCompatActivity() {

    /**
     * Created once per activity instance, and the same manager is used both for registering and
     * for onActivityResult, so the callback can be matched.
     */
    private var callbackManager: CallbackManager? = CallbackManager.Factory.create()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Facebook Share Button and Link
    fun shareToFacebook(track: Boolean, redirectedFrom: String, screenName: String, activity: Activity, link: String?, title: String?, type: String, source: String) {
        // Tracking is skipped for the "webview" screen. When it runs, link and title must be
        // non-null, because !! throws otherwise.
        if (track && screenName!="webview") AppEvents.trackShared(type, source, link!!, title!!, screenName, redirectedFrom)

        val shareDialog: FacebookDialogBase<com.facebook.share.model.ShareContent<*, *>, com.facebook.share.Sharer.Result> = com.facebook.share.widget.ShareDialog(activity)
        // 100 is the request code passed along with the callback when it is registered on the
        // dialog.
        shareDialog.registerCallback(callbackManager!!, ShareCallback(), 100)
        // If no dialog can show link content, nothing is displayed and no callback fires, though a
        // tracked share event has already been sent.
        if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent::class.java)) {
            val linkContent: com.facebook.share.model.ShareLinkContent = com.facebook.share.model.ShareLinkContent.Builder()
                .setQuote(title)
                .setContentUrl(Uri.parse(link))
                .build()
            shareDialog.show(linkContent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    internal class ShareCallback : FacebookCallback<com.facebook.share.Sharer.Result> {
        override fun onSuccess(result: com.facebook.share.Sharer.Result) {
            Toast.makeText(App.getInstance(), "Posted Successfully", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel() {
            Toast.makeText(App.getInstance(), "Cancelled", Toast.LENGTH_SHORT).show()
        }

        override fun onError(error: FacebookException) {
            Toast.makeText(App.getInstance(), error?.message, Toast.LENGTH_SHORT).show()
        }
    }
}
