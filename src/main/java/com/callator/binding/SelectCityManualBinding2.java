/*
 * Binds a city-picking layout: a LinearLayout root holding a RecyclerView and a title text.
 * inflate builds and optionally attaches the root before bind resolves both children by id. A
 * missing child ends in a NullPointerException that names the child's id, and the recycler is
 * checked first.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class SelectCityManualBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id under the root. Whatever adapter or layout manager it needs is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView title;

  private SelectCityManualBinding2(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCityManualBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned binding always wraps the layout's own root. parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.select_city_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCityManualBinding2 bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // If both views are absent, the exception names recycler, because it is looked up before
      // title.
      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs last, so it is reached only when both children exist.
      return new SelectCityManualBinding2((LinearLayout) rootView, recycler, title);
    }
    // Only reachable via a break. id then holds either the recycler or the title id, whichever
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
