// Replacement for the media picker library (not served by any registry here): tells the system
// media scanner about a newly saved file so it shows up in the gallery.
package com.doris.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class MediaUtils {

    private MediaUtils() {
    }

    public static void refreshSystemMedia(Context context, String path) {
        if (context == null || path == null || path.isEmpty()) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
