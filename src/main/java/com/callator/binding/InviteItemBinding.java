/*
 * Gives typed access to the dashboard_item_invite layout: a LinearLayout root with an included
 * section header and an invite image. inflate inflates without attaching, optionally adds the view
 * to the parent, and always returns the result of bind. bind resolves the header include through
 * SectionHeaderBinding.bind, then looks up the image, and throws NullPointerException naming the
 * first id it could not find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class InviteItemBinding implements ViewBinding {
    /**
     * Bound from the view with id R.id.headerSection. It holds a nested binding, not a View.
     */
    public final SectionHeaderBinding header;
    public final AppCompatImageView inviteImage;
    private final LinearLayout rootView;

    private InviteItemBinding(LinearLayout linearLayout, SectionHeaderBinding headerBinding, AppCompatImageView appCompatImageView) {
        this.rootView = linearLayout;
        this.header = headerBinding;
        this.inviteImage = appCompatImageView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static InviteItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent supplies layout params only. A true z requires a non-null parent for addView.
        View inflate = layoutInflater.inflate(R.layout.dashboard_item_invite, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * SectionHeaderBinding.bind checks the included layout's own children, and any exception from it
     * propagates unchanged.
     */
    public static InviteItemBinding bind(View view) {
        // i names the header id until the header is found. It moves to R.id.inviteImage only when
        // that lookup is the one that fails.
        int i = R.id.headerSection;
        View findViewById = view.findViewById(R.id.headerSection);
        if (findViewById != null) {
            SectionHeaderBinding bind = SectionHeaderBinding.bind(findViewById);
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.inviteImage);
            if (appCompatImageView != null) {
                // Reached only when both the header and the image exist. The root must be a
                // LinearLayout.
                return new InviteItemBinding((LinearLayout) view, bind, appCompatImageView);
            }
            i = R.id.inviteImage;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
