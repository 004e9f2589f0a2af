/*
 * Answers tag lookups for one package and scope. resolve tries the explicit option map first, then
 * walks the tag as a slash-separated path through a JSON object that is parsed lazily from the
 * input stream. The constructor copies the map and the interceptor lists, so later changes to the
 * caller's collections do not show here. readConfig parses the stream once, under the object's
 * lock, and caches the result. When there is no stream it returns null, and then every path lookup
 * misses.
 */
package app.instance.compat.impl;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.instance.InstanceOptions;
import app.instance.Scope;
import app.instance.core.Interceptor;

/**
 * Instance options built by the Builder. A tag is looked up in the explicit options first, then
 * as a '/'-separated path in the JSON read from the input stream.
 */
public class InstanceOptionsInner implements InstanceOptions {
    private final Context context;
    private final String packageName;
    private final Scope scope;
    private final InputStream inputStream;
    private final Map<String, String> options;
    private final List<Interceptor> interceptors;
    private JSONObject config;

    public InstanceOptionsInner(Context context, String packageName, Scope scope, InputStream inputStream,
                                Map<String, String> options, List<Interceptor> interceptors,
                                List<Interceptor> extraInterceptors) {
        this.context = context;
        this.packageName = packageName;
        this.scope = scope;
        this.inputStream = inputStream;
        this.options = new HashMap<>(options);
        this.interceptors = new ArrayList<>(interceptors);
        // Extra interceptors are added after the main ones; a null list adds nothing.
        if (extraInterceptors != null) {
            this.interceptors.addAll(extraInterceptors);
        }
    }

    @Override
    public String resolve(String tag) {
        if (tag == null) {
            return null;
        }
        String value = options.get(tag);
        if (value != null) {
            return value;
        }
        JSONObject node = readConfig();
        // A leading slash is dropped, so "/a/b" and "a/b" both give the parts [a, b].
        String[] parts = tag.startsWith("/") ? tag.substring(1).split("/") : tag.split("/");
        // Every step except the last descends into a child object. A missing or non-object child
        // sets node to null and ends the loop with null. For {"a":{"b":3}}, "a/b" gives "3",
        // because optString turns the number into text.
        for (int i = 0; node != null && i < parts.length; i++) {
            if (i == parts.length - 1) {
                return node.has(parts[i]) ? node.optString(parts[i]) : null;
            }
            node = node.optJSONObject(parts[i]);
        }
        return null;
    }

    /** The stream is read once; an unreadable stream counts as an empty config. */
    private synchronized JSONObject readConfig() {
        // Once config is set it is never read again, and finally closes the stream whether parsing
        // worked or not, so the stream is consumed only once.
        if (config == null && inputStream != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                config = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | org.json.JSONException e) {
                config = new JSONObject();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return config;
    }

    @Override
    public Scope getScope() {
        return scope;
    }

    @Override
    public String getPackageName() {
        return packageName != null ? packageName : context.getPackageName();
    }

    @Override
    public Context getContext() {
        return context;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }
}
