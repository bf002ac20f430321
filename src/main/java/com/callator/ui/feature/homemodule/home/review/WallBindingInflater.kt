/*
 * Supplies WallFragment's base class with a function that inflates WallFragmentBinding from a
 * LayoutInflater.
 */
package com.callator.ui.feature.homemodule.home.review

import android.view.LayoutInflater

import com.callator.binding.WallFragmentBinding

internal object WallBindingInflater : (LayoutInflater) -> WallFragmentBinding {
    override fun invoke(inflater: LayoutInflater): WallFragmentBinding {
        return WallFragmentBinding.inflate(inflater)
    }
}
