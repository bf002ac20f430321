/*
 * Gives typed access to the dashboard_item_get_started layout: a LinearLayout root holding an
 * included section header and an image. inflate inflates the layout without attaching it,
 * optionally adds it to the parent, and passes it to bind. bind builds the nested header binding
 * first, then finds the image. A missing view is reported as a NullPointerException naming its id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardGetStartedBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * A nested binding for the included header layout, not a View. Its root comes from
     * header.getRoot().
     */
    public final SectionHeaderBinding header;
    public final AppCompatImageView image;

    private DashboardGetStartedBinding(LinearLayout linearLayout, SectionHeaderBinding headerBinding, AppCompatImageView appCompatImageView) {
        this.rootView = linearLayout;
        this.header = headerBinding;
        this.image = appCompatImageView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DashboardGetStartedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent only supplies layout params. When z is true it must be non-null, because the
        // view is then added to it.
        View inflate = layoutInflater.inflate(R.layout.dashboard_item_get_started, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The header view is found by id, and SectionHeaderBinding.bind then checks that layout's own
     * children. Any exception from it propagates unchanged.
     */
    public static DashboardGetStartedBinding bind(View view) {
        // i starts at the header id and is changed to the image id only after the header is found
        // and the image is missing. This way the message names whichever view failed first.
        int i = R.id.header;
        View findViewById = view.findViewById(R.id.header);
        if (findViewById != null) {
            SectionHeaderBinding bind = SectionHeaderBinding.bind(findViewById);
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.image);
            if (appCompatImageView != null) {
                // The root is cast to LinearLayout, so a layout with another root type fails here.
                return new DashboardGetStartedBinding((LinearLayout) view, bind, appCompatImageView);
            }
            i = R.id.image;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
