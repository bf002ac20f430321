/*
 * Binds a profile row that holds a register text view. inflate creates
 * R.layout.profile_item_register, and bind looks up that single view, throwing a
 * NullPointerException that names its id if it is absent. The root must be a LinearLayout, because
 * the constructor call casts it.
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

public final class ProfileItemRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView register;

  private ProfileItemRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView register) {
    this.rootView = rootView;
    this.register = register;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the view is added to parent after inflation, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.profile_item_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.register;
      AppCompatTextView register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      return new ProfileItemRegisterBinding((LinearLayout) rootView, register);
    }
    // The only id that can reach here is R.id.register.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
