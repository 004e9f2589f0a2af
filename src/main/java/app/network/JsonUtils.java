/*
 * Static JSON helpers that share no state: one turns a string into a quoted JSON literal, one
 * merges two objects key by key, and two set a key or remove it depending on whether the value is
 * null.
 */
package app.network;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String escapeJsonString(final String in) {
        try {
            // The quote call adds surrounding double quotes and escapes the string, and the
            // replace then backslash-escapes apostrophes too, so it's becomes "it\'s" with its
            // quotes.
            return JSONObject.quote(in).replace("'", "\\'");
        } catch (final Throwable t) {
            DebugLog.log("mspl", "escapeJsonStringError");
            DebugLog.logException(t);
            // On any failure the result is an empty string with no quotes at all.
            return "";
        }
    }


    public static JSONObject mergeJson(final JSONObject a, final JSONObject b) {
        final JSONObject merged = new JSONObject();
        try {
            // Keys from a are copied before those from b, so b wins on a shared key: {x:1} with
            // {x:2} gives {x:2}. A null side is skipped, and two nulls give an empty object.
            for (final JSONObject o : new JSONObject[]{a, b}) {
                if (o != null) {
                    for (final Iterator<String> sKey = o.keys(); sKey.hasNext(); ) {
                        final String key = sKey.next();
                        merged.put(key, o.get(key));
                    }
                }
            }
        } catch (final JSONException jsonException) {
            // A JSONException stops the copying, and the keys merged so far are still returned.
            DebugLog.logException(jsonException);
        }
        return merged;
    }

    public static void putStringOrRemove(final JSONObject json, final String key, final String value) throws
        JSONException {
        if (json == null || key == null) {
            return;
        }

        // A null value removes the key rather than storing a null. A null json or key makes the
        // call do nothing.
        if (value == null) {
            json.remove(key);
        } else {
            json.put(key, value);
        }
    }

    public static void putBooleanOrRemove(final JSONObject json, final String key, final Boolean value) throws
        JSONException {
        if (json == null || key == null) {
            return;
        }
        if (value == null) {
            json.remove(key);
        } else {
            json.put(key, value);
        }
    }

}
