/*
 * Abstract maker of ad views: canHandle reports whether an ad object is supported, and makeView
 * builds a View for it from the inflater, optional container, requester and optional data.
 */
package flow.frame.ad.requester;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsViewMaker {

    public abstract boolean canHandle(Object adObj);

    public abstract View makeView(LayoutInflater inflater, @Nullable ViewGroup container, Context context,
            Object adObj, ViewAdRequester requester, @Nullable Object data);
}
