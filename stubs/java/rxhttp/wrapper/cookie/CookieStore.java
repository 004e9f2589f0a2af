// Replacement for RxHttp (not served by any registry here): a cookie jar for OkHttp that keeps the
// cookies in memory and, when given a directory, in one file per host so they outlive the process.
package rxhttp.wrapper.cookie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {

    private final File directory;
    private final Map<String, List<Cookie>> memory = new HashMap<>();

    /** Cookies kept in memory only. */
    public CookieStore() {
        this(null);
    }

    /** Cookies kept in memory and under {@code directory}. */
    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String host = url.host();
        List<Cookie> stored = load(host);
        for (Cookie cookie : cookies) {
            for (Iterator<Cookie> it = stored.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
        removeExpired(stored);
        save(host, stored);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> stored = load(url.host());
        if (removeExpired(stored)) {
            save(url.host(), stored);
        }
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : stored) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void removeAllCookie() {
        memory.clear();
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private List<Cookie> load(String host) {
        List<Cookie> cookies = memory.get(host);
        if (cookies != null) {
            return cookies;
        }
        cookies = new ArrayList<>();
        File file = fileFor(host);
        if (file != null && file.isFile()) {
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).build();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            } catch (IOException ignored) {
                // An unreadable file is treated as no cookies.
            }
        }
        memory.put(host, cookies);
        return cookies;
    }

    private void save(String host, List<Cookie> cookies) {
        memory.put(host, cookies);
        File file = fileFor(host);
        if (file == null || (!directory.isDirectory() && !directory.mkdirs())) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (Cookie cookie : cookies) {
                // The Set-Cookie form; Cookie.parse reads it back.
                writer.write(cookie.toString());
                writer.write('\n');
            }
        } catch (IOException ignored) {
            // The cookies stay in memory.
        }
    }

    private static boolean removeExpired(List<Cookie> cookies) {
        long now = System.currentTimeMillis();
        boolean removed = false;
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            if (it.next().expiresAt() < now) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private File fileFor(String host) {
        return directory == null ? null : new File(directory, host.replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
