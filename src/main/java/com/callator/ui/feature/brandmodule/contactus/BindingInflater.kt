/*
 * Turns a LayoutInflater into a ContactUsActivityBinding, serving as the inflater function that
 * ContactUsActivity hands to BaseActivity.
 */
package com.callator.ui.feature.brandmodule.contactus

import android.view.LayoutInflater

import com.callator.binding.ContactUsActivityBinding

internal object BindingInflater :
    (LayoutInflater) -> ContactUsActivityBinding {
    override fun invoke(inflater: LayoutInflater): ContactUsActivityBinding = ContactUsActivityBinding.inflate(inflater)
}
