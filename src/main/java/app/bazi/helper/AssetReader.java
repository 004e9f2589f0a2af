/*
 * Loads a text asset through the App instance's AssetManager into a String and writes debug
 * messages under one fixed tag; readAsset sends its byte count through logDebug.
 */
package app.bazi.helper;

import android.util.Log;

import com.telmerel.sixjfkd.App;

import kotlin.text.Charsets;

import java.io.InputStream;

public class AssetReader {

    public static final String TAG = "P9CEbs\u0107P9CEbs\u0d35\u0107";

    /**
     * Returns the whole asset decoded with Charsets.UTF_8. Returns an empty string if
     * opening or reading throws.
     */
    public static String readAsset(String filename) {
        InputStream inputStream = null;
        // Starts empty so that any failure on the way returns "" to the caller.
        String text = "";
        try {
            inputStream = App.getInstance().getResources().getAssets().open(filename);
            byte[] buffer = new byte[inputStream.available()];
            // The number of bytes read goes only to the debug log.
            logDebug("getText(): read " + inputStream.read(buffer));
            inputStream.close();
            text = new String(buffer, Charsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Writes at debug level under TAG.
     */
    public static void logDebug(String message) {
        Log.d(TAG, message);
    }
}
