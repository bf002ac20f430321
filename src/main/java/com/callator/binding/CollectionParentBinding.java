/*
 * Binds the collection_parent layout: a LinearLayout root that holds a title, an
 * AutoScrollViewPager with its SpringDotsIndicator, and a RecyclerView. bind resolves the four
 * views by ID in a fixed order and throws an exception naming the first ID that is missing.
 * inflate creates the tree, optionally attaches it to a parent, and passes it through bind.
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
import com.callator.ui.view.AutoScrollViewPager;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public final class CollectionParentBinding implements ViewBinding {

    @NonNull
    public final SpringDotsIndicator indicators;
    @NonNull
    public final AutoScrollViewPager pager;
    @NonNull
    private final LinearLayout rootView;
    /**
     * Looked up under the ID rv_collection_vertical, not under an ID that matches the field name.
     */
    @NonNull
    public final RecyclerView verticalCollection;
    @NonNull
    public final AppCompatTextView title;

    private CollectionParentBinding(@NonNull LinearLayout rootView
            , @NonNull SpringDotsIndicator indicators, @NonNull AutoScrollViewPager pager
            , @NonNull RecyclerView verticalCollection, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.indicators = indicators;
        this.pager = pager;
        this.verticalCollection = verticalCollection;
        this.title = title;
    }

    @NonNull
    public static CollectionParentBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so a null result leaves it naming the view that
        // failed. For example, if indicators and pager are found but rv_collection_vertical is
        // not, the exception names rv_collection_vertical and title is never looked up.
        missingId:
        {
            id = R.id.indicators;
            SpringDotsIndicator indicators = rootView.findViewById(R.id.indicators);
            if (indicators != null) {
                id = R.id.pager;
                AutoScrollViewPager pager = rootView.findViewById(R.id.pager);
                if (pager != null) {
                    id = R.id.rv_collection_vertical;
                    RecyclerView verticalCollection = rootView.findViewById(R.id.rv_collection_vertical);
                    if (verticalCollection != null) {
                        id = R.id.title;
                        AppCompatTextView title = rootView.findViewById(R.id.title);
                        if (title != null) {
                            // The outer view must be a LinearLayout for this cast to succeed.
                            return new CollectionParentBinding((LinearLayout) rootView, indicators, pager
                                    , verticalCollection, title);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CollectionParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent
            , boolean attachToParent) {
        // Inflating with false keeps the returned view as the new layout rather than the parent,
        // which bind needs, while the parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.collection_parent, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true, because it is
            // dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
