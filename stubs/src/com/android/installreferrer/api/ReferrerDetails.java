// Stand-in for the Play Install Referrer Library 1.x (com.android.installreferrer.api.ReferrerDetails):
// the install referrer read from the bundle Play hands over. Constructing it with null is the
// caller's "is the library there" probe and must not throw.
package com.android.installreferrer.api;

import android.os.Bundle;

/**
 * Unlike the library, gives no click or install-begin timestamps.
 */
public class ReferrerDetails {
    static final String KEY_INSTALL_REFERRER = "install_referrer";

    private final Bundle mOriginalBundle;

    public ReferrerDetails(Bundle bundle) {
        mOriginalBundle = bundle;
    }

    public String getInstallReferrer() {
        return mOriginalBundle.getString(KEY_INSTALL_REFERRER);
    }
}
