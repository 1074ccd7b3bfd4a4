/*
 * Binder interface between GPushManager and GPushService, in the stub and proxy pattern. The
 * client calls IMessageServiceProxy, which writes the interface token and arguments into a Parcel
 * and transacts with a fixed code; the service's IMessageServiceStub.onTransact checks the token,
 * reads the arguments in the same order and calls its own implementation. Each call is synchronous
 * (flags 0) and returns once the remote side writes its reply. asInterface skips the proxy when
 * the binder lives in the same process.
 */
package com.lormedex.feizao.websocket.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageService extends IInterface {

    void sendMessage(String msg) throws RemoteException;

    void connect(String url) throws RemoteException;

    void reconnect(String url) throws RemoteException;

    void close() throws RemoteException;

    void registerCallback(IMessageServiceCallback callback) throws RemoteException;

    void keepAlive() throws RemoteException;

    abstract class IMessageServiceStub extends Binder implements IMessageService {
        /**
         * Written first by every proxy call and checked by enforceInterface; both sides must use
         * the same string, or the check throws a SecurityException.
         */
        private static final String DESCRIPTOR = "com.lormedex.feizao.websocket.service.IMessageService";
        /**
         * The proxy and onTransact must agree on these codes, so renumbering one side alone calls
         * the wrong method; 1 is IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_sendMessage = 1;
        static final int TRANSACTION_connect = 2;
        static final int TRANSACTION_reconnect = 3;
        static final int TRANSACTION_close = 4;
        static final int TRANSACTION_registerCallback = 5;
        static final int TRANSACTION_keepAlive = 6;

        public IMessageServiceStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder from this process returns the stub directly, so calls
         * skip parceling and run on the caller's thread; any other binder is wrapped in a new
         * proxy.
         */
        public static IMessageService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

                if (iin != null && iin instanceof IMessageService) {
                    return (IMessageService) iin;
                } else {
                    return new IMessageServiceProxy(obj);
                }
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // System query for the interface name, answered without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    // Reads must mirror the proxy's writes in type and order.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.sendMessage(_arg0);
                    // Marks success for the proxy's readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.connect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.reconnect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's callback arrives as a binder and is wrapped by the callback
                    // stub's asInterface, so the service holds a proxy back into the client, or
                    // null when none was sent.
                    IMessageServiceCallback _arg0 = IMessageServiceCallback.IMessageServiceCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_keepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.keepAlive();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the system-defined ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        private static class IMessageServiceProxy implements IMessageService {
            private IBinder mRemote;

            IMessageServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void sendMessage(String msg) throws RemoteException {
                // Parcels come from a pool and are returned in finally even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    mRemote.transact(TRANSACTION_sendMessage, _data, _reply, 0);
                    // Rethrows an exception the service side reported; otherwise consumes the
                    // success marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void connect(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void reconnect(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(TRANSACTION_reconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerCallback(IMessageServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the service can call back into this process;
                    // a null callback is sent as a null binder.
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void keepAlive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_keepAlive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
