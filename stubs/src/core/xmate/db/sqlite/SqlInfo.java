// Stand-in for the maker's xmate db ORM (core.xmate.db.sqlite.SqlInfo): SQL text plus its bind arguments.
package core.xmate.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {

    private String mSql;
    private final List<Object> mBindArgs = new ArrayList<>();

    public SqlInfo(String sql) {
        mSql = sql;
    }

    public String getSql() {
        return mSql;
    }

    public SqlInfo addBindArg(Object arg) {
        mBindArgs.add(arg);
        return this;
    }

    public Object[] getBindArgs() {
        return mBindArgs.toArray();
    }

    /** The arguments as text, for SQLiteDatabase.rawQuery. */
    public String[] getBindArgsAsStrArray() {
        String[] out = new String[mBindArgs.size()];
        for (int i = 0; i < out.length; i++) {
            Object arg = mBindArgs.get(i);
            out[i] = arg == null ? null : String.valueOf(arg);
        }
        return out;
    }
}
