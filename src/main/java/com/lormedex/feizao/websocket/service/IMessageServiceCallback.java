/*
 * Binder interface for the single call from GPushService back to GPushManager, carrying each raw
 * text frame. The stub is implemented on the client side and receives onMessage through
 * onTransact; the proxy is what the service holds after registerCallback unparcels the binder. Its
 * descriptor differs from IMessageService's, so tokens of the two interfaces cannot be mixed up.
 */
package com.lormedex.feizao.websocket.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageServiceCallback extends IInterface {
    public abstract void onMessage(String payload) throws RemoteException;

    public static abstract class IMessageServiceCallbackStub extends Binder implements IMessageServiceCallback {
        private static final String DESCRIPTOR = "com.lormedex.feizao.websocket.service.IMessageServiceCallback";
        /**
         * The only call code; it must match the one the proxy transacts with.
         */
        static final int TRANSACTION_onMessage = 1;

        public IMessageServiceCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMessageServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Same rules as IMessageService.asInterface: null for null, the stub itself within
                // one process, otherwise a new proxy.
                return (IMessageServiceCallback) ((iin != null && iin instanceof IMessageServiceCallback) ? iin : new IMessageServiceCallbackProxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onMessage:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.onMessage(_arg0);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class IMessageServiceCallbackProxy implements IMessageServiceCallback {
            private IBinder mRemote;

            IMessageServiceCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onMessage(String payload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(payload);
                    // When remote, the thread delivering the socket frame waits here until the
                    // client's onMessage returns, and a failure reported by the client is rethrown
                    // by readException.
                    this.mRemote.transact(TRANSACTION_onMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
