// Stand-in for the 7moor customer-service service (not served by any registry here): holds the
// application the other stand-in pieces use for toasts and image loading.
package com.moor.imkf.utils;

import android.app.Application;

public final class YKFUtils {

    private static final YKFUtils INSTANCE = new YKFUtils();

    private Application application;

    private YKFUtils() {
    }

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public static YKFUtils getInstance() {
        return INSTANCE;
    }

    /** The application given to init, or null before init. */
    public Application getApplication() {
        return application;
    }
}
