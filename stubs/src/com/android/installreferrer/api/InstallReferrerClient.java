// Stand-in for the Play Install Referrer Library 1.x (com.android.installreferrer.api.InstallReferrerClient).
// There is no Play Store: a connection answers FEATURE_NOT_SUPPORTED, so no referrer is read. Only a
// test's own call (setReferrerForTest) makes the next connections answer OK and hand that referrer.
// The setup callback is posted to the main looper, never run inside startConnection.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public abstract class InstallReferrerClient {

    /** Response codes of the library; compile-time constants (used as case labels). */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    private static volatile String sTestReferrer;

    /** Test only: connections answer OK and hand this referrer; null goes back to "not supported". */
    public static void setReferrerForTest(String referrer) {
        sTestReferrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;

        private Builder(Context context) {
            mContext = context;
        }

        public InstallReferrerClient build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new StandInClient();
        }
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public abstract void endConnection();

    private static final class StandInClient extends InstallReferrerClient {
        private final Handler mMain = new Handler(Looper.getMainLooper());
        private volatile String mReferrer;
        private volatile boolean mConnected;

        @Override
        public void startConnection(final InstallReferrerStateListener listener) {
            final String referrer = sTestReferrer;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    // Without a test referrer this always ends FEATURE_NOT_SUPPORTED, where the
                    // library asks Play's service and can also answer SERVICE_UNAVAILABLE.
                    if (referrer == null) {
                        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
                    } else {
                        mReferrer = referrer;
                        mConnected = true;
                        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
                    }
                }
            });
        }

        @Override
        public ReferrerDetails getInstallReferrer() throws RemoteException {
            if (!mConnected) {
                throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
            }
            // Only the referrer goes into the bundle, with no click or install-begin timestamps.
            Bundle bundle = new Bundle();
            bundle.putString(ReferrerDetails.KEY_INSTALL_REFERRER, mReferrer);
            return new ReferrerDetails(bundle);
        }

        @Override
        public void endConnection() {
            mConnected = false;
        }
    }
}
