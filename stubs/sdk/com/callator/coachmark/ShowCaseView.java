// Stand-in for the coach-mark library's ShowCaseView (the ShowCaseView library is not served by the registry).
package com.callator.coachmark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A dimmed layer over the activity with a text by the target view; a touch closes it as set. */
public class ShowCaseView extends FrameLayout {
    private final View targetView;
    private final DismissType dismissType;
    private final GuideListener listener;

    private ShowCaseView(ShowCaseBuilder b) {
        super(b.context);
        targetView = b.targetView;
        dismissType = b.dismissType;
        listener = b.listener;
        setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        TextView text = new TextView(b.context);
        text.setText(b.contentText);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.argb(0xE0, 0x20, 0x20, 0x20));
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        if (b.typeface != null) text.setTypeface(b.typeface);
        if (b.textSize > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        if (b.gravity == Gravity.center || targetView == null) {
            lp.gravity |= android.view.Gravity.CENTER_VERTICAL;
        } else {
            Rect r = new Rect();
            targetView.getGlobalVisibleRect(r);
            lp.topMargin = r.bottom + pad;
        }
        addView(text, lp);
    }

    public void show() {
        if (!(getContext() instanceof Activity)) return;
        ViewGroup root = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onDismiss(targetView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        boolean onTarget = false;
        if (targetView != null) {
            Rect r = new Rect();
            targetView.getGlobalVisibleRect(r);
            onTarget = r.contains((int) event.getRawX(), (int) event.getRawY());
        }
        if (dismissType == DismissType.anywhere || (dismissType == DismissType.targetView) == onTarget) dismiss();
        return true;
    }

    public static class ShowCaseBuilder {
        private final Context context;
        private String contentText;
        private Gravity gravity = Gravity.auto;
        private Typeface typeface;
        private View targetView;
        private DismissType dismissType = DismissType.outside;
        private int textSize;
        private GuideListener listener;

        public ShowCaseBuilder(Context context) { this.context = context; }

        public ShowCaseBuilder setContentText(String text) { contentText = text; return this; }

        public ShowCaseBuilder setGravity(Gravity gravity) { this.gravity = gravity; return this; }

        public ShowCaseBuilder setContentTypeFace(Typeface typeface) { this.typeface = typeface; return this; }

        public ShowCaseBuilder setTargetView(View view) { targetView = view; return this; }

        public ShowCaseBuilder setDismissType(DismissType type) { dismissType = type; return this; }

        public ShowCaseBuilder setContentTextSize(int size) { textSize = size; return this; }

        public ShowCaseBuilder setGuideListener(GuideListener listener) { this.listener = listener; return this; }

        public ShowCaseView build() { return new ShowCaseView(this); }
    }
}
