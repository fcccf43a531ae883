/*
 * Provides helpers for signing records before a write and for filtering records by signature after
 * a read. signAll attaches a signer and signs either one VerifibleTable or a list of them.
 * forEachValid walks a cursor iterator, verifies each record with the given signer and always
 * closes the iterator.
 */
package com.cs.bd.luckydog.core.db;

import core.xmate.db.DbException;
import core.xmate.db.sqlite.CursorIterator;

import flow.frame.util.DataUtil;
import flow.frame.util.IOUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.List;

public class DbUtil {

    public static final String TAG = "DbUtil";

    /**
     * For a list, only the first element's type is checked before every element is cast and
     * signed. Data that is neither a VerifibleTable nor such a list is left untouched.
     */
    public static void signAll(final VerifibleTable.ISigner signer, final Object data) {
        if (data instanceof List && DataUtil.getFirst((List) data) instanceof VerifibleTable) {
            final List<VerifibleTable> list = (List) data;
            final int dataSize = DataUtil.getSize(list);
            for (int i = 0; i < dataSize; ++i) {
                final VerifibleTable v = list.get(i);
                v.setSigner(signer);
                v.signSelf();
            }
        } else if (data instanceof VerifibleTable) {
            final VerifibleTable v = (VerifibleTable) data;
            v.setSigner(signer);
            v.signSelf();
        }
    }

    // Passes clones of the verified records to the callback and returns how many records failed verification.
    @SuppressWarnings("unchecked")
    public static int forEachValid(final VerifibleTable.ISigner signer, CursorIterator iterator, Callback<VerifibleTable> callback) throws DbException {
        // Counts only the records that fail verification. Records that pass go to the callback
        // instead.
        int cnt = 0;
        try {
            VerifibleTable v;
            // The loop ends when moveToNext returns null.
            while ((v = (VerifibleTable) iterator.moveToNext()) != null) {
                if (v.setSigner(signer).verify()) {
                    SimpleCallback.call(callback, v.clone());
                } else {
                    ++cnt;
                }
            }
        } catch (RuntimeException e) {
            // A DbException that arrives wrapped in a RuntimeException is unwrapped, so callers
            // see the declared checked exception.
            if (e.getCause() instanceof DbException) {
                throw (DbException) e.getCause();
            } else {
                throw e;
            }
        } finally {
            // Runs on success and on every exception path, so the cursor is never left open.
            IOUtil.close(iterator);
        }
        return cnt;
    }

}
