// Stand-in for the maker's xmate db ORM: the query builder DbManager.selector returns.
package core.xmate.db;

import android.database.Cursor;

import core.xmate.db.sqlite.SqlInfo;
import core.xmate.db.table.TableEntity;

import java.util.ArrayList;
import java.util.List;

public class Selector<T> {

    private final DbManager mDb;
    private final TableEntity<T> mEntity;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();

    Selector(DbManager db, TableEntity<T> entity) {
        mDb = db;
        mEntity = entity;
    }

    /** Adds "column op ?" (joined by AND); op is a comparison such as "=". */
    public Selector<T> where(String column, String op, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('"').append(column).append("\" ").append(op).append(" ?");
        mArgs.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
        return this;
    }

    private SqlInfo sql(String select) {
        SqlInfo info = new SqlInfo("SELECT " + select + " FROM \"" + mEntity.getName() + "\""
                + (mWhere.length() > 0 ? " WHERE " + mWhere : ""));
        for (Object arg : mArgs) {
            info.addBindArg(arg);
        }
        return info;
    }

    public List<T> findAll() throws DbException {
        if (!mDb.tableExists(mEntity)) {
            return new ArrayList<>();
        }
        return mDb.mapAll(mEntity, sql("*"), 0);
    }

    public long count() throws DbException {
        if (!mDb.tableExists(mEntity)) {
            return 0L;
        }
        try (Cursor c = mDb.rawQuery(sql("COUNT(*)"))) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }
}
