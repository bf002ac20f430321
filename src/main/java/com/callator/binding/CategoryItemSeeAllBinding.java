/*
 * Binds the category_item_see_all layout, a CardView holding an image and a name text, to typed
 * fields. bind requires both children and reuses the root itself as the card field. inflate
 * creates the tree and passes it to bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CategoryItemSeeAllBinding implements ViewBinding {
  private final CardView rootView;

  public final AppCompatImageView image;

  public final AppCompatTextView name;

  /**
   * Not a child view: bind sets it to the root, so card and getRoot() return the same CardView.
   */
  public final CardView card;

  private CategoryItemSeeAllBinding(CardView rootView, AppCompatImageView image,
      AppCompatTextView name, CardView card) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.card = card;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Looks up image then name, with i holding the id currently checked. Example: if image exists
   * but name does not, the exception names R.id.name.
   */
  public static CategoryItemSeeAllBinding bind(View rootView) {
    int i;
    i = R.id.image;
    AppCompatImageView image = (AppCompatImageView) rootView.findViewById(i);
    if (image != null) {
      i = com.disrupt.callator.R.id.name;
      AppCompatTextView name = (AppCompatTextView) rootView.findViewById(i);
      if (name != null) {
        // The root is cast twice, once for card and once for rootView; both casts need the layout
        // root to be a CardView.
        CardView card = (CardView) rootView;
        return new CategoryItemSeeAllBinding((CardView) rootView, image, name, card);
      }
    }
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CategoryItemSeeAllBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Adds the view to parent only when attachToParent is true, so parent may be null only when
    // not attaching.
    View root = inflater.inflate(com.disrupt.callator.R.layout.category_item_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
