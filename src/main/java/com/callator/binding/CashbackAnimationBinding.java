/*
 * Wraps the view tree of the cashback-animation screen in a holder with one typed field per
 * required child, including two nested bindings. The inflate overloads build the tree from the
 * layout resource, optionally attach it, and hand the root to bind. The bind method looks up every
 * child by id in a fixed order, stops at the first absent one and reports its resource name. If
 * none is absent, it passes all of them to the private constructor. The RelativeLayout root is
 * stored both as rootView and as container, so both fields and getRoot return the same object.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * A view binding for activity_cashback_animation.xml.
 * This class provides a direct reference to views within R.layout.activity_cashback_animation.
 * Using this class is an alternative to findViewById.
 */
public final class CashbackAnimationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView cashback;

  @NonNull
  public final AppCompatTextView cashbackDays;

  @NonNull
  public final AppCompatTextView cashbackText;

  @NonNull
  public final FrameLayout circle;

  @NonNull
  public final LinearLayout circleLayout;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView fulfilledBy;

  @NonNull
  public final LinearLayout gotIt;

  @NonNull
  public final AppCompatTextView gotItText;

  @NonNull
  public final LinearLayout maxParentLayout;

  @NonNull
  public final AppCompatTextView maximumCashback;

  @NonNull
  public final AppCompatTextView notifiedIn;

  @NonNull
  public final LinearLayout notifiedParentLayout;

  @NonNull
  public final AppCompatTextView orderPlaced;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  /**
   * This is the same object as rootView, because bind passes the cast root in both positions.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * A nested binding built from the view with id singleCircleView, giving access to that included
   * layout's own children.
   */
  @NonNull
  public final CashbackSingleItemBinding singleCircleView;

  @NonNull
  public final AppCompatTextView storeTitle;

  @NonNull
  public final AppCompatTextView subTitle;

  /**
   * A nested binding built from the view with id topbar.
   */
  @NonNull
  public final CashbackToolbarBinding topbar;

  @NonNull
  public final AppCompatTextView upto;

  /**
   * This field is filled from the view whose id is vRevealEffect; the field name and the id name
   * differ.
   */
  @NonNull
  public final View revealEffect;

  /**
   * The arguments are positional and many share a type, so bind must pass them in exactly this
   * order. Swapping two AppCompatTextView arguments would compile but would point the fields at
   * the wrong views.
   */
  private CashbackAnimationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView cashback, @NonNull AppCompatTextView cashbackDays,
      @NonNull AppCompatTextView cashbackText, @NonNull FrameLayout circle,
      @NonNull LinearLayout circleLayout, @NonNull AppCompatTextView desc, @NonNull View divider,
      @NonNull AppCompatTextView fulfilledBy, @NonNull LinearLayout gotIt,
      @NonNull AppCompatTextView gotItText, @NonNull LinearLayout maxParentLayout,
      @NonNull AppCompatTextView maximumCashback, @NonNull AppCompatTextView notifiedIn,
      @NonNull LinearLayout notifiedParentLayout, @NonNull AppCompatTextView orderPlaced,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler,
      @NonNull RelativeLayout container, @NonNull CashbackSingleItemBinding singleCircleView,
      @NonNull AppCompatTextView storeTitle, @NonNull AppCompatTextView subTitle,
      @NonNull CashbackToolbarBinding topbar, @NonNull AppCompatTextView upto,
      @NonNull View revealEffect) {
    this.rootView = rootView;
    this.cashback = cashback;
    this.cashbackDays = cashbackDays;
    this.cashbackText = cashbackText;
    this.circle = circle;
    this.circleLayout = circleLayout;
    this.desc = desc;
    this.divider = divider;
    this.fulfilledBy = fulfilledBy;
    this.gotIt = gotIt;
    this.gotItText = gotItText;
    this.maxParentLayout = maxParentLayout;
    this.maximumCashback = maximumCashback;
    this.notifiedIn = notifiedIn;
    this.notifiedParentLayout = notifiedParentLayout;
    this.orderPlaced = orderPlaced;
    this.progress = progress;
    this.recycler = recycler;
    this.container = container;
    this.singleCircleView = singleCircleView;
    this.storeTitle = storeTitle;
    this.subTitle = subTitle;
    this.topbar = topbar;
    this.upto = upto;
    this.revealEffect = revealEffect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashbackAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is inflated without layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashbackAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so that parent only shapes the root's layout params. Attaching
    // is done separately, and if attachToParent is true with a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_cashback_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashbackAnimationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.cashback;
      AppCompatTextView cashback = rootView.findViewById(id);
      if (cashback == null) {
        break missingId;
      }

      // The id resource is named cashback_days, not cashbackDays. A search for the field name will
      // not find it in the layout.
      id = R.id.cashback_days;
      AppCompatTextView cashbackDays = rootView.findViewById(id);
      if (cashbackDays == null) {
        break missingId;
      }

      id = R.id.cashbackText;
      AppCompatTextView cashbackText = rootView.findViewById(id);
      if (cashbackText == null) {
        break missingId;
      }

      id = R.id.circle;
      FrameLayout circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.circleLayout;
      LinearLayout circleLayout = rootView.findViewById(id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fulfilledBy;
      AppCompatTextView fulfilledBy = rootView.findViewById(id);
      if (fulfilledBy == null) {
        break missingId;
      }

      id = R.id.gotIt;
      LinearLayout gotIt = rootView.findViewById(id);
      if (gotIt == null) {
        break missingId;
      }

      id = R.id.gotItText;
      AppCompatTextView gotItText = rootView.findViewById(id);
      if (gotItText == null) {
        break missingId;
      }

      id = R.id.maxParentLayout;
      LinearLayout maxParentLayout = rootView.findViewById(id);
      if (maxParentLayout == null) {
        break missingId;
      }

      id = R.id.maximumCashback;
      AppCompatTextView maximumCashback = rootView.findViewById(id);
      if (maximumCashback == null) {
        break missingId;
      }

      id = R.id.notifiedIn;
      AppCompatTextView notifiedIn = rootView.findViewById(id);
      if (notifiedIn == null) {
        break missingId;
      }

      id = R.id.notifiedParentLayout;
      LinearLayout notifiedParentLayout = rootView.findViewById(id);
      if (notifiedParentLayout == null) {
        break missingId;
      }

      id = R.id.orderPlaced;
      AppCompatTextView orderPlaced = rootView.findViewById(id);
      if (orderPlaced == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root doubles as container. The cast throws a ClassCastException if the view given to
      // bind is not a RelativeLayout, even when every child lookup has succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.singleCircleView;
      View singleCircleView = rootView.findViewById(id);
      if (singleCircleView == null) {
        break missingId;
      }
      // The raw view is checked for null before being wrapped, so the nested bind only ever
      // receives a view that exists.
      CashbackSingleItemBinding binding_singleCircleView = CashbackSingleItemBinding.bind(singleCircleView);

      id = R.id.storeTitle;
      AppCompatTextView storeTitle = rootView.findViewById(id);
      if (storeTitle == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // This is wrapped the same way as singleCircleView. Any missing child inside the toolbar
      // layout is handled by CashbackToolbarBinding.bind, not by this method's missingId block.
      CashbackToolbarBinding binding_topbar = CashbackToolbarBinding.bind(topbar);

      id = R.id.upto;
      AppCompatTextView upto = rootView.findViewById(id);
      if (upto == null) {
        break missingId;
      }

      // This is the last lookup. A view is only reported missing here if all twenty earlier ids
      // were found.
      id = R.id.vRevealEffect;
      View revealEffect = rootView.findViewById(id);
      if (revealEffect == null) {
        break missingId;
      }

      // Container fills both the root and container parameters.
      return new CashbackAnimationBinding(container, cashback, cashbackDays,
          cashbackText, circle, circleLayout, desc, divider, fulfilledBy, gotIt, gotItText,
          maxParentLayout, maximumCashback, notifiedIn, notifiedParentLayout, orderPlaced, progress,
          recycler, container, binding_singleCircleView, storeTitle, subTitle, binding_topbar, upto,
          revealEffect);
    }
    // This point is reached only through a break. For example, if both progress and upto are
    // absent, the message names progress, because it is looked up first. The name comes back in
    // the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
