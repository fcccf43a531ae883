/*
 * Chain step that ignores the previous result and always returns the action it was built with. It
 * is run by the default AbsChain.proceed, without caching.
 */
package com.cs.bd.luckydog.core.http;

public class SimpleChain extends MergeAction.AbsChain<Object> {
    private final AbsAction mNext;

    public SimpleChain(AbsAction next) {
        mNext = next;
    }

    @Override
    public AbsAction genNext(Object last) throws Exception {
        return mNext;
    }
}
