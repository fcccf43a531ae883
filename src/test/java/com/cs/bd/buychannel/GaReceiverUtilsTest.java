/*
 * Drives GaReceiverUtils.analysistGa with raw referrer strings and reads the stored result back
 * through BuyChannelApi, checking both the channel name and the second user type.
 */
package com.cs.bd.buychannel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The referrer rule behind the stored channel: Play's organic referrer and one without a source
 * make an organic user, not a bought one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GaReceiverUtilsTest {

    @Test
    public void organicReferrersGiveOrganicUser() {
        // Both rounds use one application, so the second round reads what the first stored.
        Application app = RuntimeEnvironment.getApplication();

        GaReceiverUtils.analysistGa(app, "utm_source=google-play&utm_medium=organic");
        BuyChannelBean bean = BuyChannelApi.getBuyChannelBean(app);
        assertEquals("organic", bean.getBuyChannel());
        assertEquals(BuyChannelBean.SECOND_USER_TYPE_ORGANIC, bean.getSecondUserType());

        // A later paid-looking referrer and one without utm_source both leave the stored channel
        // organic, as the asserts after them show.
        GaReceiverUtils.analysistGa(app, "utm_source=camp_src&utm_medium=cpc");
        GaReceiverUtils.analysistGa(app, "utm_campaign=no_source");
        bean = BuyChannelApi.getBuyChannelBean(app);
        assertEquals("organic", bean.getBuyChannel());
        assertEquals(BuyChannelBean.SECOND_USER_TYPE_ORGANIC, bean.getSecondUserType());
    }
}
