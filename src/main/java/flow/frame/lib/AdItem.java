/*
 * Wraps one loaded AdModuleInfoBean and exposes its source, module ids, ad object and first unit
 * id through IAdItem. AdHelper reads the bean field directly for its click and show reports.
 */
package flow.frame.lib;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import flow.frame.util.DataUtil;

public class AdItem implements IAdHelper.IAdItem {

    /**
     * Package-private so AdHelper can pass the bean to the SDK statistics calls.
     */
    final AdModuleInfoBean mAdModuleInfoBean;

    public AdItem(AdModuleInfoBean adModuleInfoBean) {
        mAdModuleInfoBean = adModuleInfoBean;
    }

    @Override
    public int getAdSource() {
        final BaseModuleDataItemBean moduleDataItemBean =
                mAdModuleInfoBean != null ? mAdModuleInfoBean.getModuleDataItemBean() : null;
        // Returns 0 when either the bean or its data item is null.
        return moduleDataItemBean != null ? moduleDataItemBean.getAdvDataSource() : 0;
    }

    @Override
    public int getVirtualModuleId() {
        return mAdModuleInfoBean.getVirtualModuleId();
    }

    @Override
    public int getModuleId() {
        final BaseModuleDataItemBean moduleDataItemBean = mAdModuleInfoBean.getModuleDataItemBean();
        // -1 marks a missing data item; the bean itself must be non-null here.
        return moduleDataItemBean != null ? moduleDataItemBean.getModuleId() : -1;
    }

    @Override
    public Object getAdObject() {
        // Unwraps the first entry of the ad view list as an SDK wrapper and returns its ad object.
        return ((SdkAdSourceAdWrapper) mAdModuleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0)).getAdObject();
    }

    @Override
    public String getAdUnitId() {
        final BaseModuleDataItemBean moduleDataItemBean = mAdModuleInfoBean.getModuleDataItemBean();
        // Passes null to DataUtil.getFirst when the data item is missing.
        return DataUtil.getFirst(moduleDataItemBean != null ? moduleDataItemBean.getFbIds() : null);
    }

    @Override
    public String toString() {
        return "{" + "\"mAdModuleInfoBean\":" + mAdModuleInfoBean + '}';
    }
}
