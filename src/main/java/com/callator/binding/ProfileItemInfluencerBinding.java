/*
 * Binds the profile_item_influencer layout: a LinearLayout root holding one text view under the ID
 * register. bind throws an exception naming that ID if the view is absent, and inflate builds the
 * tree, optionally attaches it, and binds it.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ProfileItemInfluencerBinding implements ViewBinding {

    @NonNull
    public final AppCompatTextView register;
    @NonNull
    private final LinearLayout rootView;

    private ProfileItemInfluencerBinding(@NonNull LinearLayout rootView
            , @NonNull AppCompatTextView register) {
        this.rootView = rootView;
        this.register = register;
    }

    @NonNull
    public static ProfileItemInfluencerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // With only one lookup, id can name nothing but register when the exception is thrown.
            id = R.id.register;
            AppCompatTextView register = rootView.findViewById(R.id.register);
            if (register != null) {
                // The outer view must be a LinearLayout for this cast to succeed.
                return new ProfileItemInfluencerBinding((LinearLayout) rootView, register);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileItemInfluencerBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated view rather than the parent, so bind always receives
        // the item root.
        View root = inflater.inflate(R.layout.profile_item_influencer, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true, because it is
            // dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
