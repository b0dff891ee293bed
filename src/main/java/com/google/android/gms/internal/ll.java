/*
 * Binder interface for one callback method that carries a content-ad object between processes. The
 * nested stub a decodes transaction 1 and calls a, while its proxy a_2 writes the interface token
 * and the object's binder and then transacts. Both sides use the same descriptor string, and the
 * stub checks it before reading.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ll extends IInterface {
    /**
     * The only method, sent as transaction code 1.
     */
    void a(lh contentAd) throws RemoteException;

    public static abstract class a extends Binder implements ll {

        /**
         * Proxy used when the listener lives behind a remote binder; every call turns into a
         * transact on it.
         */
        private static final class a_2 implements ll {
            private IBinder a;

            a_2(IBinder remote) {
                this.a = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.a;
            }

            @Override
            public final void a(lh contentAd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
                    // A null ad is sent as a null binder, and the stub reads that back as null.
                    data.writeStrongBinder(contentAd != null ? contentAd.asBinder() : null);
                    // Flags 0 make the call wait for the reply, and readException rethrows an
                    // exception the remote side reported.
                    this.a.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public a() {
            // Attaching the interface lets queryLocalInterface return this object in the same
            // process, so no parceling happens there.
            attachInterface(this, "com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // A caller whose token does not match makes enforceInterface throw before any
                    // data is read.
                    data.enforceInterface("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
                    IBinder binder = data.readStrongBinder();
                    lh contentAd;
                    if (binder == null) {
                        contentAd = null;
                    } else {
                        // An in-process object is used directly; any other binder is wrapped in
                        // lh.a.a_2.
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
                        contentAd = localInterface != null && localInterface instanceof lh ? (lh) localInterface : new lh.a.a_2(binder);
                    }
                    a(contentAd);
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    // Answers the interface query with the descriptor, as Binder expects.
                    reply.writeString("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
                    return true;
                default:
                    // Codes other than 1 and the interface query fall through to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
