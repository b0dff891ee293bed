// Stand-in for Google Mobile Ads' native content ad binder contract (INativeContentAd); the ad
// itself has no calls here.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface lh extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.INativeContentAd";

    /**
     * Unlike an AIDL stub, it overrides no onTransact, so calls from another process get only
     * Binder's default handling.
     */
    abstract class a extends Binder implements lh {
        public a() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** A content ad in another process. */
        static final class a_2 implements lh {
            private final IBinder remote;

            a_2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
