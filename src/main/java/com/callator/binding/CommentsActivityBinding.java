/*
 * Binds the activity_comments layout, whose root must be a RelativeLayout, to one final field per
 * required child view. bind looks the ids up in a fixed order inside the labeled block missingId.
 * Before each lookup it records the id, so a failed lookup breaks out with that id still set, and
 * the code after the block throws a NullPointerException naming it. Included layouts are found as
 * plain views and wrapped by their own binding classes' bind methods. Both inflate overloads
 * inflate without attaching and then end in bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.callator.ui.view.ReadMoreTextExpandable;

/**
 * Holds view references only; it keeps no variables, dirty flags or observers, so nothing here has
 * to be rebound after a view changes.
 */
public final class CommentsActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object as parentLayout, since both come from casting the
     * view passed to bind.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Filled from the view with id R.id.LayoutHelpful, whose name differs from this field's in
     * case and word order.
     */
    @NonNull
    public final LinearLayout helpfulLayout;
    @NonNull
    public final LinearLayout bottomReview;
    @NonNull
    public final AppCompatImageView brandBadImage;
    @NonNull
    public final AppCompatTextView brandBadgeName;
    @NonNull
    public final AppCompatTextView brandHandle;
    @NonNull
    public final AppCompatTextView brandHelpful;
    @NonNull
    public final AppCompatImageView brandImage;
    @NonNull
    public final ReadMoreTextExpandable brandMessage;
    @NonNull
    public final AppCompatTextView brandName;
    @NonNull
    public final LinearLayout brandRoot;
    @NonNull
    public final AppCompatTextView brandTime;
    /**
     * A BrandItemBinding wrapped around the included view with id cashbackHeader, not the view
     * itself.
     */
    @NonNull
    public final BrandItemBinding cashbackHeader;
    @NonNull
    public final AppCompatEditText comment;
    @NonNull
    public final LinearLayout commentsContainer;
    @NonNull
    public final AppCompatTextView dateTime;
    @NonNull
    public final AppCompatTextView editReview;
    @NonNull
    public final AppCompatTextView handle;
    @NonNull
    public final AppCompatTextView helpfulCount;
    @NonNull
    public final AppCompatImageView helpfulIcon;
    @NonNull
    public final AppCompatTextView imageCount;
    @NonNull
    public final LinearLayout layoutComments;
    @NonNull
    public final LinearLayout layoutReply;
    @NonNull
    public final LinearLayout linearParent;
    /**
     * loaderLayout and pagingLoading are two separate LoaderBinding instances over two different
     * views, so each can be changed on its own.
     */
    @NonNull
    public final LoaderBinding loaderLayout;
    @NonNull
    public final ReadMoreTextExpandable message;
    @NonNull
    public final NestedScrollView nestedScroll;
    @NonNull
    public final AppCompatImageView overFlow;
    @NonNull
    public final AppCompatImageView overFlowIcon;
    @NonNull
    public final LoaderBinding pagingLoading;
    @NonNull
    public final AppCompatImageView profileImage;
    @NonNull
    public final AppCompatTextView rating;
    @NonNull
    public final RecyclerView recycler;
    /**
     * Needs no lookup: it is the root itself, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout parentLayout;
    @NonNull
    public final RecyclerView rvPhotos;
    @NonNull
    public final AppCompatImageView send;
    @NonNull
    public final LinearLayout specialBrandsRoot;
    /**
     * A BadgeViewBinding wrapped around the view with id tagLayout.
     */
    @NonNull
    public final BadgeViewBinding tagLayout;
    @NonNull
    public final AppCompatTextView timer;
    /**
     * A LayoutToolbarFontScrollBinding wrapped around the view with id toolbarView.
     */
    @NonNull
    public final LayoutToolbarFontScrollBinding toolbarView;
    @NonNull
    public final AppCompatTextView totalComments;
    @NonNull
    public final AppCompatTextView totalHelpful;
    @NonNull
    public final AppCompatTextView txtHelpful;
    @NonNull
    public final AppCompatTextView userCommentCount;
    @NonNull
    public final AppCompatTextView userName;

    /**
     * Several parameters share a type, for example the many AppCompatTextView ones. Swapping two
     * of them here or at the call in bind would still compile but would store the wrong view in a
     * field, so the two lists must stay in the same order.
     */
    private CommentsActivityBinding(@NonNull RelativeLayout rootLayout,
        @NonNull LinearLayout helpfulLayout,
        @NonNull LinearLayout bottomReview,
        @NonNull AppCompatImageView brandBadImage,
        @NonNull AppCompatTextView brandBadgeName,
        @NonNull AppCompatTextView brandHandle,
        @NonNull AppCompatTextView brandHelpful,
        @NonNull AppCompatImageView brandImage,
        @NonNull ReadMoreTextExpandable brandMessage,
        @NonNull AppCompatTextView brandName,
        @NonNull LinearLayout brandRoot,
        @NonNull AppCompatTextView brandTime,
        @NonNull BrandItemBinding cashbackHeader,
        @NonNull AppCompatEditText comment,
        @NonNull LinearLayout commentsContainer,
        @NonNull AppCompatTextView dateTime,
        @NonNull AppCompatTextView editReview,
        @NonNull AppCompatTextView handle,
        @NonNull AppCompatTextView helpfulCount,
        @NonNull AppCompatImageView helpfulIcon,
        @NonNull AppCompatTextView imageCount,
        @NonNull LinearLayout layoutComments,
        @NonNull LinearLayout layoutReply,
        @NonNull LinearLayout linearParent,
        @NonNull LoaderBinding loaderLayout,
        @NonNull ReadMoreTextExpandable message,
        @NonNull NestedScrollView nestedScroll,
        @NonNull AppCompatImageView overFlow,
        @NonNull AppCompatImageView overFlowIcon,
        @NonNull LoaderBinding pagingLoading,
        @NonNull AppCompatImageView profileImage,
        @NonNull AppCompatTextView rating,
        @NonNull RecyclerView recycler,
        @NonNull RelativeLayout parentLayout,
        @NonNull RecyclerView rvPhotos,
        @NonNull AppCompatImageView send,
        @NonNull LinearLayout specialBrandsRoot,
        @NonNull BadgeViewBinding tagLayout,
        @NonNull AppCompatTextView timer,
        @NonNull LayoutToolbarFontScrollBinding toolbarView,
        @NonNull AppCompatTextView totalComments,
        @NonNull AppCompatTextView totalHelpful,
        @NonNull AppCompatTextView txtHelpful,
        @NonNull AppCompatTextView userCommentCount,
        @NonNull AppCompatTextView userName) {
        this.rootLayout = rootLayout;
        this.helpfulLayout = helpfulLayout;
        this.bottomReview = bottomReview;
        this.brandBadImage = brandBadImage;
        this.brandBadgeName = brandBadgeName;
        this.brandHandle = brandHandle;
        this.brandHelpful = brandHelpful;
        this.brandImage = brandImage;
        this.brandMessage = brandMessage;
        this.brandName = brandName;
        this.brandRoot = brandRoot;
        this.brandTime = brandTime;
        this.cashbackHeader = cashbackHeader;
        this.comment = comment;
        this.commentsContainer = commentsContainer;
        this.dateTime = dateTime;
        this.editReview = editReview;
        this.handle = handle;
        this.helpfulCount = helpfulCount;
        this.helpfulIcon = helpfulIcon;
        this.imageCount = imageCount;
        this.layoutComments = layoutComments;
        this.layoutReply = layoutReply;
        this.linearParent = linearParent;
        this.loaderLayout = loaderLayout;
        this.message = message;
        this.nestedScroll = nestedScroll;
        this.overFlow = overFlow;
        this.overFlowIcon = overFlowIcon;
        this.pagingLoading = pagingLoading;
        this.profileImage = profileImage;
        this.rating = rating;
        this.recycler = recycler;
        this.parentLayout = parentLayout;
        this.rvPhotos = rvPhotos;
        this.send = send;
        this.specialBrandsRoot = specialBrandsRoot;
        this.tagLayout = tagLayout;
        this.timer = timer;
        this.toolbarView = toolbarView;
        this.totalComments = totalComments;
        this.totalHelpful = totalHelpful;
        this.txtHelpful = txtHelpful;
        this.userCommentCount = userCommentCount;
        this.userName = userName;
    }

    /**
     * Returns the RelativeLayout root, the same instance that bind received.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With a null parent the root's layout_ attributes produce no LayoutParams, so the caller or a
     * later addView must supply them.
     */
    @NonNull
    public static CommentsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Always inflates with attach false so that LayoutInflater returns the layout's own root
        // rather than the parent. The parent is used only to build LayoutParams.
        View root = inflater.inflate(R.layout.activity_comments, parent, false);
        // With attachToParent true the parent must be non-null; otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind gets the newly inflated root, so it searches only this layout's views.
        return bind(root);
    }

    /**
     * findViewById searches rootView and its descendants. Every listed id must be present, and
     * rootView must be a RelativeLayout or the casts below throw ClassCastException. When several
     * views are missing, only the first one in this order is reported.
     */
    @NonNull
    public static CommentsActivityBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup. After a break it names the view that was not
        // found, which is the only path that reaches the throw below.
        int id;
        // Leaving this block by break skips the return and falls through to the exception.
        // Finishing it normally always ends in the return, so the code after it never runs on
        // success.
        missingId: {
            // id is set before every lookup. If it were set after one, a break would report the
            // previous view's id instead of the missing one.
            id = R.id.LayoutHelpful;
            LinearLayout helpfulLayout = rootView.findViewById(R.id.LayoutHelpful);
            if (helpfulLayout == null) {
                break missingId;
            }

            id = R.id.bottomReview;
            LinearLayout bottomReview = rootView.findViewById(R.id.bottomReview);
            if (bottomReview == null) {
                break missingId;
            }

            id = R.id.brandBadImage;
            AppCompatImageView brandBadImage = rootView.findViewById(R.id.brandBadImage);
            if (brandBadImage == null) {
                break missingId;
            }

            id = R.id.brandBadgeName;
            AppCompatTextView brandBadgeName = rootView.findViewById(R.id.brandBadgeName);
            if (brandBadgeName == null) {
                break missingId;
            }

            id = R.id.brandHandle;
            AppCompatTextView brandHandle = rootView.findViewById(R.id.brandHandle);
            if (brandHandle == null) {
                break missingId;
            }

            id = R.id.brandHelpful;
            AppCompatTextView brandHelpful = rootView.findViewById(R.id.brandHelpful);
            if (brandHelpful == null) {
                break missingId;
            }

            id = R.id.brandImage;
            AppCompatImageView brandImage = rootView.findViewById(R.id.brandImage);
            if (brandImage == null) {
                break missingId;
            }

            id = R.id.brandMessage;
            ReadMoreTextExpandable brandMessage = rootView.findViewById(R.id.brandMessage);
            if (brandMessage == null) {
                break missingId;
            }

            id = R.id.brandName;
            AppCompatTextView brandName = rootView.findViewById(R.id.brandName);
            if (brandName == null) {
                break missingId;
            }

            id = R.id.brandRoot;
            LinearLayout brandRoot = rootView.findViewById(R.id.brandRoot);
            if (brandRoot == null) {
                break missingId;
            }

            id = R.id.brandTime;
            AppCompatTextView brandTime = rootView.findViewById(R.id.brandTime);
            if (brandTime == null) {
                break missingId;
            }

            // Included layouts are first found as plain Views, then handed to their binding class.
            // The null check comes before the wrap, so a missing include is reported with its own
            // id.
            id = R.id.cashbackHeader;
            View cashbackHeader = rootView.findViewById(R.id.cashbackHeader);
            if (cashbackHeader == null) {
                break missingId;
            }
            // Bound only after the null check, so BrandItemBinding.bind never receives null from
            // here.
            BrandItemBinding _cashbackHeader = BrandItemBinding.bind(cashbackHeader);

            id = R.id.comment;
            AppCompatEditText comment = rootView.findViewById(R.id.comment);
            if (comment == null) {
                break missingId;
            }

            id = R.id.commentsContainer;
            LinearLayout commentsContainer = rootView.findViewById(R.id.commentsContainer);
            if (commentsContainer == null) {
                break missingId;
            }

            id = R.id.dateTime;
            AppCompatTextView dateTime = rootView.findViewById(R.id.dateTime);
            if (dateTime == null) {
                break missingId;
            }

            id = R.id.editReview;
            AppCompatTextView editReview = rootView.findViewById(R.id.editReview);
            if (editReview == null) {
                break missingId;
            }

            id = R.id.handle;
            AppCompatTextView handle = rootView.findViewById(R.id.handle);
            if (handle == null) {
                break missingId;
            }

            id = R.id.helpfulCount;
            AppCompatTextView helpfulCount = rootView.findViewById(R.id.helpfulCount);
            if (helpfulCount == null) {
                break missingId;
            }

            id = R.id.helpfulIcon;
            AppCompatImageView helpfulIcon = rootView.findViewById(R.id.helpfulIcon);
            if (helpfulIcon == null) {
                break missingId;
            }

            id = R.id.imageCount;
            AppCompatTextView imageCount = rootView.findViewById(R.id.imageCount);
            if (imageCount == null) {
                break missingId;
            }

            id = R.id.layoutComments;
            LinearLayout layoutComments = rootView.findViewById(R.id.layoutComments);
            if (layoutComments == null) {
                break missingId;
            }

            id = R.id.layoutReply;
            LinearLayout layoutReply = rootView.findViewById(R.id.layoutReply);
            if (layoutReply == null) {
                break missingId;
            }

            id = R.id.linearParent;
            LinearLayout linearParent = rootView.findViewById(R.id.linearParent);
            if (linearParent == null) {
                break missingId;
            }

            // Same pattern as cashbackHeader: check the view with id loaderLayout for null, then
            // wrap it in a LoaderBinding.
            id = R.id.loaderLayout;
            View loaderLayout = rootView.findViewById(R.id.loaderLayout);
            if (loaderLayout == null) {
                break missingId;
            }
            LoaderBinding _loaderLayout = LoaderBinding.bind(loaderLayout);

            id = R.id.message;
            ReadMoreTextExpandable message = rootView.findViewById(R.id.message);
            if (message == null) {
                break missingId;
            }

            id = R.id.nestedScroll;
            NestedScrollView nestedScroll = rootView.findViewById(R.id.nestedScroll);
            if (nestedScroll == null) {
                break missingId;
            }

            id = R.id.overFlow;
            AppCompatImageView overFlow = rootView.findViewById(R.id.overFlow);
            if (overFlow == null) {
                break missingId;
            }

            id = R.id.overFlowIcon;
            AppCompatImageView overFlowIcon = rootView.findViewById(R.id.overFlowIcon);
            if (overFlowIcon == null) {
                break missingId;
            }

            id = R.id.pagingLoading;
            View pagingLoading = rootView.findViewById(R.id.pagingLoading);
            if (pagingLoading == null) {
                break missingId;
            }
            // This is a second LoaderBinding, independent of _loaderLayout, bound over the
            // view with id pagingLoading.
            LoaderBinding _pagingLoading = LoaderBinding.bind(pagingLoading);

            id = R.id.profileImage;
            AppCompatImageView profileImage = rootView.findViewById(R.id.profileImage);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.rating;
            AppCompatTextView rating = rootView.findViewById(R.id.rating);
            if (rating == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = rootView.findViewById(R.id.recycler);
            if (recycler == null) {
                break missingId;
            }

            // id is not updated here because no lookup is made. The root was already non-null when
            // findViewById was called on it.
            RelativeLayout parentLayout = (RelativeLayout) rootView;

            id = R.id.rvPhotos;
            RecyclerView rvPhotos = rootView.findViewById(R.id.rvPhotos);
            if (rvPhotos == null) {
                break missingId;
            }

            id = R.id.send;
            AppCompatImageView send = rootView.findViewById(R.id.send);
            if (send == null) {
                break missingId;
            }

            id = R.id.specialBrandsRoot;
            LinearLayout specialBrandsRoot = rootView.findViewById(R.id.specialBrandsRoot);
            if (specialBrandsRoot == null) {
                break missingId;
            }

            // The view with id tagLayout is wrapped in a BadgeViewBinding after the null check.
            id = R.id.tagLayout;
            View tagLayout = rootView.findViewById(R.id.tagLayout);
            if (tagLayout == null) {
                break missingId;
            }
            BadgeViewBinding _tagLayout = BadgeViewBinding.bind(tagLayout);

            id = R.id.timer;
            AppCompatTextView timer = rootView.findViewById(R.id.timer);
            if (timer == null) {
                break missingId;
            }

            // The view with id toolbarView is wrapped in a LayoutToolbarFontScrollBinding after
            // the null check.
            id = R.id.toolbarView;
            View toolbarView = rootView.findViewById(R.id.toolbarView);
            if (toolbarView == null) {
                break missingId;
            }
            LayoutToolbarFontScrollBinding _toolbarView = LayoutToolbarFontScrollBinding.bind(toolbarView);

            id = R.id.totalComments;
            AppCompatTextView totalComments = rootView.findViewById(R.id.totalComments);
            if (totalComments == null) {
                break missingId;
            }

            id = R.id.totalHelpful;
            AppCompatTextView totalHelpful = rootView.findViewById(R.id.totalHelpful);
            if (totalHelpful == null) {
                break missingId;
            }

            id = R.id.txtHelpful;
            AppCompatTextView txtHelpful = rootView.findViewById(R.id.txtHelpful);
            if (txtHelpful == null) {
                break missingId;
            }

            id = R.id.userCommentCount;
            AppCompatTextView userCommentCount = rootView.findViewById(R.id.userCommentCount);
            if (userCommentCount == null) {
                break missingId;
            }

            // This is the last lookup. Once it passes, every field has a non-null value and the
            // constructor can run.
            id = R.id.userName;
            AppCompatTextView userName = rootView.findViewById(R.id.userName);
            if (userName == null) {
                break missingId;
            }

            // rootView is passed both as rootLayout and, through parentLayout, as parentLayout, so
            // the two fields refer to one object. The wrapped bindings, such as _cashbackHeader
            // and _toolbarView, go in place of the raw views.
            return new CommentsActivityBinding((RelativeLayout) rootView, helpfulLayout, bottomReview,
                    brandBadImage, brandBadgeName, brandHandle, brandHelpful, brandImage, brandMessage,
                    brandName, brandRoot, brandTime, _cashbackHeader, comment, commentsContainer, dateTime,
                    editReview, handle, helpfulCount, helpfulIcon, imageCount, layoutComments, layoutReply,
                    linearParent, _loaderLayout, message, nestedScroll, overFlow, overFlowIcon, _pagingLoading,
                    profileImage, rating, recycler, parentLayout, rvPhotos, send, specialBrandsRoot, _tagLayout,
                    timer, _toolbarView, totalComments, totalHelpful, txtHelpful, userCommentCount, userName);
        }
        // getResourceName turns the recorded id into its full resource name. For example, if
        // brandRoot is absent, id still holds R.id.brandRoot and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never gets a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
