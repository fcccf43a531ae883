package com.monet.bidder;

import android.content.Context;

/**
 * Stand-in for the AppMonet bidder SDK: init only keeps the configuration; there is no bidding.
 */
public class AppMonet {
    private static volatile AppMonetConfiguration sConfiguration;

    public static void init(Context context, AppMonetConfiguration configuration) {
        sConfiguration = configuration;
    }
}
