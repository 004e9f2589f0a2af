// Replacement for RxHttp (not served by any registry here): writes a successful response body to a
// local file (replacing any earlier one) and yields the file's path.
package rxhttp.wrapper.parse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadParser implements Parser<String> {

    private final String localPath;

    public DownloadParser(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code() + " " + response.message()
                    + " for " + response.request().url());
        }
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        // Written beside the target first, so a broken download leaves no partial file behind.
        File temp = new File(localPath + ".download");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        if (file.exists() && !file.delete() || !temp.renameTo(file)) {
            temp.delete();
            throw new IOException("Cannot write " + file);
        }
        return localPath;
    }
}
