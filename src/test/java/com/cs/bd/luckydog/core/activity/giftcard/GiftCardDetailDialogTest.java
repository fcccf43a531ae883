package com.cs.bd.luckydog.core.activity.giftcard;

import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.GO;
import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.cs.bd.luckydog.core.activity.slot.dialog.GiftCardDetailDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LuckyDogServer;

/**
 * The gift card's detail dialog offers "redeem" only for a card in stock that the tokens pay for:
 * otherwise it tells the tokens missing, or for a sold-out card the time to restock.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardDetailDialogTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void redeemNeedsTokensAndStock() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        // The one sticker pack is bought with the cash event's $0.05, so it is sold out.
        GG0LuckyDogSDK.launchEvent(3, GO, "onEvent");
        assertEquals("1,4,0.05", reply("onEvent"));
        // The redeem goes through the SDK with no page open, so the shop opens with the pack
        // already sold out.
        GG0LuckyDogSDK.Redeem(GO, "onRedeem", 202, 1, "ann@paypal.example", 0);
        assertEquals("1", reply("onRedeem"));

        GG0LuckyDogSDK.openGiftCard();
        Activity page = Pages.openStarted();
        // Waits until the list shows the spent stock.
        Pages.waitForText(page, "Sticker Pack\n0 left");
        RecyclerView list = page.findViewById(R.id.recyclerView_gift_card);

        list.getChildAt(0).performClick();
        Dialog amazon = detailDialog();
        // The Amazon card is in stock, but there are no tokens to pay for it. So there is no
        // redeem button, and the tips give the tokens missing as "5,000", grouped with a comma.
        assertEquals(View.GONE, amazon.findViewById(R.id.iv_redeem).getVisibility());
        assertEquals(page.getString(R.string.luckydog_gift_card_detail_tips, "5,000"), tips(amazon));
        // Dismissed so that the next detailDialog() does not find this dialog still the latest and
        // showing.
        amazon.dismiss();

        list.getChildAt(1).performClick();
        Dialog stickers = detailDialog();
        assertEquals(View.GONE, stickers.findViewById(R.id.iv_redeem).getVisibility());
        // The sold-out pack gets the unable text, even though the cash bought it.
        assertEquals(page.getString(R.string.luckydog_gift_card_detail_unable), tips(stickers));
        // The OK button counts down to the restock the server gives (hh:mm:ss).
        String countdown = ((TextView) stickers.findViewById(R.id.btn_ok)).getText().toString();
        // Only the hh:mm:ss shape is checked, because the time left moves with the clock.
        assertTrue(countdown, countdown.matches(".*\\d{2}:\\d{2}:\\d{2}.*"));
    }

    private static Dialog detailDialog() {
        // Requires a showing dialog, so a dialog that was made but not yet shown does not end the
        // wait.
        Pages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftCardDetailDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return Pages.dialog();
    }

    private static String tips(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_tips)).getText().toString();
    }
}
