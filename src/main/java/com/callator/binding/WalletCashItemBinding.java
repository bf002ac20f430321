/*
 * Binds the wallet cash card from the wallet_cash_item layout, whose root is a CardView. inflate
 * builds the card without attaching it, optionally adds it to a parent, and calls bind. bind finds
 * each text and layout child by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. The root card itself is exposed twice, through getRoot and the cardView
 * field.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.disrupt.callator.R;

import androidx.viewbinding.ViewBinding;

public final class WalletCashItemBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final AppCompatTextView balance;

  @NonNull
  public final AppCompatTextView currentBalanceText;

  @NonNull
  public final RelativeLayout earnedLifetimeLayout;

  @NonNull
  public final AppCompatTextView floatingValue;

  @NonNull
  public final AppCompatTextView lifetimeText;

  /**
   * bind sets this to the root card, not to a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout pendingCashbackLayout;

  @NonNull
  public final AppCompatTextView pendingText;

  @NonNull
  public final AppCompatTextView refer;

  @NonNull
  public final AppCompatTextView earnedLifetimeText;

  @NonNull
  public final AppCompatTextView pendingCashbackText;

  @NonNull
  public final LinearLayout walletAmountLayout;

  @NonNull
  public final AppCompatTextView withdrawCash;

  private WalletCashItemBinding(@NonNull CardView root, @NonNull AppCompatTextView balance,
      @NonNull AppCompatTextView currentBalanceText,
      @NonNull RelativeLayout earnedLifetimeLayout, @NonNull AppCompatTextView floatingValue,
      @NonNull AppCompatTextView lifetimeText, @NonNull CardView cardView,
      @NonNull RelativeLayout pendingCashbackLayout, @NonNull AppCompatTextView pendingText,
      @NonNull AppCompatTextView refer, @NonNull AppCompatTextView earnedLifetimeText,
      @NonNull AppCompatTextView pendingCashbackText, @NonNull LinearLayout walletAmountLayout,
      @NonNull AppCompatTextView withdrawCash) {
    this.root = root;
    this.balance = balance;
    this.currentBalanceText = currentBalanceText;
    this.earnedLifetimeLayout = earnedLifetimeLayout;
    this.floatingValue = floatingValue;
    this.lifetimeText = lifetimeText;
    this.cardView = cardView;
    this.pendingCashbackLayout = pendingCashbackLayout;
    this.pendingText = pendingText;
    this.refer = refer;
    this.earnedLifetimeText = earnedLifetimeText;
    this.pendingCashbackText = pendingCashbackText;
    this.walletAmountLayout = walletAmountLayout;
    this.withdrawCash = withdrawCash;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static WalletCashItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation. The card is added to it afterwards
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.wallet_cash_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletCashItemBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first null lookup, and id still holds that lookup's id. So a card missing both
    // refer and withDrawCash reports only refer.
    missingId: {
      id = R.id.balance;
      AppCompatTextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.currentBalanceText;
      AppCompatTextView currentBalanceText = rootView.findViewById(id);
      if (currentBalanceText == null) {
        break missingId;
      }

      id = R.id.earnedLifetimeLayout;
      RelativeLayout earnedLifetimeLayout = rootView.findViewById(id);
      if (earnedLifetimeLayout == null) {
        break missingId;
      }

      id = R.id.floatingValue;
      AppCompatTextView floatingValue = rootView.findViewById(id);
      if (floatingValue == null) {
        break missingId;
      }

      id = R.id.lifetimeText;
      AppCompatTextView lifetimeText = rootView.findViewById(id);
      if (lifetimeText == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast, so this step cannot break out, but it throws
      // ClassCastException if the layout root is not a CardView.
      CardView cardView = (CardView) rootView;

      id = R.id.pendingCashbackLayout;
      RelativeLayout pendingCashbackLayout = rootView.findViewById(id);
      if (pendingCashbackLayout == null) {
        break missingId;
      }

      id = R.id.pendingText;
      AppCompatTextView pendingText = rootView.findViewById(id);
      if (pendingText == null) {
        break missingId;
      }

      id = R.id.refer;
      AppCompatTextView refer = rootView.findViewById(id);
      if (refer == null) {
        break missingId;
      }

      // Some fields are named apart from their ids: earnedLifetimeText comes from
      // txtEarnedLifetime, pendingCashbackText from txtPendingCashback, and withdrawCash from
      // withDrawCash.
      id = R.id.txtEarnedLifetime;
      AppCompatTextView earnedLifetimeText = rootView.findViewById(id);
      if (earnedLifetimeText == null) {
        break missingId;
      }

      id = R.id.txtPendingCashback;
      AppCompatTextView pendingCashbackText = rootView.findViewById(id);
      if (pendingCashbackText == null) {
        break missingId;
      }

      id = R.id.walletAmountLayout;
      LinearLayout walletAmountLayout = rootView.findViewById(id);
      if (walletAmountLayout == null) {
        break missingId;
      }

      id = R.id.withDrawCash;
      AppCompatTextView withdrawCash = rootView.findViewById(id);
      if (withdrawCash == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order. Many share the AppCompatTextView type,
      // so a swapped pair would compile and bind the wrong labels.
      return new WalletCashItemBinding((CardView) rootView, balance, currentBalanceText,
          earnedLifetimeLayout, floatingValue, lifetimeText, cardView, pendingCashbackLayout,
          pendingText, refer, earnedLifetimeText, pendingCashbackText, walletAmountLayout,
          withdrawCash);
    }
    // getResourceName renders the failing id as package:id/entry, so a missing balance view yields
    // a message ending in id/balance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
