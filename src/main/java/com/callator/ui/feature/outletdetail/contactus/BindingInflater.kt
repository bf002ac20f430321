package com.callator.ui.feature.outletdetail.contactus

import android.view.LayoutInflater

import com.callator.databinding.ActivityContactUsBinding

/**
 * Passed to BaseActivity so the base class can inflate this screen's binding without reflection.
 */
internal object BindingInflater :
    (LayoutInflater) -> ActivityContactUsBinding {
    override fun invoke(inflater: LayoutInflater): ActivityContactUsBinding = ActivityContactUsBinding.inflate(inflater)
}
