/*
 * Gives a Fun subclass the common Activity view methods. Each call is forwarded unchanged to the
 * object returned by getHost(). Code written against this class can therefore find views, inflate
 * layouts, reach the window and set or add content the way an activity would.
 */
package flow.frame.activity;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

abstract public class ViewFun extends Fun {
    public <T extends View> T findViewById(int id) {
        return getHost().findViewById(id);
    }

    public LayoutInflater getLayoutInflater() {
        return getHost().getLayoutInflater();
    }

    public Window getWindow() {
        return getHost().getWindow();
    }

    public void setContentView(@LayoutRes int layoutResId) {
        getHost().setContentView(layoutResId);
    }

    public void setContentView(View view) {
        getHost().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getHost().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getHost().addContentView(view, params);
    }
}
