/*
 * Provides the app-wide database: a lazily created singleton of BaseDb that declares its schema
 * through one version class and forces every save and update through DAOs built with the
 * configured signer. The signer is read once when the singleton is constructed and is shared by
 * all writes.
 */
package com.cs.bd.luckydog.core.db;

import android.content.Context;

import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.db.dao.SaveVerifibleDao;
import com.cs.bd.luckydog.core.db.dao.UpdateVerifibleDao;
import com.cs.bd.luckydog.core.helper.config.Configs;

import core.xmate.db.DbException;
import core.xmate.db.DbManager;

import java.util.ArrayList;
import java.util.List;

public class Db extends BaseDb {
    
    /**
     * Includes the integration prefix, so each integration gets its own database file.
     */
    private static final String DB_NAME = "lucky_dog_sdk-" + Params.getIntegrationPrefix() + ".db";
    private static final List<Class<? extends IVersion>> DB_VERSIONS;
    static {
        DB_VERSIONS = new ArrayList<>();
        DB_VERSIONS.add(Version_1.class);
    }

    /**
     * Uses double-checked locking on the volatile instance, so at most one Db is built. It keeps
     * the application context, so the singleton does not hold onto the caller's context.
     */
    public static Db getInstance(Context context) {
        if (instance == null) {
            synchronized(Db.class) {
                if (instance == null) {
                    instance = new Db(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static volatile Db instance;

    private final Context context;
    private final VerifibleTable.ISigner mSigner;

    private Db(Context ctx) {
        super(ctx, DB_NAME, DB_VERSIONS);
        this.context = ctx.getApplicationContext();
        this.mSigner = Configs.getInstance(ctx).getSigner();
    }

    /**
     * Passes false for a plain save. saveOrUpdate passes true to the same DAO class.
     */
    @Override
    public DaoTask<Void> save(final Object entity) {
        return access(new SaveVerifibleDao(mSigner, entity, false));
    }

    @Override
    public DaoTask<Void> saveOrUpdate(final Object entity) {
        return access(new SaveVerifibleDao(mSigner, entity, true));
    }

    public DaoTask<Void> update(final Object table) {
        return access(new UpdateVerifibleDao(mSigner, table));
    }

    /**
     * Creates both tables only if they are absent, so running it again on an existing database is
     * harmless.
     */
    public static class Version_1 implements IVersion {
        @Override
        public void onUpgrade(DbManager db) throws DbException {
            db.createTableIfNotExist(CreditRecordV1.class);
            db.createTableIfNotExist(LotteryRecordV1.class);
        }
    }
}
