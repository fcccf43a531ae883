// Stand-in for the maker's xmate db ORM (core.xmate.db.DbManager): maps @Table/@Column entities onto
// an android.database.sqlite database. Values always go in as parameters.
package core.xmate.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import core.xmate.db.sqlite.CursorIterator;
import core.xmate.db.sqlite.SqlInfo;
import core.xmate.db.table.DbModel;
import core.xmate.db.table.TableEntity;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

    private final SQLiteDatabase mDb;

    DbManager(SQLiteDatabase db) {
        mDb = db;
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, TableEntity.get(entityType));
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        try {
            mDb.execSQL(TableEntity.get(entityType).createTableSql());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    boolean tableExists(TableEntity<?> entity) throws DbException {
        try (Cursor c = mDb.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{entity.getName()})) {
            return c.moveToFirst();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Deletes every row of the entity's table. */
    public void delete(Class<?> entityType) throws DbException {
        TableEntity<?> entity = TableEntity.get(entityType);
        if (!tableExists(entity)) {
            return;
        }
        try {
            mDb.delete("\"" + entity.getName() + "\"", null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        TableEntity<T> entity = TableEntity.get(entityType);
        List<T> list = selector(entityType).where(entity.getIdName(), "=", id).findAll();
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    /** Iterates every row of the entity's table; the caller closes it. */
    public <T> CursorIterator<T> iterator(Class<T> entityType) throws DbException {
        TableEntity<T> entity = TableEntity.get(entityType);
        if (!tableExists(entity)) {
            return new CursorIterator<>(null, entity);
        }
        return new CursorIterator<>(rawQuery(new SqlInfo("SELECT * FROM \"" + entity.getName() + "\"")), entity);
    }

    Cursor rawQuery(SqlInfo sqlInfo) throws DbException {
        try {
            return mDb.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    <T> List<T> mapAll(TableEntity<T> entity, SqlInfo sqlInfo, int limit) throws DbException {
        List<T> out = new ArrayList<>();
        try (Cursor c = rawQuery(sqlInfo)) {
            while ((limit <= 0 || out.size() < limit) && c.moveToNext()) {
                out.add(entity.fromCursor(c));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return out;
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        return findDbModels(sqlInfo, 0);
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        List<DbModel> list = findDbModels(sqlInfo, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<DbModel> findDbModels(SqlInfo sqlInfo, int limit) throws DbException {
        List<DbModel> out = new ArrayList<>();
        try (Cursor c = rawQuery(sqlInfo)) {
            while ((limit <= 0 || out.size() < limit) && c.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    model.add(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : c.getString(i));
                }
                out.add(model);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return out;
    }

    public <T> List<T> findModelAll(Class<T> entityType, SqlInfo sqlInfo) throws DbException {
        return mapAll(TableEntity.get(entityType), sqlInfo, 0);
    }

    public <T> T findModelFirst(Class<T> entityType, SqlInfo sqlInfo) throws DbException {
        List<T> list = mapAll(TableEntity.get(entityType), sqlInfo, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            mDb.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity, or each entity of a List, and writes the new row ids back. */
    public void save(Object entityOrList) throws DbException {
        insert(entityOrList, SQLiteDatabase.CONFLICT_ABORT);
    }

    /** Inserts, or replaces the row with the same id. */
    public void saveOrUpdate(Object entityOrList) throws DbException {
        insert(entityOrList, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the row with the entity's id (only the named columns when names are given). */
    public void update(Object entityOrList, String... columnNames) throws DbException {
        List<?> list = entityOrList instanceof List ? (List<?>) entityOrList : java.util.Collections.singletonList(entityOrList);
        mDb.beginTransaction();
        try {
            for (Object item : list) {
                TableEntity<?> entity = TableEntity.get(item.getClass());
                ContentValues cv = entity.toValues(item, columnNames);
                cv.remove(entity.getIdName());
                mDb.update("\"" + entity.getName() + "\"", cv, "\"" + entity.getIdName() + "\" = ?",
                        new String[]{String.valueOf(entity.getId(item))});
            }
            mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            mDb.endTransaction();
        }
    }

    private void insert(Object entityOrList, int conflict) throws DbException {
        List<?> list = entityOrList instanceof List ? (List<?>) entityOrList : java.util.Collections.singletonList(entityOrList);
        mDb.beginTransaction();
        try {
            for (Object item : list) {
                TableEntity<?> entity = TableEntity.get(item.getClass());
                mDb.execSQL(entity.createTableSql());
                long rowId = mDb.insertWithOnConflict("\"" + entity.getName() + "\"", null,
                        entity.toValues(item), conflict);
                if (rowId == -1) {
                    throw new DbException("insert into " + entity.getName() + " failed");
                }
                if (entity.getId(item) == 0L) {
                    entity.setId(item, rowId);
                }
            }
            mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            mDb.endTransaction();
        }
    }
}
