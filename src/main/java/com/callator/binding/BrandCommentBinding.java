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
import com.callator.ui.view.ReadMoreTextExpandable;

/**
 * View binding for layout/layout_brand_comment.xml,
 * implementing the androidx.viewbinding.ViewBinding interface.
 */
public final class BrandCommentBinding implements ViewBinding
{

    /** The rootLayout of the inflated layout.**/
    private final LinearLayout rootLayout;

    /** The name resource object of {@link ReadMoreTextExpandable desc} -> "@+id/desc" **/
    @NonNull
    public final ReadMoreTextExpandable desc;

    /** The name resource object of {@link AppCompatTextView handle} -> "@+id/handle" **/
    @NonNull
    public final AppCompatTextView handle;

    /** The name resource object of {@link AppCompatTextView helpfulCount} -> "@+id/helpfulCount" **/
    @NonNull
    public final AppCompatTextView helpfulCount;

    /** The name resource object of {@link LinearLayout layoutReply} -> "@+id/layoutReply" **/
    @NonNull
    public final LinearLayout layoutReply;

    /** The name resource object of {@link AppCompatTextView name} -> "@+id/name" **/
    @NonNull
    public final AppCompatTextView name;

    /** The name resource object of {@link AppCompatImageView overFlowIcon} -> "@+id/overFlowIcon" **/
    @NonNull
    public final AppCompatImageView overFlowIcon;

    /** The name resource object of {@link AppCompatImageView profileImage} -> "@+id/profileImage" **/
    @NonNull
    public final AppCompatImageView profileImage;

    /** The root view itself, as {@link LinearLayout parentLayout}. **/
    @NonNull
    public final LinearLayout parentLayout;

    /** The name resource object of {@link BadgeViewBinding tagLayout} -> "@+id/tagLayout" **/
    @NonNull
    public final BadgeViewBinding tagLayout;

    /** The name resource object of {@link AppCompatTextView time} -> "@+id/time" **/
    @NonNull
    public final AppCompatTextView time;

    /** The name resource object of {@link AppCompatTextView userHelpful} -> "@+id/userHelpful" **/
    @NonNull
    public final AppCompatTextView userHelpful;

    // Instantiation of BrandCommentBinding initialized with private constructor.
    private BrandCommentBinding(@NonNull LinearLayout rootLayout,
        @NonNull ReadMoreTextExpandable desc,
        @NonNull AppCompatTextView handle,
        @NonNull AppCompatTextView helpfulCount,
        @NonNull LinearLayout layoutReply,
        @NonNull AppCompatTextView name,
        @NonNull AppCompatImageView overFlowIcon,
        @NonNull AppCompatImageView profileImage,
        @NonNull LinearLayout parentLayout,
        @NonNull BadgeViewBinding tagLayout,
        @NonNull AppCompatTextView time,
        @NonNull AppCompatTextView userHelpful)
    {
        // rootLayout and parentLayout receive the same view from bind, and getRoot returns
        // rootLayout.
        this.rootLayout = rootLayout;
        this.desc = desc;
        this.handle = handle;
        this.helpfulCount = helpfulCount;
        this.layoutReply = layoutReply;
        this.name = name;
        this.overFlowIcon = overFlowIcon;
        this.profileImage = profileImage;
        this.parentLayout = parentLayout;
        this.tagLayout = tagLayout;
        this.time = time;
        this.userHelpful = userHelpful;
    }; // private BrandCommentBinding

    /**
     * The getRoot() method returns the rootLayout of the inflated layout of the bindingObject.
     *
     * @return the rootLayout instance of {@link LinearLayout LinearLayout}.
     */
    @NonNull
    @Override
    public LinearLayout getRoot()
    {
        return this.rootLayout;
    }; // getRoot

