// Replacement for RxHttp (not served by any registry here): the response cache on disk — one file
// per cache key (saved time, content type, then the body), oldest files dropped past the size limit.
package rxhttp.wrapper.cahce;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CacheManager {

    private final File directory;
    private final long maxSize;

    public CacheManager(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** The cached answer for {@code key} saved within {@code validTime} ms, or null. */
    public synchronized Response get(Request request, String key, long validTime) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long savedAt = in.readLong();
            String contentType = in.readUTF();
            byte[] body = readAll(in);
            if (validTime != Long.MAX_VALUE && System.currentTimeMillis() - savedAt > validTime) {
                return null;
            }
            file.setLastModified(System.currentTimeMillis());
            MediaType type = contentType.isEmpty() ? null : MediaType.parse(contentType);
            // The stub answers a hit with a bare 200 response built from just the saved body and
            // content type, while the library's cache also stores and restores the original
            // response's headers.
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK (cache)")
                    .body(ResponseBody.create(body, type))
                    .build();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /** Saves the body of a successful response and returns an equal response to read instead. */
    public Response put(Response response, String key) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return response;
        }
        MediaType type = body.contentType();
        byte[] bytes = body.bytes();
        Response copy = response.newBuilder().body(ResponseBody.create(bytes, type)).build();
        write(key, type, bytes);
        return copy;
    }

    /** Best effort: a cache that cannot be written leaves the answer untouched. */
    private synchronized void write(String key, MediaType type, byte[] bytes) {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return;
        }
        File file = fileFor(key);
        File temp = new File(directory, file.getName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temp))) {
            out.writeLong(System.currentTimeMillis());
            out.writeUTF(type == null ? "" : type.toString());
            out.write(bytes);
        } catch (IOException e) {
            temp.delete();
            return;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
        }
        trim();
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
