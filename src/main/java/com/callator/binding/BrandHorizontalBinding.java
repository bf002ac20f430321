/*
 * Gives typed access to the views of the brand_horizontal layout: tag and brand images, the
 * cashback block with old and new values, the name, the rating and an inner root layout. inflate
 * inflates the layout without attaching it, attaches it only on request, and always ends in bind.
 * bind finds each child by id in a fixed order, constructs the holder once all are present, and
 * otherwise throws NullPointerException naming the first id that was not found. The root passed to
 * bind is cast to RelativeLayout.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandHorizontalBinding implements ViewBinding {

    public final AppCompatImageView cardTag;
    public final AppCompatImageView image;
    public final LinearLayout layoutCashback;
    public final AppCompatTextView name;
    public final AppCompatTextView newCashBack;
    public final AppCompatTextView oldCashBack;
    public final AppCompatTextView rating;
    public final LinearLayout root;
    /**
     * The view passed to bind and returned by getRoot. It differs from the public field root,
     * which is a child found under R.id.root.
     */
    private final RelativeLayout rootView;

    private BrandHorizontalBinding(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, LinearLayout linearLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, LinearLayout linearLayout2) {
        this.rootView = relativeLayout;
        this.cardTag = appCompatImageView;
        this.image = appCompatImageView2;
        this.layoutCashback = linearLayout;
        this.name = appCompatTextView;
        this.newCashBack = appCompatTextView2;
        this.oldCashBack = appCompatTextView3;
        this.rating = appCompatTextView4;
        this.root = linearLayout2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static BrandHorizontalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent is used only for layout params. When z is true the view is added afterwards,
        // which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.brand_horizontal, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static BrandHorizontalBinding bind(View view) {
        // i is updated before each lookup, so the exception names the view that was missing.
        // Example: if name is absent, i is R.id.name and the later lookups never run.
        int i = R.id.cardTag;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.cardTag);
        if (appCompatImageView != null) {
            i = R.id.image;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.image);
            if (appCompatImageView2 != null) {
                i = R.id.layoutCashback;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutCashback);
                if (linearLayout != null) {
                    i = R.id.name;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.name);
                    if (appCompatTextView != null) {
                        i = R.id.newCashBack;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.newCashBack);
                        if (appCompatTextView2 != null) {
                            i = R.id.oldCashBack;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) view.findViewById(R.id.oldCashBack);
                            if (appCompatTextView3 != null) {
                                i = R.id.rating;
                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) view.findViewById(R.id.rating);
                                if (appCompatTextView4 != null) {
                                    i = R.id.root;
                                    LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.root);
                                    if (linearLayout2 != null) {
                                        // Reached only after all eight child lookups return
                                        // non-null. A root that is not a RelativeLayout fails here
                                        // with ClassCastException.
                                        return new BrandHorizontalBinding((RelativeLayout) view, appCompatImageView, appCompatImageView2, linearLayout, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, linearLayout2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message uses the resource name of i, the id of the first lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
