/*
 * Wraps a layout whose LinearLayout root contains a title text under R.id.title. Only bind is
 * offered, so callers inflate the view themselves.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * The root LinearLayout is also exposed as titleLayout.
 */
public final class TitleBinding implements ViewBinding {

    // The root layout itself.
    public final LinearLayout titleLayout;
    public final AppCompatTextView title;
    private final LinearLayout rootView;

    private TitleBinding(LinearLayout linearLayout, LinearLayout linearLayout2, AppCompatTextView appCompatTextView) {
        this.rootView = linearLayout;
        this.titleLayout = linearLayout2;
        this.title = appCompatTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static TitleBinding bind(View view) {
        // The cast happens before the lookup, so a root of another type fails with
        // ClassCastException before the title is checked.
        LinearLayout linearLayout = (LinearLayout) view;
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.title);
        if (appCompatTextView != null) {
            return new TitleBinding((LinearLayout) view, linearLayout, appCompatTextView);
        }
        // Thrown only when the title is missing, so the id in the message is always R.id.title.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title)));
    }
}
