/*
 * Binds the activity_onboarding layout under a RelativeLayout root. The layout holds a text view,
 * a button row with debug, facebook and google entries, an AutoScrollViewPager with a
 * DotsIndicator, and a loading include. bind looks up the eight views in order, binding the
 * loading include as soon as it is found, and throws an exception naming the first missing ID. The
 * constructor stores each view and also fills a second field name for most of them, so either name
 * reaches the same object. inflate builds the tree, optionally attaches it to a parent, and
 * returns the result of bind.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.callator.ui.view.AutoScrollViewPager;
import com.callator.util.ui.DotsIndicator;

/**
 * View binding for activity_onboarding; the loading include is exposed as a LoaderBinding.
 */
public final class OnboardingBinding implements ViewBinding {

    @NonNull
    public final AppCompatTextView bonusPoints;
    /** Same view as bonusPoints, under the name the screen reads. */
    public final AppCompatTextView userInfo;
    @NonNull
    public final LinearLayout buttons;
    @NonNull
    public final AppCompatButton debug;
    /** Same view as debug, under the name the screen reads. */
    public final AppCompatButton debugButton;
    @NonNull
    public final LinearLayout facebook;
    /** Same view as facebook, under the name the screen reads. */
    public final LinearLayout facebookButton;
    @NonNull
    public final LinearLayout google;
    /** Same view as google, under the name the screen reads. */
    public final LinearLayout googleButton;
    @NonNull
    public final DotsIndicator indicators;
    /** Same view as indicators, under the name the screen reads. */
    public final DotsIndicator dotsIndicator;
    @NonNull
    public final LoaderBinding loading;
    /** The loading include's root, under the name the screen reads. */
    public final View loadingIndicator;
    @NonNull
    public final AutoScrollViewPager pager;
    /** Same view as pager, under the name the screen reads. */
    public final AutoScrollViewPager viewPager;
    @NonNull
    private final RelativeLayout rootView;

    private OnboardingBinding(@NonNull RelativeLayout rootView
            , @NonNull AppCompatTextView bonusPoints, @NonNull LinearLayout buttons
            , @NonNull AppCompatButton debug, @NonNull LinearLayout facebook
            , @NonNull LinearLayout google, @NonNull DotsIndicator indicators
            , @NonNull LoaderBinding loading, @NonNull AutoScrollViewPager pager) {
        this.rootView = rootView;
        this.bonusPoints = bonusPoints;
        // Each second name copies the field assigned on the line before it, so both names always
        // refer to the same view.
        this.userInfo = this.bonusPoints;
        this.buttons = buttons;
        this.debug = debug;
        this.debugButton = this.debug;
        this.facebook = facebook;
        this.facebookButton = this.facebook;
        this.google = google;
        this.googleButton = this.google;
        this.indicators = indicators;
        this.dotsIndicator = this.indicators;
        this.loading = loading;
        // loadingIndicator is read from the loader binding rather than taken from the view that
        // bind found. It therefore follows whatever LoaderBinding reports as its root.
        this.loadingIndicator = loading.getRoot();
        this.pager = pager;
        this.viewPager = this.pager;
    }

    @NonNull
    public static OnboardingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id changes before each lookup, so the exception names the first view that is absent.
            // For example, if bonusPoints, buttons and debug are found but facebook is not, the
            // message names facebook and the remaining four lookups never run.
            id = R.id.bonusPoints;
            AppCompatTextView bonusPoints = rootView.findViewById(R.id.bonusPoints);
            if (bonusPoints != null) {
                id = R.id.buttons;
                LinearLayout buttons = rootView.findViewById(R.id.buttons);
                if (buttons != null) {
                    id = R.id.debug;
                    AppCompatButton debug = rootView.findViewById(R.id.debug);
                    if (debug != null) {
                        id = R.id.facebook;
                        LinearLayout facebook = rootView.findViewById(R.id.facebook);
                        if (facebook != null) {
                            id = R.id.google;
                            LinearLayout google = rootView.findViewById(R.id.google);
                            if (google != null) {
                                id = R.id.indicators;
                                DotsIndicator indicators = rootView.findViewById(R.id.indicators);
                                if (indicators != null) {
                                    id = R.id.loading;
                                    View loading = rootView.findViewById(R.id.loading);
                                    if (loading != null) {
                                        // The include is bound here, before pager is looked up, so
                                        // any failure inside LoaderBinding.bind is raised before
                                        // the pager check.
                                        LoaderBinding bindingLoading = LoaderBinding.bind(loading);
                                        id = R.id.pager;
                                        AutoScrollViewPager pager = rootView.findViewById(R.id.pager);
                                        if (pager != null) {
                                            // The outer view must be a RelativeLayout, or this
                                            // cast throws a ClassCastException after every lookup
                                            // has succeeded.
                                            return new OnboardingBinding((RelativeLayout) rootView
                                                    , bonusPoints, buttons, debug, facebook, google
                                                    , indicators, bindingLoading, pager);
                                        }
                                    }
                                }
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
    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the tree is neither attached nor given layout parameters
        // derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent
            , boolean attachToParent) {
        // Inflating with false returns the new view itself rather than the parent, so bind
        // receives the onboarding root. The parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true, because it is
            // dereferenced only here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
