package flow.frame.lib;

import android.support.annotation.Nullable;

/**
 * Product and install parameters that the ad, AB and statistics helpers read.
 */
public interface Env {

    String getCID();

    int getChannel();

    String getClientBuychannel();

    long getInstallTimestamp();

    boolean isUpgradeUser();

    /**
     * @return the user source, or null when it is unknown
     */
    @Nullable
    Integer getUserFrom();
}
