package com.cs.bd.luckydog.core.activity.giftcard;

import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.GO;
import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.cs.bd.luckydog.core.activity.slot.dialog.GiftCardDetailDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LuckyDogServer;

/**
 * The gift-card shop opened as the game opens it, listing the token goods of the server
 * stand-in, and a redeem through its dialogs. One test: the SDK singletons keep the first test's
 * application, so each page test runs in its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardActivityTest {

    private LuckyDogServer server;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        // 100 tokens from the daily custom event, enough for the 50-token sticker pack.
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("1,5,50", reply("onEvent"));
        GG0LuckyDogSDK.launchEvent(1, GO, "onEvent");
        assertEquals("1,5,50", reply("onEvent"));
        GG0LuckyDogSDK.openGiftCard();
        page = Pages.openStarted();
        Pages.waitForText(page, "Sticker Pack");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The shop lists the token goods with their stock; the redeem form checks its fields (an empty
     * last name sends nothing), and once filled with a photo the redeem spends the tokens.
     */
    @Test
    public void listsGoodsAndRedeemsWithFilledForm() throws Exception {
        String shown = Pages.text(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Amazon Gift Card\n5 left"));
        assertTrue(shown, shown.contains("Sticker Pack\n1 left"));
        assertFalse(shown, shown.contains("PayPal Cash"));

        Dialog form = openRedeemForm();
        fill(form, "Ann", "", "ann@example.com", "ann@paypal.example");
        form.findViewById(R.id.tv_btn).performClick();
        Pages.frames();
        assertEquals(page.getString(R.string.luckydog_information_empty), Pages.toast().trim());

        ((EditText) form.findViewById(R.id.et_last_name)).setText("Lee");
        form.findViewById(R.id.iv_winner_photo).performClick();
        Pages.pickPhoto(page);
        Pages.waitFor(() -> form.findViewById(R.id.iv_winner_photo).getVisibility() == View.INVISIBLE);
        form.findViewById(R.id.tv_btn).performClick();
        Pages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InformDialog);

        // Leaving the notice reloads the shop: the tokens and the stock are spent.
        Pages.dialog().findViewById(R.id.tv_btn).performClick();
        Pages.waitForText(page, "Sticker Pack\n0 left");
        assertTrue(Pages.text(page.getWindow().getDecorView()).startsWith("Back\n0.00\n50\n"));
    }

    private Dialog openRedeemForm() {
        RecyclerView list = page.findViewById(R.id.recyclerView_gift_card);
        list.getChildAt(1).performClick();
        Pages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftCardDetailDialog);
        Pages.dialog().findViewById(R.id.iv_redeem).performClick();
        Pages.frames();
        return Pages.dialog();
    }

    private static void fill(Dialog form, String first, String last, String email, String payPal) {
        ((EditText) form.findViewById(R.id.et_first_name)).setText(first);
        ((EditText) form.findViewById(R.id.et_last_name)).setText(last);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_paypal)).setText(payPal);
    }
}
