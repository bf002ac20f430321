/*
 * Builds the profile screen's view binding from a LayoutInflater; MyProfileActivity passes it to
 * BaseActivity together with its layout.
 */
package com.callator.ui.feature.profile.myprofile

import android.view.LayoutInflater
import com.callator.binding.ActivityMyProfileBinding

internal object ProfileBindingInflater : (LayoutInflater) -> ActivityMyProfileBinding {
  override fun invoke(inflater: LayoutInflater): ActivityMyProfileBinding =
      ActivityMyProfileBinding.inflate(inflater)
}
