// Replacement for the media picker library (not served by any registry here): the application base
// class the app extends. The system picker needs no set-up, so it adds nothing to Application.
package com.doris.media.picker.app;

import android.app.Application;

public class MediaPickerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
