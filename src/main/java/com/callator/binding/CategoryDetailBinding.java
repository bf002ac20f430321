/*
 * Gives typed access to the activity_category_detail screen: an app bar with a collapsing toolbar,
 * a banner and title texts, a swipe-to-refresh wrapper, and a nested scroll holding a recycler.
 * Two of its children are included layouts, exposed as nested bindings built by LoaderBinding.bind
 * and RetryLayoutBinding.bind. inflate either takes no parent or a parent with an attach flag, and
 * always finishes in bind. bind checks each required id in a fixed order, throws
 * NullPointerException naming the first missing one, and constructs the holder only at the end.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.callator.util.ui.CustomSwipeToRefresh;

public final class CategoryDetailBinding implements ViewBinding {
    /**
     * Looked up under R.id.appBarLayout, not under an id matching the field name.
     */
    public final AppBarLayout appBar;
    public final AppCompatImageView banner;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final NestedScrollView nestedScroll;
    /**
     * pagingLoading and retry hold nested bindings rather than plain views. Their root views come
     * from each nested binding's getRoot().
     */
    public final LoaderBinding pagingLoading;
    public final RecyclerView recycler;
    public final RetryLayoutBinding retry;
    private final RelativeLayout rootView;
    public final AppCompatTextView subTitle;
    public final CustomSwipeToRefresh swipeRefresh;
    public final AppCompatTextView title;
    public final Toolbar toolbar;

    private CategoryDetailBinding(RelativeLayout relativeLayout, AppBarLayout appBar, AppCompatImageView appCompatImageView, CollapsingToolbarLayout collapsingToolbarLayout, NestedScrollView nestedScrollView, LoaderBinding progressLayoutBinding, RecyclerView recyclerView, RetryLayoutBinding retryLayoutBinding, AppCompatTextView appCompatTextView, CustomSwipeToRefresh customSwipeToRefresh, AppCompatTextView appCompatTextView2, Toolbar toolbar) {
        this.rootView = relativeLayout;
        this.appBar = appBar;
        this.banner = appCompatImageView;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.nestedScroll = nestedScrollView;
        this.pagingLoading = progressLayoutBinding;
        this.recycler = recyclerView;
        this.retry = retryLayoutBinding;
        this.subTitle = appCompatTextView;
        this.swipeRefresh = customSwipeToRefresh;
        this.title = appCompatTextView2;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static CategoryDetailBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and false, the addView branch is skipped, so a null parent is allowed
        // here. The inflated view gets no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    public static CategoryDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_category_detail, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static CategoryDetailBinding bind(View view) {
        // i is reassigned before each lookup. When a lookup returns null, control skips the rest
        // of the nesting and reaches the throw with i naming that view. Example: if subTitle is
        // missing, the message names R.id.subTitle, and the already-bound LoaderBinding and
        // RetryLayoutBinding are dropped.
        int i = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        if (appBarLayout != null) {
            i = R.id.banner;
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.banner);
            if (appCompatImageView != null) {
                i = R.id.collapsingToolbar;
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbar);
                if (collapsingToolbarLayout != null) {
                    i = R.id.nestedScroll;
                    NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScroll);
                    if (nestedScrollView != null) {
                        i = R.id.pagingLoading;
                        View findViewById = view.findViewById(R.id.pagingLoading);
                        if (findViewById != null) {
                            // The included view was found. LoaderBinding.bind now checks
                            // that layout's own children, and its exceptions propagate unchanged.
                            LoaderBinding bind = LoaderBinding.bind(findViewById);
                            // The nested loader binding is created before the remaining lookups.
                            // If a later view is missing, that binding is built and then discarded
                            // when the exception is thrown.
                            i = R.id.recycler;
                            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
                            if (recyclerView != null) {
                                i = R.id.retry;
                                View findViewById2 = view.findViewById(R.id.retry);
                                if (findViewById2 != null) {
                                    // The retry include follows the same pattern as pagingLoading.
                                    // The id is checked here, its children are checked by
                                    // RetryLayoutBinding.bind, and any exception from that call
                                    // propagates.
                                    RetryLayoutBinding bindDefault = RetryLayoutBinding.bind(findViewById2);
                                    i = R.id.subTitle;
                                    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.subTitle);
                                    if (appCompatTextView != null) {
                                        i = R.id.swipeRefresh;
                                        // The cast relies on the layout declaring the custom swipe
                                        // class for this id. Any other widget type fails with
                                        // ClassCastException.
                                        CustomSwipeToRefresh customSwipeToRefresh = (CustomSwipeToRefresh) view.findViewById(R.id.swipeRefresh);
                                        if (customSwipeToRefresh != null) {
                                            i = R.id.title;
                                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.title);
                                            if (appCompatTextView2 != null) {
                                                i = R.id.toolbar;
                                                Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
                                                if (toolbar != null) {
                                                    // Reached only after all eleven checks pass. The
                                                    // root must be a RelativeLayout for this cast to
                                                    // succeed.
                                                    return new CategoryDetailBinding((RelativeLayout) view, appBarLayout, appCompatImageView, collapsingToolbarLayout, nestedScrollView, bind, recyclerView, bindDefault, appCompatTextView, customSwipeToRefresh, appCompatTextView2, toolbar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the resource for i, the id that was being looked up when a null was
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
