/*
 * Binds a LinearLayout that holds an included section header and a text view, exposing the header
 * as its own binding. inflate creates the layout and passes it to bind. bind checks that header
 * and text are present and throws with the missing id otherwise.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandDetailCashbackDescriptionBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final SectionHeaderBinding header;
  /**
   * Not a child: bind assigns the root LinearLayout itself, so contentLayout and getRoot return
   * the same view.
   */
  public final LinearLayout contentLayout;
  public final AppCompatTextView text;

  private BrandDetailCashbackDescriptionBinding(LinearLayout rootLayout,
                                                SectionHeaderBinding header,
                                                LinearLayout contentLayout,
                                                AppCompatTextView text
  ) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.contentLayout = contentLayout;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static BrandDetailCashbackDescriptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.brand_detail_cashback_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BrandDetailCashbackDescriptionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(R.id.header);
      if (header != null) {
        // SectionHeaderBinding.bind wraps the included header and looks up the header's own
        // children. Those lookups run before the text check, so a fault inside the header surfaces
        // first.
        SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);
        LinearLayout contentLayout = (LinearLayout) rootView;
        id = R.id.text;
        AppCompatTextView text = rootView.findViewById(R.id.text);
        if (text != null) {
          return new BrandDetailCashbackDescriptionBinding((LinearLayout) rootView, binding_header, contentLayout, text);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
