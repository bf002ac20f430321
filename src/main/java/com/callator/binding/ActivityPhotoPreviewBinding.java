/*
 * Binds the photo preview layout. inflate creates R.layout.activity_photo_preview, and bind looks
 * up six required views in order, failing on the first one that is absent. The header and top bar
 * are included layouts, so bind wraps them in UserPostBinding and ToolbarBlackBinding, whose own
 * bind calls run during this one. The constructor gives four fields a second name that refers to
 * the same object.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ActivityPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSection;
  /** Same view as bottomSection, under the name the screen reads. */
  public final LinearLayout actionsLayout;

  /**
   * A nested binding for the included header; its views are reached through it rather than
   * directly on this class.
   */
  @NonNull
  public final UserPostBinding headerLayout;

  @NonNull
  public final LinearLayout headerSection;
  /** Same view as headerSection, under the name the screen reads. */
  public final LinearLayout infoLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final AppCompatTextView share;
  /** Same view as share, under the name the screen reads. */
  public final AppCompatTextView shareButton;

  @NonNull
  public final ToolbarBlackBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final ToolbarBlackBinding toolbarLayout;

  /**
   * All arguments arrive from bind already null-checked, so every final field, including the alias
   * copies, holds a view.
   */
  private ActivityPhotoPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSection, @NonNull UserPostBinding headerLayout,
      @NonNull LinearLayout headerSection, @NonNull ViewPager pager,
      @NonNull AppCompatTextView share, @NonNull ToolbarBlackBinding topbar) {
    this.rootView = rootView;
    this.bottomSection = bottomSection;
    // Must come after the assignment above, since it copies that field; both names then refer to
    // the same LinearLayout.
    this.actionsLayout = this.bottomSection;
    this.headerLayout = headerLayout;
    this.headerSection = headerSection;
    this.infoLayout = this.headerSection;
    this.pager = pager;
    this.share = share;
    this.shareButton = this.share;
    this.topbar = topbar;
    this.toolbarLayout = this.topbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here. Attaching happens below, and it throws from
    // addView if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block with id still set to the id being searched, which
    // the code after the block reports.
    missingId: {
      id = R.id.bottomSection;
      LinearLayout bottomSection = rootView.findViewById(id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }
      // An exception thrown inside UserPostBinding.bind propagates from here, before the lookups
      // for headerSection, pager, share and topbar run.
      UserPostBinding binding_headerLayout = UserPostBinding.bind(headerLayout);

      id = R.id.headerSection;
      LinearLayout headerSection = rootView.findViewById(id);
      if (headerSection == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatTextView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      ToolbarBlackBinding binding_topbar = ToolbarBlackBinding.bind(topbar);

      return new ActivityPhotoPreviewBinding((CoordinatorLayout) rootView, bottomSection,
          binding_headerLayout, headerSection, pager, share, binding_topbar);
    }
    // For example, with no share view present, id still equals R.id.share and the message ends
    // with ":id/share".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
