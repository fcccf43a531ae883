/*
 * Declares the statistics operations other code calls. autoInit takes the same Env that the ad and
 * AB helpers read for product and install parameters.
 */
package flow.frame.lib;

import android.content.Context;

/**
 * Access to the statistics SDK.
 */
public interface IStatisticHelper {

    boolean isAvailable(Context context);

    void autoInit(Env env);

    String getUDID();

    String getGoogleId();

    void uploadStatisticData(Context context, int type, int id, StringBuffer data, Object... args);

    void uploadStatisticDataAndLocation(Context context, int type, int id, StringBuffer data, String location);
}
