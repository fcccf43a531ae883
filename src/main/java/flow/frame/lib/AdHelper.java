/*
 * A singleton that adapts the ad SDK's static AdSdkApi to IAdHelper. autoInit feeds device ids
 * from StatisticHelper, plus channel, buy-channel, install time and the upgrade flag from Env,
 * into SDK initialization. requestAdData builds request parameters from Env. The click and show
 * uploads unwrap an AdItem to report the first ad view of a loaded module.
 */
package flow.frame.lib;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import flow.frame.util.DataUtil;

import java.util.List;

public class AdHelper implements IAdHelper {

    public static final String TAG = "AdHelper";

    private static volatile AdHelper instance;

    private AdHelper() {
    }

    public static AdHelper getInstance() {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void autoInit(Context context, Env env) {
        final String upid = StatisticHelper.getInstance(context).getUDID();
        final String googleId = StatisticHelper.getInstance(context).getGoogleId();
        final boolean upgradeUser = env.isUpgradeUser();
        final ClientParams from = new ClientParams(
                env.getClientBuychannel(),
                env.getInstallTimestamp(),
                upgradeUser);
        // Passes the package name and the channel converted to a string, along with both ids and
        // the client params.
        AdSdkApi.initSDK(context, context.getPackageName(), upid, googleId,
                String.valueOf(env.getChannel()), from);
    }

    @Override
    public IAdLoader newAdLoader(Context context, Env env) {
        return new AdLoader(context, env);
    }

    @Override
    public void requestAdData(Context context, Env env, List<Integer> moduleIds) {
        // The first id drives the parameter builder while the whole list is requested, e.g. [101,
        // 102] builds for 101 and asks for both; a null first id or an empty list returns without
        // any SDK call.
        final Integer mainModuleId = DataUtil.getFirst(moduleIds);
        if (mainModuleId == null || DataUtil.isEmpty(moduleIds)) {
            return;
        }
        final String buychannel = env.getClientBuychannel();
        // Days since install, as computed by the SDK, are narrowed to int for the builder.
        final int cdays = (int) getInstance().calculateCDays(context, env);
        final AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(context, mainModuleId, null, null);
        builder.buyuserchannel(buychannel).cdays(cdays);
        builder.userFrom(env.getUserFrom());
        AdSdkApi.requestAdData(context, moduleIds, builder.build());
    }

    @Override
    public void uploadAdClick(Context context, IAdItem adItem) {
        // Only AdItem instances work here; the report uses the first ad view in the module's SDK
        // source info.
        final AdModuleInfoBean adModuleInfo = ((AdItem) adItem).mAdModuleInfoBean;
        AdSdkApi.sdkAdClickStatistic(context, adModuleInfo.getModuleDataItemBean(), (SdkAdSourceAdWrapper) adModuleInfo.getSdkAdSourceAdInfoBean().getAdViewList().get(0), null);
    }

    @Override
    public void uploadAdShow(Context context, IAdItem adItem) {
        final AdModuleInfoBean adModuleInfo = ((AdItem) adItem).mAdModuleInfoBean;
        AdSdkApi.sdkAdShowStatistic(context, adModuleInfo.getModuleDataItemBean(), (SdkAdSourceAdWrapper) adModuleInfo.getSdkAdSourceAdInfoBean().getAdViewList().get(0), null);
    }

    @Override
    public long calculateCDays(Context context, Env env) {
        final long installTimestamp = env.getInstallTimestamp();
        return AdSdkApi.calculateCDays(context, installTimestamp);
    }

    @Override
    public void setTestServer(boolean testServer) {
        AdSdkApi.setTestServer(testServer);
    }
}
