/*
 * Binds the activity_my_reviews layout, whose outer view is a CoordinatorLayout. It wraps three
 * included layouts (loader, retry and toolbar) in their own bindings and exposes a RecyclerView
 * and a SwipeRefreshLayout. bind resolves the five required views in order, binds each include as
 * soon as it is found, and throws an exception naming the first missing ID. The constructor then
 * fills second field names that point to the same objects and looks up the empty-state include
 * itself. inflate creates the tree, optionally attaches it to a parent, and runs bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class MyReviewsBinding implements ViewBinding {

    @NonNull
    public final LoaderBinding pagingLoading;
    /** Same view as pagingLoading, under the name the screen reads. */
    public final LoaderBinding layProgress;
    @NonNull
    public final RecyclerView recycler;
    /** Same view as recycler, under the name the screen reads. */
    public final RecyclerView recyclerView;
    @NonNull
    public final RetryLayoutBinding retryLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /** Same view as swipeRefresh, under the name the screen reads. */
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final LayoutToolbarFontScrollBinding topbar;
    /** Same view as topbar, under the name the screen reads. */
    public final LayoutToolbarFontScrollBinding toolbar;

    /** Read by the screen under this name; looked up when the binding is made. */
    public final EmptyStateBinding empty;
    @NonNull
    private final CoordinatorLayout rootView;

    private MyReviewsBinding(@NonNull CoordinatorLayout rootView
            , @NonNull LoaderBinding pagingLoading, @NonNull RecyclerView recycler
            , @NonNull RetryLayoutBinding retryLayout, @NonNull SwipeRefreshLayout swipeRefresh
            , @NonNull LayoutToolbarFontScrollBinding topbar) {
        this.rootView = rootView;
        this.pagingLoading = pagingLoading;
        // Each second name is assigned from the field set on the line just before it, so both
        // names always hold the same reference.
        this.layProgress = this.pagingLoading;
        this.recycler = recycler;
        this.recyclerView = this.recycler;
        this.retryLayout = retryLayout;
        this.swipeRefresh = swipeRefresh;
        this.swipeRefreshLayout = this.swipeRefresh;
        this.topbar = topbar;
        this.toolbar = this.topbar;
        // empty is resolved here from rootView rather than in bind. It is therefore outside bind's
        // missing-ID check, and its lookup runs only after every required view has been found.
        this.empty = EmptyStateBinding.bind(rootView.findViewById(R.id.empty));
    }

    @NonNull
    public static MyReviewsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup so that a failed lookup is the one named in the
            // exception. For example, if pagingLoading and recycler are present but retryLayout is
            // absent, the message names retryLayout, and swipeRefresh and topbar are never looked
            // up.
            id = R.id.pagingLoading;
            View pagingLoading = rootView.findViewById(R.id.pagingLoading);
            if (pagingLoading != null) {
                // Each include is bound as soon as its view is found, so any exception from
                // LoaderBinding.bind propagates before the later lookups run.
                LoaderBinding bindingPagingLoading = LoaderBinding.bind(pagingLoading);
                id = R.id.recycler;
                RecyclerView recycler = rootView.findViewById(R.id.recycler);
                if (recycler != null) {
                    id = R.id.retryLayout;
                    View retryLayout = rootView.findViewById(R.id.retryLayout);
                    if (retryLayout != null) {
                        RetryLayoutBinding bindingRetryLayout = RetryLayoutBinding.bind(retryLayout);
                        id = R.id.swipeRefresh;
                        SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
                        if (swipeRefresh != null) {
                            id = R.id.topbar;
                            View topbar = rootView.findViewById(R.id.topbar);
                            if (topbar != null) {
                                LayoutToolbarFontScrollBinding bindingTopbar = LayoutToolbarFontScrollBinding.bind(topbar);
                                return new MyReviewsBinding((CoordinatorLayout) rootView, bindingPagingLoading
                                        , recycler, bindingRetryLayout, swipeRefresh, bindingTopbar);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MyReviewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout receives no layout parameters derived from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyReviewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated layout rather than the parent,
        // which bind and the CoordinatorLayout cast depend on.
        View root = inflater.inflate(R.layout.activity_my_reviews, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true, because it is
            // dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
