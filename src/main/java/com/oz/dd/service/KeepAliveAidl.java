/*
 * As the AIDL compiler writes it from:
 * interface KeepAliveAidl { void call(String id, String fileName, int index); }
 */
package com.oz.dd.service;

public interface KeepAliveAidl extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements com.oz.dd.service.KeepAliveAidl {
        private static final java.lang.String DESCRIPTOR = "com.oz.dd.service.KeepAliveAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.oz.dd.service.KeepAliveAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.oz.dd.service.KeepAliveAidl))) {
                return ((com.oz.dd.service.KeepAliveAidl) iin);
            }
            return new com.oz.dd.service.KeepAliveAidl.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.call(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.oz.dd.service.KeepAliveAidl {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void call(java.lang.String id, java.lang.String fileName, int index) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(fileName);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void call(java.lang.String id, java.lang.String fileName, int index) throws android.os.RemoteException;
}
