package deviceid.core.sdk.internal.state;

import android.content.Context;

/**
 * Stand-in for the device-id provider (an outside service, OpenID/OAID): no provider is reachable
 * here, so it reports "not supported" and an empty id.
 */
public class ProviderHolder {
    public static final ProviderHolder provider = new ProviderHolder();

    public final Identifier identifier = new Identifier();

    public static class Identifier {

        public boolean isSupported(Context context) {
            return false;
        }

        /** type is the id kind asked for, e.g. "OUID"; without a provider every id is empty. */
        public String readId(Context context, String type) {
            return "";
        }
    }
}
