/*
 * Walks the feedback form through its checks in order. The form is reached by clicking the board's
 * right top-bar button. It is then submitted four times: with only an email, with text but no
 * email, with text and a malformed email, and with text and a valid email. Each refusal is read
 * from the latest toast, and the page must still be open after all three. The valid submit must
 * finish the page and toast success.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.LuckyDogServer;

/**
 * Feedback opened from the board's top bar. Empty feedback and a missing or bad email are
 * refused; text with an email is sent and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusesEmptyAndSendsText() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        GG0LuckyDogSDK.openDetail();
        Activity board = Pages.openStarted();
        board.findViewById(R.id.btn_layout_bar_right).performClick();
        Activity page = Pages.openNext(FeedbackActivity.class);

        EditText email = page.findViewById(R.id.editText_Opinion_email);
        // An email alone is given first, so the only thing the form can refuse is the empty
        // feedback text.
        email.setText("ann@example.com");
        page.findViewById(R.id.textView_Opinion_submit).performClick();
        // Lets the click's work run on the main thread before the toast is read.
        Pages.frames();
        assertEquals(page.getString(R.string.luckydog_opinion_feedback_tip), Pages.toast().trim());

        // With text, the email is checked: it must be given and valid.
        ((EditText) page.findViewById(R.id.ld_editText_opinion_content)).setText("The card did not open");
        email.setText("");
        page.findViewById(R.id.textView_Opinion_submit).performClick();
        Pages.frames();
        assertEquals(page.getString(R.string.luckydog_opinion_email_tip), Pages.toast().trim());
        // The address has an @ but nothing after it, so it is given but not valid.
        email.setText("ann@");
        page.findViewById(R.id.textView_Opinion_submit).performClick();
        Pages.frames();
        assertEquals(page.getString(R.string.luckydog_opinion_email_error), Pages.toast().trim());
        // None of the three refusals may close the page.
        assertFalse(page.isFinishing());

        email.setText("ann@example.com");
        page.findViewById(R.id.textView_Opinion_submit).performClick();
        // The valid submit is awaited until the page is finishing, rather than by one frames call,
        // and only then is the success toast read.
        Pages.waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.luckydog_opinion_submit_success), Pages.toast().trim());
    }
}
