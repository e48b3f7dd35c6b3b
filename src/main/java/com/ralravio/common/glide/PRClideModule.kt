/*
 * An empty AppGlideModule marked with @GlideModule, so Glide's annotation processor generates the
 * app's Glide API from it.
 */
package com.ralravio.common.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class PRClideModule : AppGlideModule()
