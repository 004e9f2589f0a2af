// Stand-in for the 7moor customer-service service (not served by any registry here): the image
// loader the app hands to the chat helper.
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {

    void loadImage(boolean gif, boolean onlyDownload, String url, ImageView view, int width, int height,
                   float radius, Drawable loadingDrawable, Drawable errorDrawable,
                   IMoorImageLoaderListener listener);

    void loadVideoImage(String filePath, ImageView videoImageView, int frame, int width, int height,
                        float radius, IMoorImageLoaderListener listener);

    void clear(ImageView imageView);
}
