/*
 * Binds the comments screen: a RelativeLayout root with thirty-four required children, four of
 * them includes wrapped as toolbar, loader, outlet-header and badge bindings. bind walks the ids
 * in field order, searching for each from the root. It builds each nested binding as soon as its
 * view is found, so an include whose own bind throws stops the walk before later ids are looked
 * at. The private constructor receives all thirty-four references at once, so no instance exists
 * with some views unset. inflate differs from bind only in creating the tree first and optionally
 * attaching it.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for comments. Every view is required; bind fails on the first one absent.
 */
public final class CommentsBinding implements ViewBinding {
  /**
   * The cast target in bind; getRoot returns this same object, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbar;

  @NonNull
  public final LoaderBinding loading;

  /**
   * errorLayout and retry are plain views found separately from the root, so bind does not check
   * that retry sits inside errorLayout.
   */
  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final AppCompatButton retry;

  /**
   * The views after scrollView are searched from the root, not within it, so where they sit in the
   * tree is left to the layout.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final OutletHeaderBinding outletHeader;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatTextView userHandle;

  /**
   * Wraps the included badge view with BadgeLayoutBinding, so that layout's own seven children are
   * also required for this binding to exist.
   */
  @NonNull
  public final BadgeLayoutBinding badgeLayout;

  @NonNull
  public final AppCompatTextView reviewRating;

  @NonNull
  public final AppCompatTextView reviewDate;

  @NonNull
  public final AppCompatTextView reviewMessage;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final AppCompatImageView helpfulIcon;

  @NonNull
  public final AppCompatTextView helpfulText;

  /**
   * helpfulIcon, helpfulText and helpfulCount are looked up in that order. A layout missing both
   * helpfulText and helpfulCount reports only helpfulText.
   */
  @NonNull
  public final AppCompatTextView helpfulCount;

  @NonNull
  public final AppCompatTextView commentCount;

  @NonNull
  public final AppCompatImageView overFlow;

  @NonNull
  public final AppCompatTextView userCommentCount;

  @NonNull
  public final LinearLayout commentsLayout;

  @NonNull
  public final RecyclerView rvComments;

  /**
   * The fields from brandCommentLayout to brandCommentMenu are all required, regardless of what
   * the screen later displays in them.
   */
  @NonNull
  public final LinearLayout brandCommentLayout;

  @NonNull
  public final AppCompatImageView brandImage;

  @NonNull
  public final AppCompatTextView brandName;

  @NonNull
  public final AppCompatTextView brandSubtitle;

  @NonNull
  public final AppCompatTextView brandResponseTag;

  @NonNull
  public final AppCompatTextView brandComment;

  @NonNull
  public final AppCompatTextView brandCommentDate;

  @NonNull
  public final AppCompatImageView brandCommentIcon;

  @NonNull
  public final AppCompatImageView brandCommentMenu;

  /**
   * commentBox, comment and sendComment are the last three lookups. comment is an
   * AppCompatEditText, the only editable field type declared in this class.
   */
  @NonNull
  public final LinearLayout commentBox;

  @NonNull
  public final AppCompatEditText comment;

  @NonNull
  public final AppCompatImageView sendComment;

