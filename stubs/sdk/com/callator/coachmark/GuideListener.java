// Stand-in for the coach-mark library's GuideListener (the ShowCaseView library is not served by the registry).
package com.callator.coachmark;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