    /**
     * Inflates layout/layout_brand_comment.xml and binds its views into a {@link BrandCommentBinding BrandCommentBinding}.
     *
     * @param inflater       - A {@link LayoutInflater LayoutInflater} instance is required to get the inflate method invoked.
     * @param container      - Parent {@link ViewGroup ViewGroup} used for the layout parameters of the inflated view.
     * @param attachToParent - whether the inflated view is added to {@code container}.
     *
     * @return the {@link BrandCommentBinding BrandCommentBinding} of the inflated view.
     */
    @NonNull
    public static BrandCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent)
    {
        // attachToRoot is passed as false even when attachToParent is true. With true, inflate
        // would return the container instead of the layout's own root, and bind needs that root as
        // a LinearLayout. The container still supplies layout params for the root.
        View rootView = inflater.inflate(R.layout.layout_brand_comment, container, false);
        if (attachToParent)
        {
            // Reached only when attachToParent is true. The container must then be non-null, since
            // it is dereferenced here.
            container.addView(rootView);
        }; // if (attachToParent)

        // If bind throws, a view added to the container above stays attached.
        return bind(rootView);
    }; // inflate

    /**
     * This method looks up the required views and invokes the private constructor to build the BrandCommentBinding.
     *
     * @param rootView  - root {@link View view} of the inflated layout.
     *
     * @return the {@link BrandCommentBinding BrandCommentBinding} of the given view.
     * @throws NullPointerException if a required view is missing.
     */
    @NonNull
    public static BrandCommentBinding bind(@NonNull View rootView)
    {
        // The lookups are nested and run in a fixed order, so the first missing view in that order
        // is the one reported and later views are not searched. Each missing case throws
        // NullPointerException carrying the resource name of the id that failed.
        ReadMoreTextExpandable desc = rootView.findViewById(R.id.desc);
        if (desc!=null)
        {
            AppCompatTextView handle = rootView.findViewById(R.id.handle);
            if (handle!=null)
            {
                AppCompatTextView helpfulCount = rootView.findViewById(R.id.helpfulCount);
                if (helpfulCount!=null)
                {
                    LinearLayout layoutReply = rootView.findViewById(R.id.layoutReply);
                    if (layoutReply!=null)
                    {
                        AppCompatTextView name = rootView.findViewById(R.id.name);
                        if (name!=null)
                        {
                            AppCompatImageView overFlowIcon = rootView.findViewById(R.id.overFlowIcon);
                            if (overFlowIcon!=null)
                            {
                                AppCompatImageView profileImage = rootView.findViewById(R.id.profileImage);
                                if (profileImage!=null)
                                {
                                    // This unchecked cast requires the layout root to be a
                                    // LinearLayout. Any other root type throws ClassCastException
                                    // here instead of the NullPointerException used for missing
                                    // children. parentLayout is the root itself, not a child found
                                    // by id.
                                    LinearLayout parentLayout = ((LinearLayout) rootView);
                                    View tagLayoutView = rootView.findViewById(R.id.tagLayout);
                                    if (tagLayoutView!=null)
                                    {
                                        // tagLayout is bound through BadgeViewBinding before time
                                        // and userHelpful are checked, so a failure inside that
                                        // nested bind surfaces ahead of theirs.
                                        BadgeViewBinding tagLayout = BadgeViewBinding.bind(tagLayoutView);
                                        AppCompatTextView time = rootView.findViewById(R.id.time);
                                        if (time!=null)
                                        {
                                            AppCompatTextView userHelpful = rootView.findViewById(R.id.userHelpful);
                                            if (userHelpful!=null)
                                            {
                                                // Every child looked up by id is non-null on
                                                // reaching this point. The root is passed twice, as
                                                // rootLayout and as parentLayout.
                                                return new BrandCommentBinding(((LinearLayout) rootView),
                                                                               desc,
                                                                               handle,
                                                                               helpfulCount,
                                                                               layoutReply,
                                                                               name,
                                                                               overFlowIcon,
                                                                               profileImage,
                                                                               parentLayout,
                                                                               tagLayout,
                                                                               time,
                                                                               userHelpful); // BrandCommentBinding
                                            }
                                            else
                                            {
                                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.userHelpful)));
                                            } // else (userHelpful)
                                        } // if (time)
                                        else
                                        {
                                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.time)));
                                        } // else (time)
                                    } // if (tagLayout)
                                    else
                                    {
                                        // Despite its name, packageName holds the full resource
                                        // name from getResourceName, in the form
                                        // package:type/entry, not just the package.
                                        String packageName = rootView.getResources().getResourceName(R.id.tagLayout);
                                        throw new NullPointerException("Missing required view with ID: ".concat(packageName));
                                    } // else (tagLayout)
                                } // if (profileImage)
                                else
                                {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.profileImage)));
                                } // else (profileImage)
                            } // if (overFlowIcon)
                            else
                            {
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.overFlowIcon)));
                            } // else (overFlowIcon)
                        } // if (name)
                        else
                        {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
                        } // else (name)
                    } // if (layoutReply)
                    else
                    {
                        String packageName = rootView.getResources().getResourceName(R.id.layoutReply);
                        throw new NullPointerException("Missing required view with ID: ".concat(packageName));
                    } // else (layoutReply)
                } // if (helpfulCount)
                else
                {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.helpfulCount)));
                } // else (helpfulCount)
            } // if (handle)
            else
            {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.handle)));
            } // else (handle)
        } // if (desc)
        else
        {
            // getResourceName throws Resources.NotFoundException if the id is unknown to these
            // resources, so the NullPointerException is only built for ids present in the resource
            // table.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.desc)));
        } // else (desc)
    }; // bind

} // public final class BrandCommentBinding
