// Stand-in for the maker's xmate db ORM (core.xmate.db.sqlite.CursorIterator): maps cursor rows to
// entities one at a time. A DbException travels as the cause of a RuntimeException.
package core.xmate.db.sqlite;

import android.database.Cursor;

import core.xmate.db.DbException;
import core.xmate.db.table.TableEntity;

import java.io.Closeable;

public class CursorIterator<T> implements Closeable {

    private final Cursor mCursor;
    private final TableEntity<T> mEntity;

    public CursorIterator(Cursor cursor, TableEntity<T> entity) {
        mCursor = cursor;
        mEntity = entity;
    }

    /** The next entity, or null at the end. */
    public T moveToNext() {
        if (mCursor == null || !mCursor.moveToNext()) {
            return null;
        }
        try {
            return mEntity.fromCursor(mCursor);
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        if (mCursor != null) {
            mCursor.close();
        }
    }
}
