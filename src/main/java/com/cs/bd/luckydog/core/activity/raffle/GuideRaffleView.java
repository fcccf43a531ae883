/*
 * Adds a one-time scratch guide on top of the raffle view. On create it checks a config flag. If
 * the guide has not been shown, it inflates the guide stub, shows a finger that loops along a
 * curve while drawing a trail, and sets the flag. A touch on the overlay or the back key hides the
 * guide. The animation is stopped on pause and restarted on resume only while the guide is still
 * visible.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.widget.GuideLineView;

public class GuideRaffleView extends RaffleView {

    private static final long GUIDE_ANIM_DURATION = 1000;

    private FrameLayout mGuideContainer;
    private ImageView mGuideFinger;
    private GuideLineView mGuideLine;

    /**
     * Built lazily by startGuideAnim and set back to null when stopped while running, so the next
     * start builds a new one.
     */
    private ValueAnimator mGuideAnimator;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Configs configs = Configs.getInstance(getResContext());
        // True means the guide has already been shown once, so the stub stays uninflated and the
        // guide fields stay null.
        boolean showed = configs.getCtrlConfig().isOnceShowScratchGuide();

        if (!showed) {
            //noinspection ConstantConditions
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_guide);
            // The guide views only exist after inflation. This is why onBackKeyPress and onResume
            // null-check mGuideContainer.
            viewStub.inflate();

            mGuideContainer = (FrameLayout) findViewById(R.id.fl_guide);
            mGuideFinger = (ImageView) findViewById(R.id.guide_finger);
            mGuideLine = (GuideLineView) findViewById(R.id.guide_line);
            // Any touch on the overlay hides the guide, and returning true consumes the event.
            mGuideContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideGuide();
                    return true;
                }
            });

            showGuide();
        }
    }

    private void showGuide() {
        mGuideContainer.setVisibility(View.VISIBLE);
        startGuideAnim();

        Configs configs = Configs.getInstance(getResContext());
        // The flag is set as soon as the guide is shown, so the guide does not appear again even
        // if it is never dismissed.
        configs.getCtrlConfig().setOnceShowScratchGuide();
    }

    @Override
    protected boolean onBackKeyPress() {
        // While the guide is visible, back closes the guide instead of being passed to the parent
        // view.
        if (mGuideContainer != null && mGuideContainer.getVisibility() == View.VISIBLE) {
            hideGuide();
            return true;
        }
        return super.onBackKeyPress();
    }

    private void startGuideAnim() {
        if (mGuideAnimator == null) {
            // Reused by every frame update to receive the point on the path.
            final float[] position = new float[2];

            Path path = new Path();

            int offsetY = DrawUtils.dip2px(200);
            int offsetX = DrawUtils.dip2px(50);
            // There is no moveTo, so the curve starts at (0,0) and ends at (200dp,200dp), with
            // control points (50dp,200dp) and (100dp,50dp). The finger's translation is therefore
            // relative to its laid-out position.
            path.cubicTo(offsetX, offsetY,
                    DrawUtils.dip2px(100), DrawUtils.dip2px(50),
                    DrawUtils.dip2px(200), DrawUtils.dip2px(200));
            final PathMeasure pathMeasure = new PathMeasure(path, false);

            // Animates the distance along the path from 0 to its full length, at constant speed
            // with a linear interpolator. Each loop takes 1000 ms and restarts from the beginning.
            mGuideAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
            mGuideAnimator.setDuration(GUIDE_ANIM_DURATION);
            mGuideAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mGuideAnimator.setRepeatMode(ValueAnimator.RESTART);
            mGuideAnimator.setInterpolator(new LinearInterpolator());
            mGuideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Converts the current distance into x,y coordinates on the curve, which move
                    // the finger and extend the trail.
                    pathMeasure.getPosTan(value, position, null);
                    mGuideFinger.setTranslationX(position[0]);
                    mGuideFinger.setTranslationY(position[1]);
                    mGuideLine.lineTo(position[0], position[1]);
                }
            });
            mGuideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The trail is cleared at the start and on each repeat, so every loop draws a
                    // fresh line.
                    mGuideLine.reset();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    mGuideLine.reset();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
        }
        // Returning here keeps a running animation from being restarted from zero.
        if (mGuideAnimator.isRunning()) {
            return;
        }
        mGuideAnimator.start();
    }

    private void stopGuideAnim() {
        if (mGuideAnimator != null && mGuideAnimator.isRunning()) {
            // The animator is ended and then dropped.
            mGuideAnimator.end();
            mGuideAnimator = null;
        }
    }

    private void hideGuide() {
        stopGuideAnim();
        // GONE makes onResume's visibility check fail, so the guide animation does not come back.
        mGuideContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGuideContainer != null && mGuideContainer.getVisibility() == View.VISIBLE) {
            startGuideAnim();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopGuideAnim();
    }
}
