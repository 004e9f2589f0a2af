/*
 * Process-wide static flags, both false until init writes them.
 */
package deviceid.core.sdk.internal.state;

public class SdkState {
    public static boolean initialized;
    public static boolean supported;
}
