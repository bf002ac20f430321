/*
 * Gives typed access to the views of the brand_grid layout, so callers can reach the image, name,
 * cashback and rating views without repeated lookups. inflate builds the layout without attaching
 * it, optionally adds it to the parent, then passes it to bind. bind looks up each child by id in
 * a fixed order and builds the holder only when every lookup succeeds. When a lookup returns null,
 * it throws NullPointerException naming the resource of the first missing view. The root view must
 * be a RelativeLayout, because bind casts it.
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

public final class BrandGridBinding implements ViewBinding {
    /**
     * The view passed to bind, returned by getRoot. It is separate from the public field root,
     * which is a child LinearLayout found under R.id.root.
     */
    private final RelativeLayout rootView;
    public final AppCompatImageView cardTag;
    public final AppCompatImageView image;
    public final LinearLayout layoutCard;
    public final LinearLayout layoutCashback;
    public final AppCompatTextView name;
    public final AppCompatTextView newCashBack;
    public final AppCompatTextView oldCashBack;
    public final AppCompatTextView rating;
    public final LinearLayout root;

    private BrandGridBinding(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, LinearLayout linearLayout, LinearLayout linearLayout2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, LinearLayout linearLayout3) {
        this.rootView = relativeLayout;
        this.cardTag = appCompatImageView;
        this.image = appCompatImageView2;
        this.layoutCard = linearLayout;
        this.layoutCashback = linearLayout2;
        this.name = appCompatTextView;
        this.newCashBack = appCompatTextView2;
        this.oldCashBack = appCompatTextView3;
        this.rating = appCompatTextView4;
        this.root = linearLayout3;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static BrandGridBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the parent only supplies layout params here. Adding the view
        // is left to the z branch, and when z is true viewGroup must be non-null or addView fails.
        View inflate = layoutInflater.inflate(R.layout.brand_grid, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static BrandGridBinding bind(View view) {
        // i always holds the id being looked up, so falling through to the throw reports the view
        // that failed. Example: if cardTag and image are found but layoutCard is missing, i is
        // R.id.layoutCard when the exception is built.
        int i = R.id.cardTag;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.cardTag);
        if (appCompatImageView != null) {
            i = R.id.image;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.image);
            if (appCompatImageView2 != null) {
                i = R.id.layoutCard;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutCard);
                if (linearLayout != null) {
                    i = R.id.layoutCashback;
                    LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.layoutCashback);
                    if (linearLayout2 != null) {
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
                                        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.root);
                                        if (linearLayout3 != null) {
                                            // Reached only when all nine lookups succeed. The root
                                            // cast throws ClassCastException if the layout root is
                                            // not a RelativeLayout.
                                            return new BrandGridBinding((RelativeLayout) view, appCompatImageView, appCompatImageView2, linearLayout, linearLayout2, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, linearLayout3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows a
        // readable id rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
