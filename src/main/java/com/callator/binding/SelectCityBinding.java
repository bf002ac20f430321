/*
 * Binds the activity_select_city layout. bind looks up ten views under a RelativeLayout root in
 * order, wraps the included topbar in its own binding, and throws naming the first missing id. The
 * constructor also fills six alias fields, each pointing at the same view as an id-named field, so
 * screen code can use either name and both names share one object.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class SelectCityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout autoLocationLayout;
  /** Same view as autoLocationLayout, under the name the screen reads. */
  public final LinearLayout locationLayout;

  @NonNull
  public final AppCompatTextView cityHint;

  @NonNull
  public final AppCompatButton doneAuto;
  /** Same view as doneAuto, under the name the screen reads. */
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton doneManual;
  /** Same view as doneManual, under the name the screen reads. */
  public final AppCompatButton submitButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView manual;
  /** Same view as manual, under the name the screen reads. */
  public final AppCompatTextView addCity;

  @NonNull
  public final LinearLayout manualLocationLayout;
  /** Same view as manualLocationLayout, under the name the screen reads. */
  public final LinearLayout manualCityLayout;

  @NonNull
  public final AppCompatSpinner spinnerCity;
  /** Same view as spinnerCity, under the name the screen reads. */
  public final AppCompatSpinner citySpinner;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final LayoutToolbarTransparentBinding topbar;

  private SelectCityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout autoLocationLayout, @NonNull AppCompatTextView cityHint,
      @NonNull AppCompatButton doneAuto, @NonNull AppCompatButton doneManual,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView manual,
      @NonNull LinearLayout manualLocationLayout, @NonNull AppCompatSpinner spinnerCity,
      @NonNull AppCompatTextView text, @NonNull LayoutToolbarTransparentBinding topbar) {
    this.rootView = rootView;
    this.autoLocationLayout = autoLocationLayout;
    // Each alias line follows its source field's assignment. The compiler rejects reading a blank
    // final field through this before it is assigned, so moving an alias above its source will not
    // build.
    this.locationLayout = this.autoLocationLayout;
    this.cityHint = cityHint;
    this.doneAuto = doneAuto;
    // doneAuto and doneManual are distinct views, so nextButton and submitButton refer to
    // different buttons.
    this.nextButton = this.doneAuto;
    this.doneManual = doneManual;
    this.submitButton = this.doneManual;
    this.image = image;
    this.manual = manual;
    this.addCity = this.manual;
    this.manualLocationLayout = manualLocationLayout;
    this.manualCityLayout = this.manualLocationLayout;
    this.spinnerCity = spinnerCity;
    this.citySpinner = this.spinnerCity;
    this.text = text;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent form: the root is neither attached nor given parent layout params.
   */
  @NonNull
  public static SelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind casts. addView
    // attaches it only on request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.autoLocationLayout;
      LinearLayout autoLocationLayout = rootView.findViewById(id);
      if (autoLocationLayout == null) {
        break missingId;
      }

      id = R.id.cityHint;
      AppCompatTextView cityHint = rootView.findViewById(id);
      if (cityHint == null) {
        break missingId;
      }

      id = R.id.doneAuto;
      AppCompatButton doneAuto = rootView.findViewById(id);
      if (doneAuto == null) {
        break missingId;
      }

      id = R.id.doneManual;
      AppCompatButton doneManual = rootView.findViewById(id);
      if (doneManual == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.manual;
      AppCompatTextView manual = rootView.findViewById(id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.manualLocationLayout;
      LinearLayout manualLocationLayout = rootView.findViewById(id);
      if (manualLocationLayout == null) {
        break missingId;
      }

      id = R.id.spinnerCity;
      AppCompatSpinner spinnerCity = rootView.findViewById(id);
      if (spinnerCity == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The topbar include is found as a plain View and wrapped only after the null check, so a
      // missing include is reported like any other id.
      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      LayoutToolbarTransparentBinding binding_topbar = LayoutToolbarTransparentBinding.bind(topbar);

      // The buttons share AppCompatButton, the layouts share LinearLayout and three arguments are
      // AppCompatTextView, so a reorder here would still compile but swap views along with their
      // aliases.
      return new SelectCityBinding((RelativeLayout) rootView, autoLocationLayout, cityHint,
          doneAuto, doneManual, image, manual, manualLocationLayout, spinnerCity, text,
          binding_topbar);
    }
    // id still holds the id that failed: for example, spinnerCity if the first seven lookups
    // succeeded and that one did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
