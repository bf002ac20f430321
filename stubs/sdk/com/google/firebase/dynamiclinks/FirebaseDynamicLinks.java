// Stand-in for Firebase Dynamic Links (served, but it needs the Firebase component registry that a merged manifest starts and Play services to resolve a link, neither of which this build has): resolves a long dynamic link (its deep link in the "link" parameter) on the device; any other intent has no dynamic link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The link data of a dynamic link (https://x.page.link/?link=...), else null. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        String link = data == null || data.isOpaque() ? null : data.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link, 0, System.currentTimeMillis(), null));
    }
}
