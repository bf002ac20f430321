/*
 * Binds a RelativeLayout screen with ten looked-up views. Two of them are wrapped in nested
 * bindings: dropdownLayout via SuggestionSpinnerBinding and topbar via
 * LayoutToolbarFontScrollBinding. Six of the public fields are aliases that the constructor copies
 * from another field, so each alias pair is the same object. bind finds the views in field order,
 * builds the nested bindings as it goes, and throws on the first missing id. Both inflate
 * overloads end in bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ContactUsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView addImage;
  /** Same view as addImage, under the name the screen reads. */
  public final AppCompatImageView addPhotoImage;

  @NonNull
  public final LinearLayout attachment;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final SuggestionSpinnerBinding dropdownLayout;
  /** Same view as dropdownLayout, under the name the screen reads. */
  public final SuggestionSpinnerBinding spinnerContact;

  @NonNull
  public final AppCompatTextView heading;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final AppCompatEditText message;
  /** Same view as message, under the name the screen reads. */
  public final AppCompatEditText feedbackEditText;

  @NonNull
  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final AppCompatButton submit;
  /** Same view as submit, under the name the screen reads. */
  public final AppCompatButton submitButton;

  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarContainer;

  /**
   * Private, so a caller can only obtain an instance through bind, directly or via inflate.
   */
  private ContactUsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView addImage, @NonNull LinearLayout attachment,
      @NonNull AppCompatImageView banner, @NonNull SuggestionSpinnerBinding dropdownLayout,
      @NonNull AppCompatTextView heading, @NonNull LinearLayout layoutToolbar,
      @NonNull AppCompatEditText message, @NonNull RecyclerView recycler,
      @NonNull AppCompatButton submit, @NonNull LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.addImage = addImage;
    // Each alias line must stay after the line that assigns its source field. Reading a blank
    // final through this before it is assigned does not compile.
    this.addPhotoImage = this.addImage;
    this.attachment = attachment;
    this.banner = banner;
    this.dropdownLayout = dropdownLayout;
    this.spinnerContact = this.dropdownLayout;
    this.heading = heading;
    this.layoutToolbar = layoutToolbar;
    this.message = message;
    this.feedbackEditText = this.message;
    this.recycler = recycler;
    this.photoRecyclerView = this.recycler;
    this.submit = submit;
    this.submitButton = this.submit;
    this.topbar = topbar;
    this.toolbarContainer = this.topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, and the root is added only after it is
    // fully inflated.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookup order is addImage, attachment, banner, dropdownLayout, heading, layoutToolbar,
      // message, recycler, submit, topbar. With several views missing, only the first in this
      // order is reported.
      id = R.id.addImage;
      AppCompatImageView addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.attachment;
      LinearLayout attachment = rootView.findViewById(id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.banner;
      AppCompatImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.dropdownLayout;
      View dropdownLayout = rootView.findViewById(id);
      if (dropdownLayout == null) {
        break missingId;
      }
      // The spinner binding is created right after its view is found, before heading is checked.
      // If a later lookup fails, this nested binding has already been built and is then dropped.
      SuggestionSpinnerBinding binding_dropdownLayout = SuggestionSpinnerBinding.bind(dropdownLayout
          );

      id = R.id.heading;
      AppCompatTextView heading = rootView.findViewById(id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      LinearLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatEditText message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.submit;
      AppCompatButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Built only once topbar is known to be non-null, as with dropdownLayout above.
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      // Arguments follow the constructor's parameter order exactly. The root is cast to
      // RelativeLayout last, so a wrong root type surfaces as ClassCastException only when every
      // child was found.
      return new ContactUsActivityBinding((RelativeLayout) rootView, addImage, attachment, banner,
          binding_dropdownLayout, heading, layoutToolbar, message, recycler, submit,
          binding_topbar);
    }
    // id is still the value set before the failing lookup, so the message names the view that
    // broke the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
