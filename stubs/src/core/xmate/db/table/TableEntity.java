// Stand-in for the maker's xmate db ORM: how an entity class maps onto its table. The @Column fields
// of the class and of its superclasses are mapped; other fields are left out.
package core.xmate.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import core.xmate.db.DbException;
import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableEntity<T> {

    private static final Map<Class<?>, TableEntity<?>> CACHE = new HashMap<>();

    private final Class<T> mType;
    private final String mName;
    private final List<Field> mColumns = new ArrayList<>();
    private Field mId;

    @SuppressWarnings("unchecked")
    public static synchronized <T> TableEntity<T> get(Class<T> type) throws DbException {
        TableEntity<T> entity = (TableEntity<T>) CACHE.get(type);
        if (entity == null) {
            entity = new TableEntity<>(type);
            CACHE.put(type, entity);
        }
        return entity;
    }

    private TableEntity(Class<T> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException("no @Table on " + type.getName());
        }
        mType = type;
        mName = table.name();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col == null) {
                    continue;
                }
                f.setAccessible(true);
                mColumns.add(f);
                if (col.isId()) {
                    mId = f;
                }
            }
        }
    }

    public String getName() {
        return mName;
    }

    public String getIdName() {
        return mId == null ? null : columnName(mId);
    }

    private static String columnName(Field f) {
        return f.getAnnotation(Column.class).name();
    }

    private static String sqlType(Class<?> t) {
        if (t == long.class || t == Long.class || t == int.class || t == Integer.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        } else if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName).append("\" (");
        for (int i = 0; i < mColumns.size(); i++) {
            Field f = mColumns.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('"').append(columnName(f)).append("\" ");
            sb.append(f == mId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
        }
        return sb.append(')').toString();
    }

    /** The id value, 0 when unset or when the entity has no id column. */
    public long getId(Object entity) throws DbException {
        if (mId == null) {
            return 0L;
        }
        try {
            Object v = mId.get(entity);
            return v == null ? 0L : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void setId(Object entity, long id) throws DbException {
        if (mId == null) {
            return;
        }
        try {
            Class<?> t = mId.getType();
            if (t == int.class || t == Integer.class) {
                mId.set(entity, (int) id);
            } else {
                mId.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Column values of entity; the id is left out while it is 0. Only the named columns when names are given. */
    public ContentValues toValues(Object entity, String... onlyColumns) throws DbException {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : mColumns) {
                String name = columnName(f);
                if (f == mId && getId(entity) == 0L) {
                    continue;
                }
                if (onlyColumns != null && onlyColumns.length > 0 && !contains(onlyColumns, name)) {
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) {
                    cv.putNull(name);
                } else if (v instanceof Long) {
                    cv.put(name, (Long) v);
                } else if (v instanceof Integer) {
                    cv.put(name, (Integer) v);
                } else if (v instanceof Short) {
                    cv.put(name, (Short) v);
                } else if (v instanceof Boolean) {
                    cv.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Float) {
                    cv.put(name, (Float) v);
                } else if (v instanceof Double) {
                    cv.put(name, (Double) v);
                } else if (v instanceof byte[]) {
                    cv.put(name, (byte[]) v);
                } else {
                    cv.put(name, String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return cv;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    /** A new entity filled from the cursor's current row; columns the row lacks keep their defaults. */
    public T fromCursor(Cursor cursor) throws DbException {
        try {
            Constructor<T> ctor = mType.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (Field f : mColumns) {
                int idx = cursor.getColumnIndex(columnName(f));
                if (idx < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (cursor.isNull(idx)) {
                    if (!t.isPrimitive()) {
                        f.set(entity, null);
                    }
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(idx));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(idx));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, cursor.getShort(idx));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, cursor.getInt(idx) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, cursor.getFloat(idx));
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(idx));
                } else if (t == byte[].class) {
                    f.set(entity, cursor.getBlob(idx));
                } else {
                    f.set(entity, cursor.getString(idx));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
