/*
 * Gives typed access to the see_all_category layout: a LinearLayout root containing a recycler and
 * a title text. inflate inflates without attaching, optionally adds the view to the parent, and
 * passes it to bind. bind looks up the recycler, then the title, and throws NullPointerException
 * naming the first one that was not found.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class SeeAllCategoryBinding2 implements ViewBinding {

    public final RecyclerView recycler;
    private final LinearLayout rootView;
    public final AppCompatTextView title;

    private SeeAllCategoryBinding2(LinearLayout linearLayout, RecyclerView recyclerView, AppCompatTextView appCompatTextView) {
        this.rootView = linearLayout;
        this.recycler = recyclerView;
        this.title = appCompatTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SeeAllCategoryBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Only the layout params come from the parent here. Attaching happens afterwards, and only
        // when z is true.
        View inflate = layoutInflater.inflate(R.layout.see_all_category, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static SeeAllCategoryBinding2 bind(View view) {
        // i follows the lookup order. If the recycler is missing, the message names R.id.recycler,
        // and if only the title is missing, it names R.id.title.
        int i = R.id.recycler;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        if (recyclerView != null) {
            i = R.id.title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.title);
            if (appCompatTextView != null) {
                // Both children were found. The root cast to LinearLayout fails if the layout root
                // is another type.
                return new SeeAllCategoryBinding2((LinearLayout) view, recyclerView, appCompatTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
