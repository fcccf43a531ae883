package com.cs.bd.luckydog.core;

import android.app.Application;

/**
 * Gives the tests of other packages LuckyDogCore's params without a full setup, as
 * LuckyDogSdk.setup does in the host process.
 */
public final class TestCore {

    private TestCore() {
    }

    public static void setParams(Application app, Params params) {
        // Goes straight to the core singleton, without the service start and binding that setup
        // uses.
        LuckyDogCore.getInstance().setParams(app, params);
    }
}
