/*
 * Binds the empty-state layout to twenty-three child views plus its LinearLayout root: eight
 * LinearLayout containers, five image views, seven text views and three buttons. inflate creates
 * the view tree and hands it to bind. bind looks up the ids one at a time and, only when all are
 * found, passes them by position to the private constructor. The constructor copies them into
 * public final fields that callers read directly, and nothing is reassigned after construction.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for layout_empty_state. Every view is required; bind fails on the first one absent.
 */
public final class EmptyStateBinding implements ViewBinding {
  /**
   * Holds the same object bind received; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every child field is public, final and marked NonNull: bind refuses to construct the object if
   * any lookup returns null, so callers can use these fields without null checks.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llEmptyStateLayoutId;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView emptyMessage;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvData;

  /**
   * The three button fields are looked up by three different ids, so each refers to its own view;
   * a listener set on one does not reach the others.
   */
  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatButton btnReload;

  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final AppCompatTextView errorMessage;

  @NonNull
  public final AppCompatTextView tvErrorMessage;

  /**
   * Arguments are matched by position and several share a type, so swapping two at the call in
   * bind would still compile; the order here must match the order of the arguments passed there.
   */
  private EmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container,
      @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout emptyContainer,
      @NonNull LinearLayout emptyStateLayout,
      @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llEmptyStateLayoutId,
      @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView emptyIcon,
      @NonNull AppCompatImageView ivError,
      @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView emptyMessage,
      @NonNull AppCompatTextView tvMessage,
      @NonNull AppCompatTextView tvData,
      @NonNull AppCompatButton retryButton,
      @NonNull AppCompatButton btnRetry,
      @NonNull AppCompatButton btnReload,
      @NonNull AppCompatImageView errorImage,
      @NonNull AppCompatImageView imageView,
      @NonNull LinearLayout layout,
      @NonNull LinearLayout errorContainer,
      @NonNull AppCompatTextView errorMessage,
      @NonNull AppCompatTextView tvErrorMessage) {
    this.rootView = rootView;
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.emptyContainer = emptyContainer;
    this.emptyStateLayout = emptyStateLayout;
    this.llEmpty = llEmpty;
    this.llEmptyStateLayoutId = llEmptyStateLayoutId;
    this.icon = icon;
    this.emptyIcon = emptyIcon;
    this.ivError = ivError;
    this.message = message;
    this.messageText = messageText;
    this.emptyMessage = emptyMessage;
    this.tvMessage = tvMessage;
    this.tvData = tvData;
    this.retryButton = retryButton;
    this.btnRetry = btnRetry;
    this.btnReload = btnReload;
    this.errorImage = errorImage;
    this.imageView = imageView;
    this.layout = layout;
    this.errorContainer = errorContainer;
    this.errorMessage = errorMessage;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root itself, not the view that was passed as parent to inflate.
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of the parent, which
    // is the view bind and its LinearLayout cast expect.
    View root = inflater.inflate(R.layout.layout_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so at a break it holds exactly the id that failed; the
    // ids of earlier successful lookups are no longer kept.
    int id;
    missingId: {
      // Lookups run in field order and the first missing id wins: if container is present but
      // emptyLayout is absent, the search stops at the second lookup and the message names
      // emptyLayout, even if later views are missing too.
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      LinearLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = rootView.findViewById(id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llEmptyStateLayoutId;
      LinearLayout llEmptyStateLayoutId = rootView.findViewById(id);
      if (llEmptyStateLayoutId == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      AppCompatImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.ivError;
      AppCompatImageView ivError = rootView.findViewById(id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageText;
      AppCompatTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      AppCompatTextView emptyMessage = rootView.findViewById(id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvData;
      AppCompatTextView tvData = rootView.findViewById(id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.retryButton;
      AppCompatButton retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      AppCompatButton btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnReload;
      AppCompatButton btnReload = rootView.findViewById(id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.errorImage;
      AppCompatImageView errorImage = rootView.findViewById(id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      AppCompatTextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all twenty-three
      // findViewById calls returned non-null.
      id = R.id.tvErrorMessage;
      AppCompatTextView tvErrorMessage = rootView.findViewById(id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the inflated or supplied root to be a LinearLayout; any
      // other root type throws ClassCastException rather than the missing-view exception.
      return new EmptyStateBinding((LinearLayout) rootView, container, emptyLayout, emptyContainer,
          emptyStateLayout, llEmpty, llEmptyStateLayoutId, icon, emptyIcon, ivError, message,
          messageText, emptyMessage, tvMessage, tvData, retryButton, btnRetry, btnReload,
          errorImage, imageView, layout, errorContainer, errorMessage, tvErrorMessage);
    }
    // Reached only through a break; the message ends with the resource name resolved from id, for
    // example package:id/tvErrorMessage when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
