/*
 * Closes streams without ever throwing: both typed helpers delegate to one method that skips null
 * and logs, rather than rethrows, any IOException from close.
 */
package app.storage;

import app.network.DebugLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IOUtil {	
	public static void closeInputStream(InputStream s) {
		closeQuietly(s);
	}
	
	public static void closeOutputStream(OutputStream s) {
		closeQuietly(s);
	}
	
	public static void closeQuietly(Closeable c) {
		try {
			if (c != null) c.close();
		} 
		catch (IOException e) {
			DebugLog.warn("IOUtil","closeSecure IOException");
		}
	}

}
