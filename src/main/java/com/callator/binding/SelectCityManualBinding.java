/*
 * Gives typed access to the activity_select_city_manual screen: a search field, two recyclers for
 * the full list and for search results, a no-records text, a swipe-to-refresh wrapper, and two
 * included layouts for retry and the top bar. inflate either takes no parent or a parent with an
 * attach flag, and always ends in bind. bind checks the ids in a fixed order and builds the nested
 * bindings as it goes. It returns the holder only when all of them resolve, and otherwise throws
 * NullPointerException naming the first missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class SelectCityManualBinding implements ViewBinding {
    public final AppCompatTextView noRecords;
    /**
     * recycler and recyclerSearch are separate RecyclerViews under different ids. bind requires
     * both to be present.
     */
    public final RecyclerView recycler;
    public final RecyclerView recyclerSearch;
    private final LinearLayout rootView;
    /**
     * Built from the view with id R.id.retryLayout, not R.id.retry.
     */
    public final RetryLayoutBinding retry;
    public final AppCompatEditText searchBar;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * A nested binding for the included top bar, created by LayoutToolbarFontScrollBinding.bind.
     */
    public final LayoutToolbarFontScrollBinding topbar;

    private SelectCityManualBinding(LinearLayout linearLayout, AppCompatTextView appCompatTextView, RecyclerView recyclerView, RecyclerView recyclerView2, RetryLayoutBinding retryLayoutBinding, AppCompatEditText appCompatEditText, SwipeRefreshLayout swipeRefreshLayout, LayoutToolbarFontScrollBinding topbarBinding) {
        this.rootView = linearLayout;
        this.noRecords = appCompatTextView;
        this.recycler = recyclerView;
        this.recyclerSearch = recyclerView2;
        this.retry = retryLayoutBinding;
        this.searchBar = appCompatEditText;
        this.swipeRefresh = swipeRefreshLayout;
        this.topbar = topbarBinding;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SelectCityManualBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with false skips the addView branch, so the view comes back detached and
        // without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    public static SelectCityManualBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_select_city_manual, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static SelectCityManualBinding bind(View view) {
        // i is set before every lookup, so the throw names the first absent view. Example: if
        // recyclerSearch is missing, i is R.id.recyclerSearch, and the retry, search bar and later
        // lookups are never attempted.
        int i = R.id.noRecords;
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.noRecords);
        if (appCompatTextView != null) {
            i = R.id.recycler;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
            if (recyclerView != null) {
                i = R.id.recyclerSearch;
                RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerSearch);
                if (recyclerView2 != null) {
                    i = R.id.retryLayout;
                    View findViewById = view.findViewById(R.id.retryLayout);
                    if (findViewById != null) {
                        // bind checks the children of the included retry layout. Any
                        // exception it throws passes through unchanged.
                        RetryLayoutBinding bindDefault = RetryLayoutBinding.bind(findViewById);
                        // The retry binding has already been built here. If this or a later lookup
                        // fails, that binding is discarded along with the rest.
                        i = R.id.searchBar;
                        AppCompatEditText appCompatEditText = (AppCompatEditText) view.findViewById(R.id.searchBar);
                        if (appCompatEditText != null) {
                            i = R.id.swipeRefresh;
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
                            if (swipeRefreshLayout != null) {
                                i = R.id.topbar;
                                View findViewById2 = view.findViewById(R.id.topbar);
                                if (findViewById2 != null) {
                                    // topbar is checked last, so every other view has already been
                                    // found when LayoutToolbarFontScrollBinding.bind runs.
                                    LayoutToolbarFontScrollBinding bind = LayoutToolbarFontScrollBinding.bind(findViewById2);
                                    // The root must be a LinearLayout for this cast. All seven
                                    // children have been resolved at this point.
                                    return new SelectCityManualBinding((LinearLayout) view, appCompatTextView, recyclerView, recyclerView2, bindDefault, appCompatEditText, swipeRefreshLayout, bind);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
