package app.storage;

import android.content.Context;

/**
 * Provides global access to the *application context*
 */
public class AppContextHolder {

    public static Context appContext;

    /**
     * Null until setAppContext has received a non-null context.
     */
    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Sets the app context, but only if it's not already set, to prevent
     * overwriting it.
     *
     * @param c The context to set as application context -- we don't really
     *          care what type of context we get, as we'll turn all of them into
     *          the application context with getApplicationContext()
     */
    public static void setAppContext(Context c) {
        // The first non-null call wins, and contexts passed in later are ignored.
        if (c != null && appContext == null) {
            appContext = c.getApplicationContext();
        }
    }

}
