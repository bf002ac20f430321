/*
 * Gives typed access to the search_item layout: a LinearLayout root holding a recent-search icon
 * and a word text. The root is exposed twice, as rootView through getRoot and as itemLayout.
 * inflate inflates the layout without attaching it, adds it when asked, and hands it to bind. bind
 * requires both children and throws NullPointerException naming the first missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class SearchItemBinding implements ViewBinding {

    // The root layout itself.
    public final LinearLayout itemLayout;
    /**
     * Found under R.id.recent. It is the first required child checked by bind.
     */
    public final AppCompatImageView recent;
    private final LinearLayout rootView;
    public final AppCompatTextView word;

    private SearchItemBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, LinearLayout linearLayout2, AppCompatTextView appCompatTextView) {
        this.rootView = linearLayout;
        this.recent = appCompatImageView;
        this.itemLayout = linearLayout2;
        this.word = appCompatTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SearchItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent supplies layout params. A non-null parent is needed when z is true, because
        // the view is added to it.
        View inflate = layoutInflater.inflate(R.layout.search_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static SearchItemBinding bind(View view) {
        // If recent is missing, i keeps its starting value and the message names R.id.recent.
        // Otherwise i changes only when word is missing.
        int i = R.id.recent;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.recent);
        if (appCompatImageView != null) {
            // The root cast happens after recent is found, so a missing recent is reported before
            // any ClassCastException from the root type.
            LinearLayout linearLayout = (LinearLayout) view;
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.word);
            if (appCompatTextView != null) {
                // The same LinearLayout is passed as both rootView and itemLayout.
                return new SearchItemBinding(linearLayout, appCompatImageView, linearLayout, appCompatTextView);
            }
            i = R.id.word;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
