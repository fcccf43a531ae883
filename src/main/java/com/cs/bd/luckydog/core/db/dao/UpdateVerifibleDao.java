package com.cs.bd.luckydog.core.db.dao;

import com.cs.bd.luckydog.core.db.DbUtil;
import com.cs.bd.luckydog.core.db.IDao;
import com.cs.bd.luckydog.core.db.VerifibleTable;

import core.xmate.db.DbException;
import core.xmate.db.DbManager;

/**
 * Signs a row, or a list of rows, again and updates it in place by its id.
 */
public class UpdateVerifibleDao implements IDao<Void> {

    private final VerifibleTable.ISigner mSigner;
    private final Object mTable;

    public UpdateVerifibleDao(VerifibleTable.ISigner signer, Object table) {
        mSigner = signer;
        mTable = table;
    }

    @Override
    public Void access(DbManager db) throws DbException {
        // The row's values have changed, so its signature is computed again first. Without this
        // the old signature stays and no longer verifies.
        DbUtil.signAll(mSigner, mTable);
        db.update(mTable);
        return null;
    }
}
