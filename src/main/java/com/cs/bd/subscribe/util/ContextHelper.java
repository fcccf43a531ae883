/*
 * Unwraps a context layer by layer while it is a ContextWrapper with a non-null base, and returns
 * the innermost context reached. A context that is not a wrapper is returned unchanged.
 */
package com.cs.bd.subscribe.util;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextHelper {

    /**
     * 一直解包 ContextWrapper，直到最内层的 base context
     */
    public static Context getContextImpl(Context context) {
        while (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            // Stopping on a null base returns the last wrapper instead of null.
            if (baseContext == null) {
                break;
            }
            context = baseContext;
        }
        return context;
    }
}
