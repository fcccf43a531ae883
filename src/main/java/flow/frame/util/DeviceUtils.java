/*
 * Reads SIM country and network type through system services, returning strings instead of
 * throwing. getCountryFromSim returns the SIM country ISO code in upper case, or null when the
 * telephony service is missing or a call fails. getNetworkState maps the active network to WIFI,
 * 2G, 3G, GPRS or 4G, falls back to UNKNOW, and returns an empty string on an exception.
 */
package flow.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    public static String getCountryFromSim(Context context) {
        String nation = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                // A null ISO string would throw on toUpperCase; the catch below swallows it and
                // the result stays null.
                nation = tm.getSimCountryIso().toUpperCase();

            }
        } catch (Throwable throwable) {

        }

        return nation;
    }

    public static String getNetworkState(Context context) {
        // Stays empty only when getting the service or the active network throws, including a null
        // manager; otherwise the next steps set at least UNKNOW.
        String strNetLevel = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            strNetLevel = "UNKNOW";
            // A null active network, or a type that is neither Wi-Fi nor mobile, keeps UNKNOW.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetLevel = "WIFI";
            } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {//mobile下再区分2g 3g 4g
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case 16:
                        strNetLevel = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA://HSDPA升级
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case 17:// TD-SCDMA
                        strNetLevel = "3G";
                        break;
                    // GPRS is reported by its own name rather than grouped with 2G.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        strNetLevel = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        strNetLevel = "4G";
                        break;
                    // Any mobile subtype not listed above leaves the value at UNKNOW.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resets to empty so callers can tell a failure from an unrecognised network.
            strNetLevel = "";
        }
        return strNetLevel;
    }
}
