/*
 * Stand-in for the MoPub SDK (no ad server here): the shared image loader.
 */
package com.mopub.network;

import android.content.Context;

import com.mopub.volley.toolbox.ImageLoader;

public final class Networking {
  private static final ImageLoader imageLoader = new ImageLoader();

  public static ImageLoader getImageLoader(Context context) {
    return imageLoader;
  }
}
