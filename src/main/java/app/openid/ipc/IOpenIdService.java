/*
 * Client-side Binder plumbing for a remote identifier service. asInterface turns an IBinder into
 * either the in-process implementation or a Proxy. Proxy.query packs three strings into
 * transaction code 1 and reads one string back from the reply.
 */
package app.openid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenIdService extends IInterface {
    public static abstract class Stub extends Binder implements IOpenIdService {

        public static class Proxy implements IOpenIdService {

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The write order packageName, key, signatureMD5 must match the order the remote side
             * reads them; readException rethrows a remote failure before the reply string is read.
             */
            public String query(String packageName, String key, String signatureMD5) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(key);
                    data.writeString(signatureMD5);
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled on success and when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder mRemote;
        }

        public Stub() {
        }

        public static IOpenIdService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // A local match means the service lives in this process, so calls skip IPC; otherwise
            // every call goes through a new Proxy.
            IInterface iin = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iin != null && iin instanceof IOpenIdService)
                return ((IOpenIdService) iin);
            return new Proxy(binder);
        }
    }

}
