/*
 * Defines the synchronous binder calls between the host process and the service, and both ends of
 * each call. A caller gets an InterBinder from Stub.asInterface: in the service's own process that
 * is the Stub itself, elsewhere a Proxy that writes the interface token and arguments into a
 * Parcel, sends it with the method's transaction code, and reads back an exception header and the
 * result. On the service side, Stub.onTransact switches on that code, checks the token, reads the
 * arguments in the same order, calls the abstract method and writes the reply. Proxy writes and
 * Stub reads must stay in step, as must the shared transaction codes.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Synchronous bridge from the host process to LuckyDogService, written as the Java an AIDL
 * compiler gives for:
 * <pre>
 * parcelable RedeemParamsParcel;
 * parcelable ConsumeParamsParcel;
 * interface InterBinder {
 *     boolean isSetup();
 *     boolean isReady();
 *     String getCreditsSync();
 *     String getSlotPossibilitySync(int displayType);
 *     String queryEventSync(int taskId);
 *     String launchEventSync(int taskId);
 *     String launchWithLocalSettlementSync(int taskId);
 *     String getCurrencySync();
 *     String getGoodsSync(int categoryId);
 *     String getRedeemRecordSync();
 *     String getGoodsRecoverySync();
 *     String onRedeemSync(in RedeemParamsParcel params);
 *     String consumeSync(in ConsumeParamsParcel params);
 * }
 * </pre>
 * Every bean crosses as the JSON string of its toString().
 */
public interface InterBinder extends IInterface {

