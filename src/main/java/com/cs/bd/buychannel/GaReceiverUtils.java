package com.cs.bd.buychannel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;
import com.cs.bd.commerce.util.LogUtils;

/**
 * 解析GP install referrer（utm_source=..&utm_medium=..&utm_campaign=..），得出买量渠道和用户类型
 */
public class GaReceiverUtils {

	/**
	 * Works out the buy channel and user type from the referrer and stores them through
	 * BuyChannelApi (which tells the listeners of a change). No referrer, no utm_source or
	 * utm_medium "organic" make an organic user; otherwise the channel is the utm_source. A user
	 * already stored as an old user (app version without this SDK) is not attributed again.
	 * Runs only after init.
	 */
	public static void analysistGa(Context context, String referrer) {
		LogUtils.i("buychannelsdk", "[GaReceiverUtils::analysistGa] referrer = " + referrer);
		BuyChannelBean stored = BuyChannelDataMgr.getInstance(context).getBuyChannelBean();
		if (stored.getSecondUserType() == BuyChannelBean.SECOND_USER_TYPE_OLD) {
			LogUtils.i("buychannelsdk", "[GaReceiverUtils::analysistGa] old user, referrer ignored");
			return;
		}
		String source = null;
		String medium = null;
		if (!TextUtils.isEmpty(referrer)) {
			// The referrer may arrive URL-encoded as a whole ("utm_source%3Dx%26utm_medium%3Dy").
			String query = referrer.contains("=") ? referrer : Uri.decode(referrer);
			// The fixed scheme and host only give Uri a query to parse; getQueryParameter decodes
			// the values.
			Uri uri = Uri.parse("referrer://ga/?" + query);
			source = uri.getQueryParameter("utm_source");
			medium = uri.getQueryParameter("utm_medium");
		}
		// No source means organic whatever the medium; the medium test ignores case, so "Organic"
		// counts.
		if (TextUtils.isEmpty(source) || "organic".equalsIgnoreCase(medium)) {
			BuyChannelApi.saveBuyChannel(context, BuyChannelBean.CHANNEL_ORGANIC, BuyChannelBean.SECOND_USER_TYPE_ORGANIC);
		} else {
			BuyChannelApi.saveBuyChannel(context, source, BuyChannelBean.SECOND_USER_TYPE_BUY);
		}
	}
}
