/*
 * Each test starts its own local LuckyDogServer, initialises the SDK against it and gets the
 * LuckyDogSdk singleton, then calls the synchronous methods and checks the beans returned;
 * tearDown stops that server. Within a test the calls build on the server's state, so a launch
 * comes first and redeem, consume or credit queries depend on it.
 */
package com.cs.bd.luckydog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LuckyDogServer;

/**
 * The LuckyDogSdk calls an app makes directly, through the service's binder, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyDogSdkJobsTest {

    private LuckyDogServer server;
    private LuckyDogSdk sdk;

    @Before
    public void setUp() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        sdk = LuckyDogSdk.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queryEventFindsEventWithoutRaffle() {
        // Querying event 1 finds event 105 but gives no launch response, since a query does not
        // run the raffle.
        CustomEventResult result = sdk.queryEventSync(1);
        assertTrue(result.isSuccessful());
        assertEquals(105, result.getEvent().getId());
        assertNull(result.getResp());
    }

    /**
     * While the server answers 5xx and its health check fails, the play is paid 1000 tokens
     * locally; once it is back, the queued settlement is credited by the server, once.
     */
    @Test
    public void launchWithLocalSettlementPaysLocallyThenSettles() throws Exception {
        assertTrue(sdk.queryEventSync(1).isSuccessful());
        // From here the server fails, so the launch below falls back to paying locally.
        server.setFailing(true);
        CustomEventResult result = sdk.launchWithLocalSettlementSync(1);
        assertTrue(result.isSuccessful());
        WinAward award = result.getResp().getFirstAward();
        assertEquals(5, award.getType());
        assertEquals("1000", award.getContent());

        server.setFailing(false);
        // Reading the credits twice with the same result shows the queued settlement was applied
        // once, not again on each query.
        assertEquals(1000, sdk.getCreditsSync().getPoint());
        assertEquals(1000, sdk.getCreditsSync().getPoint());
    }

    @Test
    public void redeemRecordListsRedeem() throws Exception {
        assertTrue(sdk.launchEventSync(1).isSuccessful());
        // Redeeming goods 202 with cost type 2 leaves zero points, and the single record below
        // shows that cost type with a cost of 50.
        assertEquals(0, sdk.onRedeemSync(new RedeemParamsParcel().setGoodsId(202).setCostType(2)).getPoint());

        List<RedeemRecord> records = sdk.getRedeemRecordSync();
        assertEquals(1, records.size());
        assertEquals(2, records.get(0).getCoatType());
        assertEquals(50.0, records.get(0).getCost(), 0);
    }

    /** An order is consumed once: the repeat is refused and spends nothing. */
    @Test
    public void consumeSpendsOncePerOrder() throws Exception {
        assertTrue(sdk.launchEventSync(1).isSuccessful());
        ConsumeParamsParcel order = new ConsumeParamsParcel().setOrderId(9).setPrice("30").setPriceType(0)
                .setGoodsId("w1").setGoodsName("Wallpaper");
        // The first consume echoes order 9; the repeat returns null, and the balance checked
        // afterwards is what a single charge leaves.
        assertEquals(9, sdk.consumeSync(order).getOrderId());
        assertNull(sdk.consumeSync(order));
        assertEquals(20, sdk.getCreditsSync().getPoint());
    }
}
