package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for layout/select_city_manual_all_cities_item.xml,
 * implementing the androidx.viewbinding.ViewBinding interface.
 */
public final class CityItemBinding implements ViewBinding
{

    /** The rootLayout of the inflated layout.**/
    private final LinearLayout rootLayout;

    /** The name resource object of {@link AppCompatTextView cityName} -> "@+id/cityName" **/
    @NonNull
    public final AppCompatTextView cityName;

    // Instantiation of CityItemBinding initialized with private constructor.
    private CityItemBinding(@NonNull LinearLayout rootLayout,
        @NonNull AppCompatTextView cityName)
    {
        this.rootLayout = rootLayout;
        this.cityName = cityName;
    }; // private CityItemBinding

    /**
     * The getRoot() method returns the rootLayout of the inflated layout of the bindingObject.
     *
     * @return the rootLayout instance of {@link LinearLayout LinearLayout}.
     */
    @NonNull
    @Override
    public LinearLayout getRoot()
    {
        return this.rootLayout;
    }; // getRoot

    /**
     * Inflates layout/select_city_manual_all_cities_item.xml and binds its views into a {@link CityItemBinding CityItemBinding}.
     *
     * @param inflater       - A {@link LayoutInflater LayoutInflater} instance is required to get the inflate method invoked.
     * @param container      - Parent {@link ViewGroup ViewGroup} used for the layout parameters of the inflated view.
     * @param attachToParent - whether the inflated view is added to {@code container}.
     *
     * @return the {@link CityItemBinding CityItemBinding} of the inflated view.
     */
    @NonNull
    public static CityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent)
    {
        // attachToRoot is passed as false so the returned view is the item's own root, which bind
        // casts to LinearLayout. Attaching, if asked for, happens separately below.
        View rootView = inflater.inflate(R.layout.select_city_manual_all_cities_item, container, false);
        if (attachToParent)
        {
            // The container must be non-null whenever attachToParent is true.
            container.addView(rootView);
        }; // if (attachToParent)

        return bind(rootView);
    }; // inflate

    /**
     * This method looks up the required view and invokes the private constructor to build the CityItemBinding.
     *
     * @param rootView  - root {@link View view} of the inflated layout.
     *
     * @return the {@link CityItemBinding CityItemBinding} of the given view.
     * @throws NullPointerException if the city name view is missing.
     */
    @NonNull
    public static CityItemBinding bind(@NonNull View rootView)
    {
        // cityName is the only required child. If it is absent, bind throws NullPointerException
        // instead of returning null.
        AppCompatTextView cityName = rootView.findViewById(R.id.cityName);
        if (cityName!=null)
        {
            // The root must be a LinearLayout; any other root type fails this cast with
            // ClassCastException.
            return new CityItemBinding(((LinearLayout) rootView), cityName); // CityItemBinding
        }
        else
        {
            // packageName holds the full resource name, package:type/entry, and is used only for
            // the exception message.
            String packageName = rootView.getResources().getResourceName(R.id.cityName);
            throw new NullPointerException("Missing required view with ID: ".concat(packageName));
        } // else (cityName)
    }; // bind

} // public final class CityItemBinding
