/*
 * Singleton function object that inflates ActivityRegistrationBinding from a LayoutInflater,
 * usable wherever such a lambda is expected.
 */
package com.callator.ui.feature.register

import android.view.LayoutInflater
import com.callator.binding.ActivityRegistrationBinding

internal object BindingInflater : Function1<LayoutInflater, ActivityRegistrationBinding> {
  override fun invoke(inflater: LayoutInflater): ActivityRegistrationBinding {
    return ActivityRegistrationBinding.inflate(inflater)
  }
}
