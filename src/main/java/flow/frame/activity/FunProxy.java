package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Page made of Funs. In onCreate it builds the fun list, attaches every fun, then sends each
 * lifecycle callback to the funs in list order, so every fun can reach the others from its own
 * onCreate.
 */
public class FunProxy extends ActivityProxy {

    private final List<Fun> mFuns = new ArrayList<>();

    public FunProxy() {
    }

    /**
     * Subclasses add their funs in order; the base adds none.
     */
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context resContext, List<Fun> funs) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The list is filled only here, so getEvent returns null before onCreate.
        onCreateFun(getActivity(), getResContext(), mFuns);
        for (Fun fun : mFuns) {
            // All funs are attached before any is registered, so a fun's onCreate can reach every
            // other fun through getEvent.
            fun.onAttach(this);
        }
        for (Fun fun : mFuns) {
            // register ignores an instance already present, so a fun listed twice receives each
            // callback once.
            register(fun);
        }
        // Forwards onCreate to the funs in list order, after all are attached.
        super.onCreate(savedInstanceState);
    }

    /**
     * The first fun that implements the given type, or null.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getEvent(Class<T> clazz) {
        for (Fun fun : mFuns) {
            // When several funs implement the type, the first in list order wins.
            if (clazz.isInstance(fun)) {
                return (T) fun;
            }
        }
        return null;
    }
}
