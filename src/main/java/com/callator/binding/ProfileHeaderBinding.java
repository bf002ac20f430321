/*
 * Binds the profile_item_header layout, whose outer view is a RelativeLayout holding an address
 * text, a level text, a profile image and an inner LinearLayout with the ID root. bind looks up
 * these four views in order and throws an exception naming the first ID it cannot find. inflate
 * builds the tree, optionally attaches it, and returns the result of bind.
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

public final class ProfileHeaderBinding implements ViewBinding {

    @NonNull
    public final AppCompatTextView address;
    @NonNull
    public final AppCompatTextView level;
    @NonNull
    public final AppCompatImageView profileImage;
    /**
     * The inner LinearLayout with the ID root. It is not the outer RelativeLayout that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    private final RelativeLayout rootView;

    private ProfileHeaderBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView address
            , @NonNull AppCompatTextView level, @NonNull AppCompatImageView profileImage
            , @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.address = address;
        this.level = level;
        this.profileImage = profileImage;
        this.root = root;
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup, so it names the view that failed. For example, if
            // address and level are found but profileImage is not, the exception names
            // profileImage and root is never looked up.
            id = R.id.address;
            AppCompatTextView address = rootView.findViewById(R.id.address);
            if (address != null) {
                id = R.id.level;
                AppCompatTextView level = rootView.findViewById(R.id.level);
                if (level != null) {
                    id = R.id.profileImage;
                    AppCompatImageView profileImage = rootView.findViewById(R.id.profileImage);
                    if (profileImage != null) {
                        id = R.id.root;
                        LinearLayout root = rootView.findViewById(R.id.root);
                        if (root != null) {
                            // The outer view must be a RelativeLayout for this cast to succeed.
                            return new ProfileHeaderBinding((RelativeLayout) rootView, address, level
                                    , profileImage
                                    , root);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the new view itself instead of the parent, so bind runs on the
        // header root. The parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.profile_item_header, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true, because it is
            // dereferenced here.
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
