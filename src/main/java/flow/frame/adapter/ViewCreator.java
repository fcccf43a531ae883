/*
 * Builds a view from a context, an inflater and an optional parent, and must never return null.
 */
package flow.frame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewCreator {
    @NonNull View create(Context context, LayoutInflater inflater, @Nullable ViewGroup parent);
}
