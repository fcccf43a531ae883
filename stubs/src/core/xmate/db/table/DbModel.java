// Stand-in for the maker's xmate db ORM (core.xmate.db.table.DbModel): one result row, column name -> value.
package core.xmate.db.table;

import java.util.HashMap;
import java.util.Map;

public class DbModel {

    private final Map<String, String> mValues = new HashMap<>();

    public void add(String column, String value) {
        mValues.put(column, value);
    }

    public String getString(String column) {
        return mValues.get(column);
    }

    public int getInt(String column) {
        String v = mValues.get(column);
        return v == null ? 0 : (int) Double.parseDouble(v);
    }

    public long getLong(String column) {
        String v = mValues.get(column);
        if (v == null) {
            return 0L;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(v);
        }
    }

    public double getDouble(String column) {
        String v = mValues.get(column);
        return v == null ? 0d : Double.parseDouble(v);
    }

    public boolean isEmpty(String column) {
        String v = mValues.get(column);
        return v == null || v.length() == 0;
    }
}
