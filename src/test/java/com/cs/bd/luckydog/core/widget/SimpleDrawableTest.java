/*
 * Checks that an anonymous SimpleDrawable subclass, set as a view's background, passes the view's
 * layout bounds down to the ColorDrawable it wraps once the view is drawn.
 */
package com.cs.bd.luckydog.core.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A SimpleDrawable used as a view's background draws the drawable it wraps over the view. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDrawableTest {

    @Test
    public void wrappedDrawableTakesTheBackgroundBounds() {
        ColorDrawable wrapped = new ColorDrawable(Color.RED);
        View view = new View(RuntimeEnvironment.getApplication());
        view.setBackground(new SimpleDrawable(wrapped) {
        });
        // Layout gives the view an 8 by 6 size. draw then sets the background's bounds from it,
        // and these must reach the wrapped drawable as 0,0,8,6.
        view.layout(0, 0, 8, 6);
        view.draw(new Canvas(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        assertEquals(new Rect(0, 0, 8, 6), wrapped.getBounds());
    }
}
