/*
 * Holds typed references to the eight ID-bearing views of the brand_collection_primary layout,
 * whose outer view is a RelativeLayout. inflate builds the view tree without attaching it, adds it
 * to a parent if asked, and then hands it to bind. bind looks up each view by ID in a fixed order.
 * It either builds the binding from all eight views or throws an exception that names the first ID
 * it could not find. getRoot returns the outer RelativeLayout.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandCollectionPrimaryBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView cardTag;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final LinearLayout layoutCashback;
    @NonNull
    public final AppCompatTextView name;
    @NonNull
    public final AppCompatTextView newCashBack;
    @NonNull
    public final AppCompatTextView oldCashBack;
    @NonNull
    public final AppCompatTextView rating;
    /**
     * A LinearLayout found under the ID root inside the tree. It is a different view from
     * rootView, the outer RelativeLayout that getRoot returns.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    private final RelativeLayout rootView;

    private BrandCollectionPrimaryBinding(@NonNull RelativeLayout rootView
            , @NonNull AppCompatImageView cardTag, @NonNull AppCompatImageView image
            , @NonNull LinearLayout layoutCashback, @NonNull AppCompatTextView name
            , @NonNull AppCompatTextView newCashBack, @NonNull AppCompatTextView oldCashBack
            , @NonNull AppCompatTextView rating, @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.cardTag = cardTag;
        this.image = image;
        this.layoutCashback = layoutCashback;
        this.name = name;
        this.newCashBack = newCashBack;
        this.oldCashBack = oldCashBack;
        this.rating = rating;
        this.root = root;
    }

    @NonNull
    public static BrandCollectionPrimaryBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so when a lookup returns null and control drops out
        // of the labeled block, id still holds the ID that failed. For example, if cardTag and
        // image are found but layoutCashback is not, the exception names layoutCashback and the
        // five later lookups never run.
        missingId:
        {
            id = R.id.cardTag;
            AppCompatImageView cardTag = rootView.findViewById(R.id.cardTag);
            if (cardTag != null) {
                id = R.id.image;
                AppCompatImageView image = rootView.findViewById(R.id.image);
                if (image != null) {
                    id = R.id.layoutCashback;
                    LinearLayout layoutCashback = rootView.findViewById(R.id.layoutCashback);
                    if (layoutCashback != null) {
                        id = R.id.name;
                        AppCompatTextView name = rootView.findViewById(R.id.name);
                        if (name != null) {
                            id = R.id.newCashBack;
                            AppCompatTextView newCashBack = rootView.findViewById(R.id.newCashBack);
                            if (newCashBack != null) {
                                id = R.id.oldCashBack;
                                AppCompatTextView oldCashBack = rootView.findViewById(R.id.oldCashBack);
                                if (oldCashBack != null) {
                                    id = R.id.rating;
                                    AppCompatTextView rating = rootView.findViewById(R.id.rating);
                                    if (rating != null) {
                                        id = R.id.root;
                                        LinearLayout root = rootView.findViewById(R.id.root);
                                        if (root != null) {
                                            // The cast only succeeds if the given view is a
                                            // RelativeLayout. Any other view type fails here with
                                            // a ClassCastException, even after all eight lookups
                                            // have succeeded.
                                            return new BrandCollectionPrimaryBinding((RelativeLayout) rootView
                                                    , cardTag, image, layoutCashback, name, newCashBack
                                                    , oldCashBack, rating, root);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name, so the message shows a
        // readable name instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BrandCollectionPrimaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent
            , boolean attachToParent) {
        // Passing false lets the parent supply layout parameters while the call still returns the
        // new view itself. Passing true would return the parent instead, and bind would then run
        // on the wrong root.
        View root = inflater.inflate(R.layout.brand_collection_primary, parent, false);
        if (attachToParent) {
            // The parent is dereferenced only on this path, so a non-null parent is required
            // whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
