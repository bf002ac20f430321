/*
 * Binds a section header layout of four text views under a LinearLayout root. It has no inflate
 * method, so it only wraps an existing view, as BrandDetailReviewBinding does for its header. bind
 * checks description, see_all, timer and title in that order and throws naming the first one
 * missing.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.disrupt.callator.R;

public final class SectionHeaderBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final AppCompatTextView description;

  public final AppCompatTextView seeAll;

  public final AppCompatTextView timer;

  public final AppCompatTextView title;

  private SectionHeaderBinding(LinearLayout rootView, AppCompatTextView description,
                               AppCompatTextView seeAll, AppCompatTextView timer,
                               AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.seeAll = seeAll;
    this.timer = timer;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SectionHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // The id resource is see_all while the field is seeAll, so renaming either side must keep
      // this lookup pointing at the layout's id.
      id = R.id.see_all;
      AppCompatTextView seeAll = rootView.findViewById(id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.timer;
      AppCompatTextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The view handed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException after all four lookups succeed.
      return new SectionHeaderBinding((LinearLayout) rootView, description, seeAll, timer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