  /**
   * The constructor arguments must keep the same order as the call in bind. Many adjacent
   * parameters share a type, so a swap would still compile and would store the wrong views.
   */
  private CommentsBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbar,
      @NonNull LoaderBinding loading,
      @NonNull LinearLayout errorLayout,
      @NonNull AppCompatButton retry,
      @NonNull NestedScrollView scrollView,
      @NonNull OutletHeaderBinding outletHeader,
      @NonNull AppCompatImageView profileImage,
      @NonNull AppCompatTextView userName,
      @NonNull AppCompatTextView userHandle,
      @NonNull BadgeLayoutBinding badgeLayout,
      @NonNull AppCompatTextView reviewRating,
      @NonNull AppCompatTextView reviewDate,
      @NonNull AppCompatTextView reviewMessage,
      @NonNull RecyclerView rvPhotos,
      @NonNull AppCompatImageView helpfulIcon,
      @NonNull AppCompatTextView helpfulText,
      @NonNull AppCompatTextView helpfulCount,
      @NonNull AppCompatTextView commentCount,
      @NonNull AppCompatImageView overFlow,
      @NonNull AppCompatTextView userCommentCount,
      @NonNull LinearLayout commentsLayout,
      @NonNull RecyclerView rvComments,
      @NonNull LinearLayout brandCommentLayout,
      @NonNull AppCompatImageView brandImage,
      @NonNull AppCompatTextView brandName,
      @NonNull AppCompatTextView brandSubtitle,
      @NonNull AppCompatTextView brandResponseTag,
      @NonNull AppCompatTextView brandComment,
      @NonNull AppCompatTextView brandCommentDate,
      @NonNull AppCompatImageView brandCommentIcon,
      @NonNull AppCompatImageView brandCommentMenu,
      @NonNull LinearLayout commentBox,
      @NonNull AppCompatEditText comment,
      @NonNull AppCompatImageView sendComment) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loading = loading;
    this.errorLayout = errorLayout;
    this.retry = retry;
    this.scrollView = scrollView;
    this.outletHeader = outletHeader;
    this.profileImage = profileImage;
    this.userName = userName;
    this.userHandle = userHandle;
    this.badgeLayout = badgeLayout;
    this.reviewRating = reviewRating;
    this.reviewDate = reviewDate;
    this.reviewMessage = reviewMessage;
    this.rvPhotos = rvPhotos;
    this.helpfulIcon = helpfulIcon;
    this.helpfulText = helpfulText;
    this.helpfulCount = helpfulCount;
    this.commentCount = commentCount;
    this.overFlow = overFlow;
    this.userCommentCount = userCommentCount;
    this.commentsLayout = commentsLayout;
    this.rvComments = rvComments;
    this.brandCommentLayout = brandCommentLayout;
    this.brandImage = brandImage;
    this.brandName = brandName;
    this.brandSubtitle = brandSubtitle;
    this.brandResponseTag = brandResponseTag;
    this.brandComment = brandComment;
    this.brandCommentDate = brandCommentDate;
    this.brandCommentIcon = brandCommentIcon;
    this.brandCommentMenu = brandCommentMenu;
    this.commentBox = commentBox;
    this.comment = comment;
    this.sendComment = sendComment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards only when asked, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    int id;
    // With thirty-four steps, the shared id variable keeps the error path single. Each step
    // assigns id before its lookup, so the code after the block knows which step broke out.
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbar = LayoutToolbarFontScrollBinding.bind(toolbar);

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // The loader include is handed to LoaderBinding.bind at once, before errorLayout is
      // searched. Anything that call throws escapes this bind unchanged, since there is no try
      // here.
      LoaderBinding binding_loading = LoaderBinding.bind(loading);

      id = R.id.errorLayout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatButton retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.outletHeader;
      View outletHeader = rootView.findViewById(id);
      if (outletHeader == null) {
        break missingId;
      }
      // The outlet header include follows the same pattern: its binding is built here, and only
      // then does the walk continue to profileImage.
      OutletHeaderBinding binding_outletHeader = OutletHeaderBinding.bind(outletHeader);

      id = R.id.profileImage;
      AppCompatImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.userName;
      AppCompatTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userHandle;
      AppCompatTextView userHandle = rootView.findViewById(id);
      if (userHandle == null) {
        break missingId;
      }

      id = R.id.badgeLayout;
      View badgeLayout = rootView.findViewById(id);
      if (badgeLayout == null) {
        break missingId;
      }
      // BadgeLayoutBinding.bind searches this view for its seven ids and casts it to LinearLayout.
      // A missing badge child therefore throws that method's own NullPointerException, naming the
      // badge id rather than a comments id.
      BadgeLayoutBinding binding_badgeLayout = BadgeLayoutBinding.bind(badgeLayout);

      id = R.id.reviewRating;
      AppCompatTextView reviewRating = rootView.findViewById(id);
      if (reviewRating == null) {
        break missingId;
      }

      id = R.id.reviewDate;
      AppCompatTextView reviewDate = rootView.findViewById(id);
      if (reviewDate == null) {
        break missingId;
      }

      id = R.id.reviewMessage;
      AppCompatTextView reviewMessage = rootView.findViewById(id);
      if (reviewMessage == null) {
        break missingId;
      }

      id = R.id.rvPhotos;
      // findViewById is generic, so a view with this id that is not a RecyclerView throws
      // ClassCastException at this assignment instead of reaching the missing-view path.
      RecyclerView rvPhotos = rootView.findViewById(id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.helpfulIcon;
      AppCompatImageView helpfulIcon = rootView.findViewById(id);
      if (helpfulIcon == null) {
        break missingId;
      }

      id = R.id.helpfulText;
      AppCompatTextView helpfulText = rootView.findViewById(id);
      if (helpfulText == null) {
        break missingId;
      }

      id = R.id.helpfulCount;
      AppCompatTextView helpfulCount = rootView.findViewById(id);
      if (helpfulCount == null) {
        break missingId;
      }

      id = R.id.commentCount;
      AppCompatTextView commentCount = rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.overFlow;
      AppCompatImageView overFlow = rootView.findViewById(id);
      if (overFlow == null) {
        break missingId;
      }

      id = R.id.userCommentCount;
      AppCompatTextView userCommentCount = rootView.findViewById(id);
      if (userCommentCount == null) {
        break missingId;
      }

      id = R.id.commentsLayout;
      LinearLayout commentsLayout = rootView.findViewById(id);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.rvComments;
      RecyclerView rvComments = rootView.findViewById(id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.brandCommentLayout;
      LinearLayout brandCommentLayout = rootView.findViewById(id);
      if (brandCommentLayout == null) {
        break missingId;
      }

      id = R.id.brandImage;
      AppCompatImageView brandImage = rootView.findViewById(id);
      if (brandImage == null) {
        break missingId;
      }

      // brandName is looked up from the root like the rest, so if an included layout also held a
      // view with this id, findViewById would return whichever match its tree search reaches
      // first.
      id = R.id.brandName;
      AppCompatTextView brandName = rootView.findViewById(id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.brandSubtitle;
      AppCompatTextView brandSubtitle = rootView.findViewById(id);
      if (brandSubtitle == null) {
        break missingId;
      }

      id = R.id.brandResponseTag;
      AppCompatTextView brandResponseTag = rootView.findViewById(id);
      if (brandResponseTag == null) {
        break missingId;
      }

      id = R.id.brandComment;
      AppCompatTextView brandComment = rootView.findViewById(id);
      if (brandComment == null) {
        break missingId;
      }

      id = R.id.brandCommentDate;
      AppCompatTextView brandCommentDate = rootView.findViewById(id);
      if (brandCommentDate == null) {
        break missingId;
      }

      id = R.id.brandCommentIcon;
      AppCompatImageView brandCommentIcon = rootView.findViewById(id);
      if (brandCommentIcon == null) {
        break missingId;
      }

      id = R.id.brandCommentMenu;
      AppCompatImageView brandCommentMenu = rootView.findViewById(id);
      if (brandCommentMenu == null) {
        break missingId;
      }

      id = R.id.commentBox;
      LinearLayout commentBox = rootView.findViewById(id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.comment;
      AppCompatEditText comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      // This is the last lookup. If only sendComment is missing, thirty-three views and four
      // nested bindings were already built before the throw.
      id = R.id.sendComment;
      AppCompatImageView sendComment = rootView.findViewById(id);
      if (sendComment == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter list one for one. The root is cast
      // to RelativeLayout here, after every lookup has succeeded.
      return new CommentsBinding((RelativeLayout) rootView, binding_toolbar, binding_loading,
          errorLayout, retry, scrollView, binding_outletHeader, profileImage, userName, userHandle,
          binding_badgeLayout, reviewRating, reviewDate, reviewMessage, rvPhotos, helpfulIcon,
          helpfulText, helpfulCount, commentCount, overFlow, userCommentCount, commentsLayout,
          rvComments, brandCommentLayout, brandImage, brandName, brandSubtitle, brandResponseTag,
          brandComment, brandCommentDate, brandCommentIcon, brandCommentMenu, commentBox, comment,
          sendComment);
    }
    // Resolves the id recorded by the last step. For example, a missing brandSubtitle gives a
    // message ending in :id/brandSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller either gets a binding with every view
    // present or gets an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
