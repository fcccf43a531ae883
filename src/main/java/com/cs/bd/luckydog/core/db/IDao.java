/*
 * A single database action that receives the DbManager and returns its result.
 */
package com.cs.bd.luckydog.core.db;

import core.xmate.db.DbException;
import core.xmate.db.DbManager;

public interface IDao<Result> {

    Result access(DbManager db) throws DbException;

}
