/*
 * Adapts Glide to the IMoorImageLoader interface used by the chat module. loadImage takes one of
 * three paths: a download-only path that fetches the file on its own thread and reports it to the
 * listener, a GIF path that loads straight into the ImageView with no disk caching, and a bitmap
 * path that loads into a custom target, which sets the bitmap on the view and forwards start,
 * failure and completion to the listener. Every request is bound to the application context taken
 * at construction, so no load follows an activity's lifecycle. clear cancels what Glide is loading
 * into a view.
 */
package app.module.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class KfImageLoader implements IMoorImageLoader {
    /**
     * Application context read once from YKFUtils; loadImage returns at once while it is null.
     */
    public final Context appContext;

    public KfImageLoader() {
        appContext = YKFUtils.getInstance().getApplication();
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadImage(final boolean gif, final boolean onlyDownload, final String url, final ImageView view, int width, int height, float radius, Drawable loadingDrawable, Drawable errorDrawable, final IMoorImageLoaderListener listener) {
        // With no application there is nothing to bind Glide to, so the call is dropped and the
        // listener is never told.
        if (appContext == null) {
            return;
        }
        if (onlyDownload) {

            // submit().get() blocks, so each download-only call gets its own thread. The listener
            // is called on that thread. On failure the listener's onLoadFailed is called.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<File> requestBuilder = Glide.with(appContext).downloadOnly().load(url).error(R.drawable.ykfsdk_image_download_fail_icon);
                    Future<File> submit = requestBuilder.submit();
                    try {
                        File file = submit.get();
                        if (listener != null) {
                            listener.onResourceReady(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFailed(null);
                        }
                    }

                }
            }).start();

        } else {
            // The return values of the option setters below are ignored, so this relies on the
            // same RequestOptions object being changed in place; the CheckResult suppression
            // covers those ignored results.
            RequestOptions options = new RequestOptions().dontAnimate().dontTransform();
            // Caller drawables take priority; each falls back to an SDK resource when null.
            if (loadingDrawable != null) {
                options.placeholder(loadingDrawable);
            } else {
                options.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }
            if (errorDrawable != null) {
                options.error(errorDrawable);
            } else {
                options.error(R.drawable.ykfsdk_image_download_fail_icon);
            }
            // The radius is in dp and is converted to pixels; zero or a negative value leaves the
            // corners square.
            if (radius > 0) {
                options.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(radius))));
            }
            // GIFs bypass the disk cache and go straight into the view, so on this path the
            // listener gets no callbacks at all.
            if (gif) {
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(appContext).asGif().load(url).apply(options).into(view);


            } else {
                options.dontAnimate();
                // The size is overridden only when both sides are given; for example width 300 and
                // height 0 loads at Glide's default size.
                if (width != 0 && height != 0)
                    options.override(width, height);
                // A CustomTarget is used instead of the view, so the bitmap is set on the view by
                // hand and every stage is reported to the listener.
                Glide.with(appContext).asBitmap().load(url).apply(options).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (listener != null) {
                            listener.onLoadStarted(placeholder);
                        }
                    }


                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(errorDrawable);
                        }
                    }

                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // post queues the assignment on the view's UI thread; the listener below
                        // is called right away and may run before the bitmap is shown.
                        if (view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                        if (listener != null) {
                            listener.onLoadComplete(bitmap);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });
            }
        }
    }

    /**
     * override with a single value asks for a square size, so the file loads at height by height
     * pixels, with the thumbnail placeholder and the fail icon.
     */
    @Override
    public void loadVideoImage(String filePath, ImageView videoImageView, int frame, int width, int height, float radius, IMoorImageLoaderListener listener) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg).error(R.drawable.ykfsdk_image_download_fail_icon).dontTransform();
        RequestBuilder<Drawable> request = Glide.with(appContext).load(filePath).override(height);
        request.apply(options).into(videoImageView);
    }


    /**
     * Cancels any Glide request aimed at this view and releases what it holds.
     */
    @Override
    public void clear(ImageView imageView) {
        Glide.with(appContext).clear(imageView);
    }
}
