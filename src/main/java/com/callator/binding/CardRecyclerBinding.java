/*
 * Wraps a layout whose root is a CardView containing a RecyclerView under R.id.recycler. Only bind
 * is offered, so callers inflate the view themselves. The same CardView is stored both as rootView
 * and as card, and a missing recycler raises NullPointerException naming its id.
 */
package com.callator.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CardRecyclerBinding implements ViewBinding {
    public final CardView card;
    private final CardView rootView;
    public final RecyclerView recycler;

    private CardRecyclerBinding(CardView cardView, CardView cardView2, RecyclerView recyclerView) {
        this.rootView = cardView;
        this.card = cardView2;
        this.recycler = recyclerView;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }

    public static CardRecyclerBinding bind(View view) {
        // The cast runs before the lookup, so a root that is not a CardView fails with
        // ClassCastException before the recycler is checked.
        CardView cardView = (CardView) view;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The root is passed twice, so getRoot() and card return the same object.
            return new CardRecyclerBinding((CardView) view, cardView, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycler)));
    }
}
