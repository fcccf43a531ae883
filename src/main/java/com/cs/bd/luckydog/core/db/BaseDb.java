/*
 * Wraps common database operations in deferred DaoTask objects, so nothing touches the database
 * until a task runs. Each method captures its arguments in final locals. It returns an anonymous
 * DaoTask whose exec ignores its Void input, fetches the database handle through the inherited
 * get() at run time, and makes one library call. Operations with no result return null to satisfy
 * the Void type. Subclasses can override the save methods; Db does this to route writes through
 * its signing DAOs.
 */
package com.cs.bd.luckydog.core.db;

import android.content.Context;

import core.xmate.db.AutoDb;
import core.xmate.db.sqlite.SqlInfo;
import core.xmate.db.table.DbModel;

import flow.frame.async.Task;

import java.io.File;
import java.util.List;

public abstract class BaseDb extends AutoDb {

    public BaseDb(Context context, String name, List<Class<? extends IVersion>> versions) {
        super(context, name, versions);
    }

    public BaseDb(Context context, File root, String name, List<Class<? extends IVersion>> versions) {
        super(context, root, name, versions);
    }

    /**
     * Runs a caller-supplied IDao against the handle from get() when the task executes, which lets
     * subclasses add custom multi-step logic without writing a new task class.
     */
    public <T> DaoTask<T> access(final IDao<T> dao) {
        return new DaoTask<T>() {
            @Override
            public T exec(Void in) throws Exception {
                return dao.access(get());
            }
        };
    }

    /**
     * Counts the rows of the table mapped to the raw class t.
     */
    public DaoTask<Long> count(final Class t) {
        return new DaoTask<Long>() {
            @Override
            public Long exec(Void in) throws Exception {
                return get().selector(t).count();
            }
        };
    }

    /**
     * Removes every row of the table mapped to t. The task's result is always null.
     */
    public DaoTask<Void> deleteAll(final Class t) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void in) throws Exception {
                get().delete(t);
                return null;
            }
        };
    }

    public <T> DaoTask<T> findById(final Class<T> t, final Object id) {
        return new DaoTask<T>() {
            @Override
            public T exec(Void in) throws Exception {
                return get().findById(t, id);
            }
        };
    }

    /**
     * Builds a single equality filter, colName = val. For example, findBy(CreditRecordV1.class,
     * "val_type", 2) selects the rows whose val_type is 2.
     */
    public <T> DaoTask<List<T>> findBy(final Class<T> t, final String colName, final Object val) {
        return new DaoTask<List<T>>() {
            @Override
            public List<T> exec(Void in) throws Exception {
                return get().selector(t).where(colName, "=", val).findAll();
            }
        };
    }

    public <T> DaoTask<List<T>> findAll(final Class<T> t) {
        return new DaoTask<List<T>>() {
            @Override
            public List<T> exec(Void in) throws Exception {
                return get().findAll(t);
            }
        };
    }

    /**
     * Runs raw SQL from sqlInfo and returns untyped DbModel rows rather than mapped entities.
     */
    public DaoTask<List<DbModel>> findDbModelAll(final SqlInfo sqlInfo) {
        return new DaoTask<List<DbModel>>() {
            @Override
            public List<DbModel> exec(Void in) throws Exception {
                return get().findDbModelAll(sqlInfo);
            }
        };
    }

    public DaoTask<DbModel> findDbModelFirst(final SqlInfo sqlInfo) {
        return new DaoTask<DbModel>() {
            @Override
            public DbModel exec(Void in) throws Exception {
                return get().findDbModelFirst(sqlInfo);
            }
        };
    }

    /**
     * Like findDbModelAll, but maps the rows of the raw query onto class t.
     */
    public <T> DaoTask<List<T>> findModelAll(final Class<T> t, final SqlInfo sqlInfo) {
        return new DaoTask<List<T>>() {
            @Override
            public List<T> exec(Void in) throws Exception {
                return get().findModelAll(t, sqlInfo);
            }
        };
    }

    public <T> DaoTask<T> findModelFirst(final Class<T> t, final SqlInfo sqlInfo) {
        return new DaoTask<T>() {
            @Override
            public T exec(Void in) throws Exception {
                return get().findModelFirst(t, sqlInfo);
            }
        };
    }

    public DaoTask<Void> execNonQuery(final SqlInfo sqlInfo) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void in) throws Exception {
                get().execNonQuery(sqlInfo);
                return null;
            }
        };
    }

    /**
     * Db overrides this and saveOrUpdate so that writes go through signing DAOs.
     */
    public DaoTask<Void> save(final Object entity) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void in) throws Exception {
                get().save(entity);
                return null;
            }
        };
    }

    public DaoTask<Void> saveOrUpdate(final Object entity) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void in) throws Exception {
                get().saveOrUpdate(entity);
                return null;
            }
        };
    }

    /**
     * Fixes the task input to Void, so a DaoTask takes no input and yields only its result T.
     */
    public static abstract class DaoTask<T> extends Task<Void, T> {

    }

}
