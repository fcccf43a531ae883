package flow.frame.ad.opt;

import android.support.annotation.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import flow.frame.ad.AdType;

/**
 * Opt of a splash ad, which is shown by filling a container with the ad's view.
 */
public abstract class SplashAdOpt extends AbsAdOpt {

    public SplashAdOpt(String tag, @Size(min = 1) AdType... types) {
        super(tag, types);
    }

    /**
     * Shows the ad inside the container.
     *
     * @return whether the container was filled
     */
    public abstract boolean fillContainer(ViewGroup container, Object adObj);

    /**
     * Removes the view from its current parent, if any.
     */
    protected void detach(View v) {
        // A view can have only one parent, so it must leave the old one before going into another
        // container. A parent that is not a ViewGroup is left alone.
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
