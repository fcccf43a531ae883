package com.gg0.companysdk.luckydogsdk;

import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.GO;
import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.ZonedDateTime;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.LuckyDogServer;

/**
 * The LuckyDog data jobs as Unity calls them, against the server stand-in: each reply arrives
 * through UnitySendMessage and the getters then read what the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class GG0LuckyDogSDKTest {

    private LuckyDogServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test resets the user's state. initSdk reuses the binding left by an
        // earlier test in this class.
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Custom events, and the daily limit: event 1 pays 50 tokens twice a day, then refuses. */
    @Test
    public void launchEventPaysUntilDailyLimit() {
        // A paid event replies with 1 as its first field and 50 tokens as its last. A refused one
        // replies with just "0", here on the third call, past the limit of two.
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("1,5,50", reply("onEvent"));
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("1,5,50", reply("onEvent"));
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("0", reply("onEvent"));
    }

    /** The balance is what the server credited for the events. */
    @Test
    public void updateUserInfoShowsServerBalance() {
        // Event 3 pays 0.05 cash and event 1 pays 50 tokens, so the balance afterwards is 50 coins
        // and 0.05 cash.
        GG0LuckyDogSDK.launchEvent(3, GO, "onEvent");
        assertEquals("1,4,0.05", reply("onEvent"));
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("1,5,50", reply("onEvent"));

        GG0LuckyDogSDK.UpdateUserInfo(GO, "onUser");
        assertEquals("1", reply("onUser"));
        assertEquals(50, GG0LuckyDogSDK.GetCoin());
        assertEquals("0.05", GG0LuckyDogSDK.GetCash());
        assertEquals("$", GG0LuckyDogSDK.GetCurrencyFlag());
        // The country matches the default locale, not a value set by the server.
        assertEquals(Locale.getDefault().getCountry(), GG0LuckyDogSDK.getCountry());
    }

    /** The currency rate and scale that the server gives. */
    @Test
    public void updateCurrencyInfoGivesRateAndScale() {
        GG0LuckyDogSDK.updateCurrencyInfo(GO, "onCurrency");
        assertEquals("1", reply("onCurrency"));
        assertEquals("1.0", GG0LuckyDogSDK.getDollarCurrencyRate());
        assertEquals("0.8", GG0LuckyDogSDK.getScale());
        assertEquals("0.8", GG0LuckyDogSDK.getLocalCurrency());
    }

    /** Nine fields per goods, commas in descriptions escaped. */
    @Test
    public void updateGoodsInfoListsGoods() {
        GG0LuckyDogSDK.updateGoodsInfo(GO, "onGoods");
        assertEquals("1", reply("onGoods"));
        assertTrue(GG0LuckyDogSDK.isGoodsInfoValid());
        // Goods are joined by "," and fields by "|", so a comma inside a description travels as
        // "[comma]". The fourth field is empty for all three goods.
        assertEquals("201|1|Amazon Gift Card||5.00|5000|Amazon.com gift card[comma] US only|5|1,"
                        + "202|1|Sticker Pack||0.05|50|Ten stickers[comma] sent by email|1|1,"
                        + "203|2|PayPal Cash||0.05|500|Cash out to PayPal|10|2",
                GG0LuckyDogSDK.getGoodsInfo());
    }

    /** A redeem, and out of stock: the one sticker pack is bought with tokens, the second is refused. */
    @Test
    public void redeemSpendsTokensAndStock() {
        // Two events give 100 tokens. One sticker pack costs 50, so 50 remain after the redeem.
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("1,5,50", reply("onEvent"));
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("1,5,50", reply("onEvent"));

        GG0LuckyDogSDK.Redeem(GO, "onRedeem", 202, 2, "me@example.com", 0);
        assertEquals("1", reply("onRedeem"));
        // The second redeem fails because the stock of 202 fell from 1 to 0, not for lack of
        // tokens.
        GG0LuckyDogSDK.Redeem(GO, "onRedeem", 202, 2, "me@example.com", 0);
        assertEquals("0", reply("onRedeem"));

        GG0LuckyDogSDK.UpdateUserInfo(GO, "onUser");
        assertEquals("1", reply("onUser"));
        assertEquals(50, GG0LuckyDogSDK.GetCoin());
        GG0LuckyDogSDK.updateGoodsInfo(GO, "onGoods");
        assertEquals("1", reply("onGoods"));
        assertTrue(GG0LuckyDogSDK.getGoodsInfo().contains("202|1|Sticker Pack||0.05|50|Ten stickers[comma] sent by email|0|1"));
    }

    /** The restock comes at the next local midnight. */
    @Test
    public void updateGoodsRecoveryGivesTimeToRestock() {
        // The value is milliseconds to the next local midnight. The server read its clock earlier
        // than this test, so its value is at least toMidnight, and the minute of slack covers the
        // delay.
        GG0LuckyDogSDK.updateGoodsRecovery(GO, "onRecovery");
        assertEquals("1", reply("onRecovery"));
        ZonedDateTime now = ZonedDateTime.now();
        long toMidnight = now.toLocalDate().plusDays(1).atStartOfDay(now.getZone()).toInstant().toEpochMilli()
                - now.toInstant().toEpochMilli();
        long recovery = Long.parseLong(GG0LuckyDogSDK.getGoodsRecovery());
        assertTrue(recovery >= toMidnight && recovery < toMidnight + 60000);
    }

    /** A request signed with another secret than the server holds for the key is refused. */
    @Test
    public void badSignatureIsRefused() throws Exception {
        // The server restarts on the same port with another secret, so the SDK's signature no
        // longer matches.
        server.stop();
        server = LuckyDogHost.startServer("another-secret");
        GG0LuckyDogSDK.UpdateUserInfo(GO, "onUser");
        assertEquals("0", reply("onUser"));
    }
}
