// Plain stand-in for the on-device speech engine's plugin service interface (a vendor service that
// no registry serves and that no device here runs). The plugin binder hands on the recognizer's
// binder as it is.
package app.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceApi extends IInterface {
    IBinder getAsrBinder(int type) throws RemoteException;

    final class ServiceApiProxy implements ServiceApi {
        private final IBinder remote;

        private ServiceApiProxy(IBinder remote) {
            this.remote = remote;
        }

        public static ServiceApi asInterface(IBinder binder) {
            return binder == null ? null : new ServiceApiProxy(binder);
        }

        @Override
        public IBinder getAsrBinder(int type) {
            return remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
