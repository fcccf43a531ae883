// Stand-in for the maker's xmate db ORM (core.xmate.db.AutoDb): opens a SQLite database whose schema
// version is the number of IVersion steps, and runs the steps from the stored version up, in order.
package core.xmate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.List;

public class AutoDb {

    /** One schema step; step i (from 0) takes the database from version i to i + 1. */
    public interface IVersion {
        void onUpgrade(DbManager db) throws DbException;
    }

    private final SQLiteOpenHelper mHelper;
    private DbManager mManager;

    public AutoDb(Context context, String dbName, List<Class<? extends IVersion>> versions) {
        this(context, null, dbName, versions);
    }

    public AutoDb(Context context, File rootDir, String dbName, final List<Class<? extends IVersion>> versions) {
        String path = dbName;
        if (rootDir != null) {
            rootDir.mkdirs();
            path = new File(rootDir, dbName).getAbsolutePath();
        }
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), path, null, versions.size()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                upgrade(db, 0, versions.size());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                upgrade(db, oldVersion, newVersion);
            }

            private void upgrade(SQLiteDatabase db, int from, int to) {
                DbManager manager = new DbManager(db);
                for (int v = from; v < to; v++) {
                    try {
                        versions.get(v).getDeclaredConstructor().newInstance().onUpgrade(manager);
                    } catch (DbException e) {
                        throw new RuntimeException(e);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(new DbException(e));
                    }
                }
            }
        };
    }

    public synchronized DbManager get() throws DbException {
        if (mManager == null) {
            try {
                mManager = new DbManager(mHelper.getWritableDatabase());
            } catch (RuntimeException e) {
                throw e.getCause() instanceof DbException ? (DbException) e.getCause() : new DbException(e);
            }
        }
        return mManager;
    }
}
