/*
 * Stand-in for the MoPub SDK (no ad server here): the image loader decodes file: URLs and paths with BitmapFactory, answering at once; anything else is an error.
 */
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mopub.volley.VolleyError;

public class ImageLoader {
  public interface ImageListener {
    void onErrorResponse(VolleyError error);

    void onResponse(ImageContainer response, boolean isImmediate);
  }

  public static class ImageContainer {
    private final Bitmap bitmap;

    ImageContainer(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
      return bitmap;
    }
  }

  public void get(String url, ImageListener listener) {
    String path = (url == null) ? null : url.startsWith("file:") ? Uri.parse(url).getPath() : url.startsWith("/") ? url : null;
    Bitmap bitmap = (path == null) ? null : BitmapFactory.decodeFile(path);
    if (bitmap == null) {
      listener.onErrorResponse(new VolleyError("Cannot load image " + url));
    }
    else {
      // Volley first answers an uncached URL with an immediate null bitmap and later with the
      // loaded one; here there is a single answer.
      listener.onResponse(new ImageContainer(bitmap), true);
    }
  }
}
