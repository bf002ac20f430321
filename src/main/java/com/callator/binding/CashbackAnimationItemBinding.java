/*
 * Gives typed access to the views of the cashback_animation_item layout: a LinearLayout root
 * holding two AppCompatTextViews with the ids cashback and title. inflate builds the view tree and
 * passes it to bind. bind looks up each child by id and either returns a binding that holds all of
 * them or throws, naming the first id it could not find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CashbackAnimationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cashbackText;

  @NonNull
  public final AppCompatTextView titleText;

  private CashbackAnimationItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView cashbackText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cashbackText = cashbackText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashbackAnimationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and then added by hand if asked. This way the returned view
    // is the layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.cashback_animation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashbackAnimationItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this labelled block through break. The variable id still holds the id
    // that failed, and the code after the block uses it for the message.
    missingId: {
      id = R.id.cashback;
      AppCompatTextView cashbackText = rootView.findViewById(id);
      if (cashbackText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CashbackAnimationItemBinding((LinearLayout) rootView, cashbackText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
