/*
 * AppGlideModule subclass with no overrides, so Glide keeps its default configuration.
 */
package com.callator

import com.bumptech.glide.module.AppGlideModule

class GlideModule : AppGlideModule()
