/*
 * Defines a four-call binder interface for SSL mode, certificate upload and public key retrieval.
 * Stub is the serving side: onTransact decodes each incoming transaction code and calls the
 * matching abstract method. Proxy is the calling side: each method writes the interface token and
 * its arguments, sends them through transact, and reads the reply. Both sides share the DESCRIPTOR
 * token and the TRANSACTION_ constants. Each argument and result must be written and read in the
 * same order on both ends.
 */
package me.tallaro.wireless.anetwork.channel.aidl.ssl;

import android.os.RemoteException;

/**
 * AIDL interface for SSL mode, certificate and public key exchange.
 */
public interface ParcelableSslCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ParcelableSslCallback {


        /**
         * Interface token written by the proxy before every call and checked by the stub;
         * queryLocalInterface matches on the same string.
         */
        private static final java.lang.String DESCRIPTOR = "me.tallaro.wireless.anetwork.channel.aidl.ssl.ParcelableSslCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ParcelableSslCallback interface,
         * generating a proxy if needed.
         */
        public static ParcelableSslCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelableSslCallback))) {
                return ((ParcelableSslCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case reads arguments in the order the matching Proxy method writes them, and
            // writes the reply in the order the Proxy reads it.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query; this case reads no interface
                    // token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSslMode: {
                    // enforceInterface throws SecurityException when the token written by the
                    // caller does not match, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSslMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSslMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setSslMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putCertificate: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // The byte array comes first, then certLen, matching Proxy.putCertificate.
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _result = this.putCertificate(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPublicKey: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableSslPublickey _result = this.getPublicKey();
                    reply.writeNoException();
                    // A leading 1 or 0 marks whether a key follows, so a null result crosses the
                    // binder as null. Proxy.getPublicKey reads this marker before creating the
                    // object.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not listed fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each method obtains two pooled Parcels and writes the token and arguments. It then
         * performs a blocking transact with flags 0 and recycles both Parcels in finally, even
         * when transact or readException throws.
         */
        private static class Proxy implements ParcelableSslCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public int getSslMode() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSslMode, _data, _reply, 0);
                    // Rethrows here an exception reported by the stub; after the stub's
                    // writeNoException this returns without throwing.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSslMode(int mode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(Stub.TRANSACTION_setSslMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int putCertificate(byte[] cert, int certLen) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(cert);
                    _data.writeInt(certLen);
                    remote.transact(Stub.TRANSACTION_putCertificate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableSslPublickey getPublicKey() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                ParcelableSslPublickey _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPublicKey, _data, _reply, 0);
                    _reply.readException();
                    // Zero is the stub's marker for a null result.
                    if ((0 != _reply.readInt())) {
                        _result = ParcelableSslPublickey.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's index. The stub's switch and the
         * proxy's transact calls use these same constants, so both ends must agree on them.
         */
        static final int TRANSACTION_getSslMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setSslMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_putCertificate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getPublicKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public int getSslMode() throws RemoteException;
    public void setSslMode(int mode) throws RemoteException;
    public int putCertificate(byte[] cert, int certLen) throws RemoteException;
    public ParcelableSslPublickey getPublicKey() throws RemoteException;
}
