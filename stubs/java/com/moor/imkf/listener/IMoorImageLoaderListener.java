// Stand-in for the 7moor customer-service service (not served by any registry here): progress
// callbacks an image loader reports to the chat screens.
package com.moor.imkf.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public interface IMoorImageLoaderListener {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadComplete(Bitmap bitmap);

    void onResourceReady(File file);
}
