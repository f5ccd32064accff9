package com.evnoto.cardbook.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions next to it.
 */
@GlideModule
public class CardGlideModule extends AppGlideModule {
}
