/*
 * Binds a single cashback item row whose root is a RelativeLayout. bind looks up fourteen child
 * views by id in a fixed order and hands them, with the root, to the private constructor. There is
 * no inflate method, so the caller inflates the layout and passes its root in. The first id that
 * is not found stops the lookups and is reported by resource name in a NullPointerException. A
 * root that is not a RelativeLayout fails the cast with ClassCastException.
 */
package com.callator.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CashbackSingleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView cashbackDaysSingle;

  @NonNull
  public final AppCompatTextView cashbackSingle;

  @NonNull
  public final AppCompatTextView cashbackSingleText;

  @NonNull
  public final FrameLayout circleSingle;

  @NonNull
  public final AppCompatTextView fulfilledBySingle;

  @NonNull
  public final LinearLayout maxParentLayoutSingle;

  @NonNull
  public final AppCompatTextView maximumCashbackSingle;

  @NonNull
  public final AppCompatTextView notifiedInSingle;

  @NonNull
  public final LinearLayout notifiedParentLayoutSingle;

  @NonNull
  public final AppCompatTextView orderPlacedSingle;

  @NonNull
  public final ProgressBar progressSingle;

  /**
   * Not a separate child: bind fills this with the root view, so container and getRoot() return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView storeTitleSingle;

  @NonNull
  public final AppCompatTextView subTitleSingle;

  @NonNull
  public final AppCompatTextView uptoSingle;

  /**
   * Private, so bind is the only way to build a binding, and every argument has already been found
   * non-null by the time this runs.
   */
  private CashbackSingleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView cashbackDaysSingle, @NonNull AppCompatTextView cashbackSingle,
      @NonNull AppCompatTextView cashbackSingleText, @NonNull FrameLayout circleSingle,
      @NonNull AppCompatTextView fulfilledBySingle, @NonNull LinearLayout maxParentLayoutSingle,
      @NonNull AppCompatTextView maximumCashbackSingle, @NonNull AppCompatTextView notifiedInSingle,
      @NonNull LinearLayout notifiedParentLayoutSingle, @NonNull AppCompatTextView orderPlacedSingle,
      @NonNull ProgressBar progressSingle, @NonNull RelativeLayout container,
      @NonNull AppCompatTextView storeTitleSingle, @NonNull AppCompatTextView subTitleSingle,
      @NonNull AppCompatTextView uptoSingle) {
    this.rootView = rootView;
    this.cashbackDaysSingle = cashbackDaysSingle;
    this.cashbackSingle = cashbackSingle;
    this.cashbackSingleText = cashbackSingleText;
    this.circleSingle = circleSingle;
    this.fulfilledBySingle = fulfilledBySingle;
    this.maxParentLayoutSingle = maxParentLayoutSingle;
    this.maximumCashbackSingle = maximumCashbackSingle;
    this.notifiedInSingle = notifiedInSingle;
    this.notifiedParentLayoutSingle = notifiedParentLayoutSingle;
    this.orderPlacedSingle = orderPlacedSingle;
    this.progressSingle = progressSingle;
    this.container = container;
    this.storeTitleSingle = storeTitleSingle;
    this.subTitleSingle = subTitleSingle;
    this.uptoSingle = uptoSingle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated root, which must be this item's RelativeLayout with every id below
   * present somewhere under it.
   */
  @NonNull
  public static CashbackSingleItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if both notifiedInSingle
    // and uptoSingle are absent, id still holds notifiedInSingle's id when the block is left, so
    // only that name appears in the message.
    missingId: {
      id = R.id.cashbackDaysSingle;
      AppCompatTextView cashbackDaysSingle = rootView.findViewById(id);
      if (cashbackDaysSingle == null) {
        break missingId;
      }

      id = R.id.cashbackSingle;
      AppCompatTextView cashbackSingle = rootView.findViewById(id);
      if (cashbackSingle == null) {
        break missingId;
      }

      id = R.id.cashbackSingleText;
      AppCompatTextView cashbackSingleText = rootView.findViewById(id);
      if (cashbackSingleText == null) {
        break missingId;
      }

      id = R.id.circleSingle;
      FrameLayout circleSingle = rootView.findViewById(id);
      if (circleSingle == null) {
        break missingId;
      }

      id = R.id.fulfilledBySingle;
      AppCompatTextView fulfilledBySingle = rootView.findViewById(id);
      if (fulfilledBySingle == null) {
        break missingId;
      }

      id = R.id.maxParentLayoutSingle;
      LinearLayout maxParentLayoutSingle = rootView.findViewById(id);
      if (maxParentLayoutSingle == null) {
        break missingId;
      }

      id = R.id.maximumCashbackSingle;
      AppCompatTextView maximumCashbackSingle = rootView.findViewById(id);
      if (maximumCashbackSingle == null) {
        break missingId;
      }

      id = R.id.notifiedInSingle;
      AppCompatTextView notifiedInSingle = rootView.findViewById(id);
      if (notifiedInSingle == null) {
        break missingId;
      }

      id = R.id.notifiedParentLayoutSingle;
      LinearLayout notifiedParentLayoutSingle = rootView.findViewById(id);
      if (notifiedParentLayoutSingle == null) {
        break missingId;
      }

      id = R.id.orderPlacedSingle;
      AppCompatTextView orderPlacedSingle = rootView.findViewById(id);
      if (orderPlacedSingle == null) {
        break missingId;
      }

      id = R.id.progressSingle;
      ProgressBar progressSingle = rootView.findViewById(id);
      if (progressSingle == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so this cast and the one in the constructor call
      // below both require a RelativeLayout root.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.storeTitleSingle;
      AppCompatTextView storeTitleSingle = rootView.findViewById(id);
      if (storeTitleSingle == null) {
        break missingId;
      }

      id = R.id.subTitleSingle;
      AppCompatTextView subTitleSingle = rootView.findViewById(id);
      if (subTitleSingle == null) {
        break missingId;
      }

      id = R.id.uptoSingle;
      AppCompatTextView uptoSingle = rootView.findViewById(id);
      if (uptoSingle == null) {
        break missingId;
      }

      // Arguments are positional and ten of them share the type AppCompatTextView. Reordering them
      // here or in the constructor would still compile but would put the wrong view behind a
      // field, so keep both lists in the same order.
      return new CashbackSingleItemBinding((RelativeLayout) rootView, cashbackDaysSingle,
          cashbackSingle, cashbackSingleText, circleSingle, fulfilledBySingle, maxParentLayoutSingle,
          maximumCashbackSingle, notifiedInSingle, notifiedParentLayoutSingle, orderPlacedSingle,
          progressSingle, container, storeTitleSingle, subTitleSingle, uptoSingle);
    }
    // Reached only by a break, while id still holds the missing view's id; getResourceName turns
    // it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
