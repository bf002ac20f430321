/*
 * Holds direct references to the about-us screen's views so callers can skip repeated lookups.
 * inflate creates the layout and passes its root to bind, which finds each required child by id,
 * wraps the nested toolbar in its own binding, and hands everything to the private constructor.
 * The constructor also stores two of the references a second time under other names, so each pair
 * points at one object. A missing child makes bind throw before any instance exists, so every
 * public field of a built binding is non-null.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.disrupt.callator.R;

public final class AboutUsBinding implements ViewBinding {

  private final CoordinatorLayout rootView;

  public final AppCompatTextView accountDelete;

  public final AppCompatButton btnEnableTokens;

  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView recyclerView;

  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  private AboutUsBinding(CoordinatorLayout rootView, AppCompatTextView accountDelete,
                         AppCompatButton btnEnableTokens, RecyclerView recycler,
                         LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.accountDelete = accountDelete;
    this.btnEnableTokens = btnEnableTokens;
    this.recycler = recycler;
    this.recyclerView = this.recycler;
    this.topbar = topbar;
    this.toolbarBinding = this.topbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static AboutUsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AboutUsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                       boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false defers attaching
    // until the check below; parent must be non-null when attachToParent is true or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AboutUsBinding bind(View rootView) {
    int id;
    // Each lookup stores its id in id before testing it, so breaking out leaves the id of the
    // first absent view; e.g. if accountDelete is found but btnEnableTokens is not, the message
    // names btnEnableTokens and the later lookups never run.
    missingId: {
      id = R.id.accountDelete;
      AppCompatTextView accountDelete = rootView.findViewById(id);
      if (accountDelete == null) {
        break missingId;
      }

      id = R.id.btnEnableTokens;
      AppCompatButton btnEnableTokens = rootView.findViewById(id);
      if (btnEnableTokens == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // The toolbar is a nested layout, so its own bind resolves its children, and that call can
      // throw for views inside it.
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new AboutUsBinding((CoordinatorLayout) rootView, accountDelete, btnEnableTokens,
              recycler, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
