/*
 * Binds the layout_review_comments layout, a LinearLayout holding a ReadMoreTextView comment,
 * handle, name and time texts, a profile image, an overflow icon and an included badge layout.
 * bind looks up the views in order, binding the badge include as soon as it is found, and throws
 * an exception naming the first missing ID. Its root field is the outer view itself rather than a
 * child. inflate creates the tree, optionally attaches it, and returns the result of bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.callator.ui.view.ReadMoreTextView;

public final class ReviewCommentsBinding implements ViewBinding {

    @NonNull
    public final ReadMoreTextView comment;
    @NonNull
    public final AppCompatTextView handle;
    @NonNull
    public final AppCompatTextView name;
    @NonNull
    public final AppCompatImageView overFlowIcon;
    @NonNull
    public final AppCompatImageView profileImage;
    @NonNull
    private final LinearLayout rootView;
    /**
     * Not looked up by ID: bind assigns it the outer view itself, so root and rootView hold the
     * same LinearLayout.
     */
    @NonNull
    public final LinearLayout root;
    /**
     * Binding of the included layout that bind finds under the ID tagLayout.
     */
    @NonNull
    public final BadgeViewBinding tagLayout;
    @NonNull
    public final AppCompatTextView time;

    private ReviewCommentsBinding(@NonNull LinearLayout rootView, @NonNull ReadMoreTextView comment
            , @NonNull AppCompatTextView handle, @NonNull AppCompatTextView name
            , @NonNull AppCompatImageView overFlowIcon, @NonNull AppCompatImageView profileImage
            , @NonNull LinearLayout root, @NonNull BadgeViewBinding tagLayout
            , @NonNull AppCompatTextView time) {
        this.rootView = rootView;
        this.comment = comment;
        this.handle = handle;
        this.name = name;
        this.overFlowIcon = overFlowIcon;
        this.profileImage = profileImage;
        this.root = root;
        this.tagLayout = tagLayout;
        this.time = time;
    }

    @NonNull
    public static ReviewCommentsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is updated before each lookup, so a null result leaves it naming the failed view.
            // For example, if comment and handle are found but name is not, the exception names
            // name and no later lookup runs.
            id = R.id.comment;
            ReadMoreTextView comment = rootView.findViewById(R.id.comment);
            if (comment != null) {
                id = R.id.handle;
                AppCompatTextView handle = rootView.findViewById(R.id.handle);
                if (handle != null) {
                    id = R.id.name;
                    AppCompatTextView name = rootView.findViewById(R.id.name);
                    if (name != null) {
                        id = R.id.overFlowIcon;
                        AppCompatImageView overFlowIcon = rootView.findViewById(R.id.overFlowIcon);
                        if (overFlowIcon != null) {
                            id = R.id.profileImage;
                            AppCompatImageView profileImage = rootView.findViewById(R.id.profileImage);
                            if (profileImage != null) {
                                // root is the outer view, cast rather than searched for, so it has
                                // no missing-ID check. The cast still requires the outer view to
                                // be a LinearLayout.
                                LinearLayout root = (LinearLayout) rootView;
                                id = R.id.tagLayout;
                                View tagLayout = rootView.findViewById(R.id.tagLayout);
                                if (tagLayout != null) {
                                    // The badge include is bound as soon as its view is found, so
                                    // any exception from BadgeViewBinding.bind surfaces before
                                    // time is looked up.
                                    BadgeViewBinding bindingTagLayout = BadgeViewBinding.bind(tagLayout);
                                    id = R.id.time;
                                    AppCompatTextView time = rootView.findViewById(R.id.time);
                                    if (time != null) {
                                        return new ReviewCommentsBinding((LinearLayout) rootView, comment
                                                , handle, name, overFlowIcon, profileImage, root
                                                , bindingTagLayout, time);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ReviewCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent
            , boolean attachToParent) {
        // Passing false returns the new view itself rather than the parent, so bind runs on the
        // comment row. The parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.layout_review_comments, parent, false);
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
