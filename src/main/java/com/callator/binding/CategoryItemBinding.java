/*
 * Wraps the views of category_item so that callers get the card, its image and its name text
 * without doing their own lookups. inflate creates the tree detached, adds it to the parent if
 * asked, and then calls bind. bind resolves image and then name, and throws a NullPointerException
 * naming the first id it does not find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * Binds category_item, whose root is the card itself.
 */
public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView nameText;

  private CategoryItemBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Written with the fully qualified R, which is the same class as the imported one. Inflating
    // detached keeps the layout root as the return value; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(com.disrupt.callator.R.layout.category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out of this block with id still set to the failing id.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = com.disrupt.callator.R.id.name;
      AppCompatTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The card has no lookup of its own: the root is cast and stored both as card and as the
      // root, so getRoot() and card return the same object.
      CardView card = (CardView) rootView;

      return new CategoryItemBinding((CardView) rootView, card, image, nameText);
    }
    // Reached only by break. getResourceName turns the numeric id into its package:type/name form
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
