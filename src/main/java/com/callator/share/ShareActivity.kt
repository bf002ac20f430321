package com.callator.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookException
import com.facebook.e_2
import com.facebook.f_2
import com.facebook.internal.j_2
import com.callator.App
import com.callator.analytics.events.AppEvents

class ShareActivity : AppCompatActivity() {

    private var callbackManager: e_2? = e_2.a.a()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Facebook Share Button and Link
    fun shareToFacebook(track: Boolean, redirectedFrom: String, screenName: String, activity: Activity, link: String?, title: String?, type: String, source: String) {
        if (track && screenName!="webview") AppEvents.instance.trackShareOpened(type, source, link!!, title!!, screenName, redirectedFrom)

        val shareDialog: j_2<com.facebook.share.c.d_2, com.facebook.share.a> = com.facebook.share.d.a(activity)
        shareDialog.h(callbackManager, ShareCallback(), 100)
        if (com.facebook.share.d.a.t(com.facebook.share.c.f_2::class.java)) {
            val linkContent: com.facebook.share.c.f_2 = com.facebook.share.c.f_2.b_2()
                .s(title)
                .h(Uri.parse(link))
                .r()
            shareDialog.k(linkContent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.a(requestCode, resultCode, data)
    }

    internal class ShareCallback : f_2<com.facebook.share.a> {
        override fun onSuccess(result: com.facebook.share.a) {
            Toast.makeText(App.getInstance(), "Posted Successfully", Toast.LENGTH_SHORT).show()
        }

        override fun a() {
            Toast.makeText(App.getInstance(), "Cancelled", Toast.LENGTH_SHORT).show()
        }

        override fun b(error: FacebookException?) {
            Toast.makeText(App.getInstance(), error?.message, Toast.LENGTH_SHORT).show()
        }
    }
}
