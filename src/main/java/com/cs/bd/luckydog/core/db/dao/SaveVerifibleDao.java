package com.cs.bd.luckydog.core.db.dao;

import com.cs.bd.luckydog.core.db.DbUtil;
import com.cs.bd.luckydog.core.db.IDao;
import com.cs.bd.luckydog.core.db.VerifibleTable;

import core.xmate.db.DbException;
import core.xmate.db.DbManager;

/**
 * Signs a row, or a list of rows, then saves it; with saveOrUpdate a row whose id exists is
 * replaced.
 */
public class SaveVerifibleDao implements IDao<Void> {

    private final VerifibleTable.ISigner mSigner;
    private final Object mEntity;
    private final boolean mSaveOrUpdate;

    /**
     * entity is one row or a list of rows; signAll signs either.
     */
    public SaveVerifibleDao(VerifibleTable.ISigner signer, Object entity, boolean saveOrUpdate) {
        mSigner = signer;
        mEntity = entity;
        mSaveOrUpdate = saveOrUpdate;
    }

    @Override
    public Void access(DbManager db) throws DbException {
        // Signing comes before the write, so the stored signature covers the stored values. A
        // field set after this fails verification, and readers such as QueryCreditSumDao skip the
        // row.
        DbUtil.signAll(mSigner, mEntity);
        if (mSaveOrUpdate) {
            db.saveOrUpdate(mEntity);
        } else {
            db.save(mEntity);
        }
        // Failure is reported only by the thrown DbException.
        return null;
    }
}
