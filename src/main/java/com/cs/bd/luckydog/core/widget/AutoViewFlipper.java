/*
 * Flipper that rotates two inflated text rows every four seconds while attached to a window. It
 * refills the row about to slide in from an ItemFactory, so two views serve an unbounded stream of
 * messages. Attaching and detaching start and stop a self-reposting runnable, and canScroll keeps
 * it from being posted twice.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cs.bd.luckydog.core.R;

public class AutoViewFlipper extends ViewFlipper {

  private static final long SHOW_TIME = 4000;
  private boolean canScroll = false;
  /**
   * Chooses which child to refill on each slide-in, alternating 1, 0, 1, ... through index modulo
   * 2.
   */
  private int index = 1;

  public AutoViewFlipper(Context context) {
    this(context, null);
  }

  public AutoViewFlipper(Context context, AttributeSet attrs) {
    super(context, attrs);
    for (int i = 0; i < 2; i++) {
      TextView tv = (TextView) LayoutInflater.from(getContext())
              .inflate(R.layout.item_winner_inform_text, this, false);
      addView(tv);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAutoScroll();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAutoScroll();
  }

  public void stopAutoScroll() {
    canScroll = false;
    removeCallbacks(scrollRunnable);
  }

  public void startAutoScroll() {
    // The flag check means repeated starts, such as a manual start followed by attach, leave only
    // one pending post.
    if (!canScroll) {
      canScroll = true;
      postDelayed(scrollRunnable, SHOW_TIME);
    }
  }

  private final Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      // Reposts itself only while the flag holds; stopAutoScroll clears the flag and also removes
      // any pending post.
      if (canScroll) {
        showNext();
        postDelayed(scrollRunnable, SHOW_TIME);
      }
    }
  };

  /**
   * Requires an in-animation to be set, e.g. from XML, because getInAnimation is dereferenced; a
   * second call replaces the earlier listener.
   */
  public void setItemFactory(final ItemFactory itemFactory) {
    for (int i = 0; i < 2; i++) {
      TextView tv = (TextView) getChildAt(i);
      tv.setText(itemFactory.getNextItem());
    }
    // 每次切入动画开始时，为即将显示的子 View 填充下一条内容
    getInAnimation().setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        TextView tv = (TextView) getChildAt((index++) % 2);
        tv.setText(itemFactory.getNextItem());
      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  public interface ItemFactory {
    String getNextItem();
  }
}