    /**
     * Local-side implementation; LuckyDogService returns one from onBind.
     */
    public static abstract class Stub extends Binder implements InterBinder {
        /**
         * Token written first into each request by Proxy and checked by enforceInterface in
         * onTransact; it is also the key queryLocalInterface looks up, so both processes must use
         * the same text.
         */
        private static final String DESCRIPTOR = "com.cs.bd.luckydog.core.service.InterBinder";

        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface, called in the same
            // process, hand back the Stub directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into an InterBinder interface, generating a proxy if needed.
         */
        public static InterBinder asInterface(IBinder obj) {
            // A null binder, for instance before the service connection delivers one, gives null
            // instead of a Proxy, so callers must check for it.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means the caller shares the service's process, so calls run directly
            // on the Stub without parceling; otherwise the binder belongs to another process and
            // is wrapped.
            if (iin != null && iin instanceof InterBinder) {
                return (InterBinder) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the service side for each incoming call; returning true tells the binder the
         * code was handled and reply is filled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Framework query for the interface name, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_isSetup: {
                    // enforceInterface throws SecurityException when the token read from data is
                    // not DESCRIPTOR, so a caller built against another interface fails before any
                    // method runs.
                    data.enforceInterface(descriptor);
                    boolean _result = this.isSetup();
                    // The no-exception header comes before the result; Proxy's readException
                    // consumes it before reading the value.
                    reply.writeNoException();
                    // A boolean travels as an int, 1 or 0; Proxy reads any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isReady: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCreditsSync: {
                    data.enforceInterface(descriptor);
                    String _result = this.getCreditsSync();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSlotPossibilitySync: {
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order Proxy wrote them, here a single int after
                    // the token.
                    int _arg0 = data.readInt();
                    String _result = this.getSlotPossibilitySync(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_queryEventSync: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    String _result = this.queryEventSync(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_launchEventSync: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    String _result = this.launchEventSync(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_launchWithLocalSettlementSync: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    // The string the implementation returns is written as is; a null return
                    // crosses as null.
                    String _result = this.launchWithLocalSettlementSync(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCurrencySync: {
                    data.enforceInterface(descriptor);
                    String _result = this.getCurrencySync();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getGoodsSync: {
                    data.enforceInterface(descriptor);
                    // categoryId is read as the only argument; nothing else follows it in data.
                    int _arg0 = data.readInt();
                    String _result = this.getGoodsSync(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getRedeemRecordSync: {
                    data.enforceInterface(descriptor);
                    // No-argument methods read nothing after the token check.
                    String _result = this.getRedeemRecordSync();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getGoodsRecoverySync: {
                    data.enforceInterface(descriptor);
                    String _result = this.getGoodsRecoverySync();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_onRedeemSync: {
                    data.enforceInterface(descriptor);
                    RedeemParamsParcel _arg0;
                    // A presence flag precedes the parcelable: 0 means Proxy was given null, any
                    // other value means its fields follow and are rebuilt through CREATOR.
                    if (0 != data.readInt()) {
                        _arg0 = RedeemParamsParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The implementation can receive null here when the caller passed null.
                    String _result = this.onRedeemSync(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_consumeSync: {
                    data.enforceInterface(descriptor);
                    ConsumeParamsParcel _arg0;
                    // Same presence flag as for redeem; ConsumeParamsParcel reads its eight fields
                    // in its own fixed order from here.
                    if (0 != data.readInt()) {
                        _arg0 = ConsumeParamsParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _result = this.consumeSync(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's own handling, so an unknown code does
                    // not reach any method of this interface.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Remote-side implementation: writes the arguments in order and reads the reply.
         */
        private static class Proxy implements InterBinder {
            /**
             * The binder of the other process; every call of this Proxy goes through its transact.
             */
            private final IBinder mRemote;

            /**
             * Stores the binder given to asInterface; the Proxy keeps no other state.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Gives the wrapped remote binder, while the Stub's asBinder gives the Stub
                // itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isSetup() throws RemoteException {
                // Both parcels come from the system pool and go back in the finally block, even
                // when transact throws RemoteException or readException rethrows.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must come first, since the Stub checks it before reading anything
                    // else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: the calling thread blocks until the
                    // service's method returns and the reply is written.
                    mRemote.transact(Stub.TRANSACTION_isSetup, _data, _reply, 0);
                    // Rethrows on this side an exception the service recorded in the reply in
                    // place of the no-exception header; otherwise it just skips that header.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    // isReady reads its answer the same way as isSetup, one int turned into a
                    // boolean.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCreditsSync() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCreditsSync, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service returned null, so the JSON text of
                    // a result may be missing.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSlotPossibilitySync(int displayType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int follows the token, matching the single readInt in the Stub's
                    // matching case.
                    _data.writeInt(displayType);
                    mRemote.transact(Stub.TRANSACTION_getSlotPossibilitySync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String queryEventSync(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // taskId is passed through unchanged; its meaning is left to the service's
                    // implementation.
                    _data.writeInt(taskId);
                    mRemote.transact(Stub.TRANSACTION_queryEventSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String launchEventSync(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    mRemote.transact(Stub.TRANSACTION_launchEventSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String launchWithLocalSettlementSync(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    // Each method uses its own transaction code, so sending the wrong constant
                    // would run a different method on the Stub side.
                    mRemote.transact(Stub.TRANSACTION_launchWithLocalSettlementSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCurrencySync() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Calls without arguments send only the token.
                    mRemote.transact(Stub.TRANSACTION_getCurrencySync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getGoodsSync(int categoryId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // categoryId goes across as written; no range is checked on either side of the
                    // binder.
                    _data.writeInt(categoryId);
                    mRemote.transact(Stub.TRANSACTION_getGoodsSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getRedeemRecordSync() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRedeemRecordSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getGoodsRecoverySync() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGoodsRecoverySync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String onRedeemSync(RedeemParamsParcel params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag the Stub reads: 1 followed by the parcel's fields,
                    // or 0 alone for a null argument.
                    if (params != null) {
                        _data.writeInt(1);
                        // Flags 0 is passed down; RedeemParamsParcel decides what it writes, and
                        // the Stub reads it back through its CREATOR.
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onRedeemSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String consumeSync(ConsumeParamsParcel params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        // ConsumeParamsParcel writes its eight fields here, in the order its
                        // Parcel constructor reads them.
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // An exception the service writes into the reply while consuming is rethrown
                    // by readException, and the result is then not read.
                    mRemote.transact(Stub.TRANSACTION_consumeSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, one per method; Proxy and Stub share them,
         * so renumbering or inserting a method changes the meaning of every later code for a peer
         * built from different code.
         */
        static final int TRANSACTION_isSetup = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isReady = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getCreditsSync = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getSlotPossibilitySync = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_queryEventSync = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_launchEventSync = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_launchWithLocalSettlementSync = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getCurrencySync = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getGoodsSync = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getRedeemRecordSync = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getGoodsRecoverySync = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onRedeemSync = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_consumeSync = (IBinder.FIRST_CALL_TRANSACTION + 12);
    }

    /**
     * On a Proxy each method throws RemoteException when the binder call fails, for instance when
     * the service's process has died; on the Stub it runs directly.
     */
    boolean isSetup() throws RemoteException;

    boolean isReady() throws RemoteException;

    String getCreditsSync() throws RemoteException;

    /**
     * displayType goes across as an int; the reply is a string, null when the service gives none.
     */
    String getSlotPossibilitySync(int displayType) throws RemoteException;

    String queryEventSync(int taskId) throws RemoteException;

    /**
     * taskId crosses as an int; what the returned text holds is up to the service.
     */
    String launchEventSync(int taskId) throws RemoteException;

    String launchWithLocalSettlementSync(int taskId) throws RemoteException;

    String getCurrencySync() throws RemoteException;

    /**
     * Like the other String methods, the reply is the service's text unchanged; parsing it is up
     * to the caller.
     */
    String getGoodsSync(int categoryId) throws RemoteException;

    String getRedeemRecordSync() throws RemoteException;

    String getGoodsRecoverySync() throws RemoteException;

    /**
     * params may be null; the Proxy sends a 0 flag and the Stub passes null on to the
     * implementation.
     */
    String onRedeemSync(RedeemParamsParcel params) throws RemoteException;

    /**
     * Same null handling as onRedeemSync, with the arguments carried by ConsumeParamsParcel.
     */
    String consumeSync(ConsumeParamsParcel params) throws RemoteException;
}
