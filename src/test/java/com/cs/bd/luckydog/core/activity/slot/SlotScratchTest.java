package com.cs.bd.luckydog.core.activity.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.base.LuckyDogActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SlotScratchTest {
    @Test
    public void opens() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        LuckyDogCore.getInstance().init(app, app, new Params().setCid("1").setApiKey("k").setApiSecret("s").setLogEnable(true));
        for (int i = 0; i < 50 && com.cs.bd.luckydog.core.helper.config.Configs.getInstance(app).getAbConfig().getProperties().getAdOpportunity() != 3; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        RaffleResp resp = new RaffleResp()
                .setAwards(Collections.singletonList(new WinAward().setId(1).setLottery_id(7).setType(5).setContent("50")))
                .setEvents(new Event().setId(7).setCountLimitation(5));
        resp.setTimestamp(System.currentTimeMillis());
        SlotPossibility p = new SlotPossibility(1, SlotViewStrategies.DEFAULT, "ok").setBean(resp);
        System.out.println("POSS " + p);
        SlotActivity.startActivity(app, p);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("INTENT " + intent);
        Activity act = Robolectric.buildActivity(LuckyDogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View content = act.findViewById(R.id.layout_slot_content);
        TextView btn = act.findViewById(R.id.btn_slot_action);
        System.out.println("VIS " + content.getVisibility() + " BTN " + btn.getText() + " enabled " + btn.isEnabled());
        btn.performClick();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
        try {
            View root = act.getWindow().getDecorView().getRootView();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(b));
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream("/tmp/h8/slot.png"));
        } catch (Exception e) { throw new RuntimeException(e); }
        SlotMachineView smv = act.findViewById(R.id.slot_matchine_view);
        for (int i = 0; i < 3; i++) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) ((android.view.ViewGroup) smv.getChildAt(0)).getChildAt(i);
            android.support.v7.widget.LinearLayoutManager lm = (android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager();
            int first = lm.findFirstVisibleItemPosition();
            System.out.println("REEL " + i + " first=" + first + " h=" + rv.getHeight() + " childH=" + rv.getChildAt(0).getHeight() + " top=" + rv.getChildAt(0).getTop() + " mid=" + ((AutoScrollAdapter) rv.getAdapter()).getSlots().get((first + 1) % 6) + " slots=" + ((AutoScrollAdapter) rv.getAdapter()).getSlots());
        }
        System.out.println("HIT " + java.util.Arrays.toString(resp.getFirstAward().pickSlot().getHitImgs()));
        System.out.println("BTN2 " + btn.getText() + " enabled " + btn.isEnabled());
    }
}
