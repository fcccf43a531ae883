/*
 * Tests Db on Robolectric's application. setUp clears Db's static instance by reflection, so each
 * test opens the database anew. The tests write rows, change some of them with raw SQL that does
 * not re-sign them, and read them back. One test checks that the credit sums from
 * QueryCreditSumDao leave out a row changed this way. The other runs save, count, update,
 * findById, saveOrUpdate, findBy and deleteAll, and checks that each row verifies with the Configs
 * signer until raw SQL alters it.
 */
package com.cs.bd.luckydog.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.bd.luckydog.core.db.earn.CreditResult;
import com.cs.bd.luckydog.core.db.earn.QueryCreditSumDao;
import com.cs.bd.luckydog.core.helper.config.Configs;

import core.xmate.db.sqlite.SqlInfo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbTest {

    private Application mApp;
    private Db mDb;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Each test has a fresh app data folder, so the process-wide Db is opened again in it.
        Field instance = Db.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new Db. Otherwise the
        // instance opened by an earlier test would be reused.
        instance.set(null, null);
        mDb = Db.getInstance(mApp);
    }

    /**
     * The legacy credit sums count only rows whose signature still matches their content.
     */
    @Test
    public void creditSumSkipsTamperedRows() throws Exception {
        CreditRecordV1 cash = new CreditRecordV1().setTimestamp(1).setValType(2).setValDelta("1.25").setValFrom(1).setRemark("a");
        CreditRecordV1 coin = new CreditRecordV1().setTimestamp(2).setValType(1).setValDelta("300").setValFrom(1).setRemark("b");
        CreditRecordV1 tampered = new CreditRecordV1().setTimestamp(3).setValType(1).setValDelta("5").setValFrom(1).setRemark("c");
        mDb.save(Arrays.asList(cash, coin, tampered)).exec(null);
        // Raises val_delta from 5 to 5000 behind the signature. Were that row counted, the type 1
        // sum would be 5300 instead of 300.
        mDb.execNonQuery(new SqlInfo("UPDATE credit_record_v1 SET val_delta = ? WHERE record_id = ?")
                .addBindArg("5000").addBindArg(tampered.getRecordId())).exec(null);

        CreditResult result = mDb.access(new QueryCreditSumDao(mApp)).exec(null);

        // compareTo is used because BigDecimal.equals also compares scale, so 1.25 and 1.250 would
        // not be equal.
        assertEquals(0, new BigDecimal("1.25").compareTo(result.getSumVal(2)));
        assertEquals(0, new BigDecimal("300").compareTo(result.getSumVal(1)));
        // Type 4 has no rows, and its sum must be exactly BigDecimal.ZERO.
        assertEquals(BigDecimal.ZERO, result.getSumVal(4));
    }

    /**
     * Rows are signed whenever the project's Db writes them, so a row read back verifies, and one
     * changed behind its back does not.
     */
    @Test
    public void savesQueriesAndUpdatesSignedRows() throws Exception {
        VerifibleTable.ISigner signer = Configs.getInstance(mApp).getSigner();
        LotteryRecordV1 first = new LotteryRecordV1();
        first.setLotteryIndex(1);
        first.setLastScratchTimestamp(100);
        LotteryRecordV1 second = new LotteryRecordV1();
        second.setLotteryIndex(2);
        mDb.save(first).exec(null);
        mDb.save(second).exec(null);
        // save fills the generated record id into the object; the update and the lookups below use
        // it.
        assertTrue(first.getRecordId() > 0);
        assertEquals(Long.valueOf(2), mDb.count(LotteryRecordV1.class).exec(null));

        first.setLastRefreshTimestamp(200);
        mDb.update(first).exec(null);
        LotteryRecordV1 read = mDb.findById(LotteryRecordV1.class, first.getRecordId()).exec(null);
        assertEquals(200, read.getLastRefreshTimestamp());
        assertTrue(read.setSigner(signer).verify());

        second.setLotteryIndex(3);
        // second already has an id, so saveOrUpdate updates it rather than adding a third row.
        // findBy on index 3 then returns just that row.
        mDb.saveOrUpdate(second).exec(null);
        List<LotteryRecordV1> byIndex = mDb.findBy(LotteryRecordV1.class, LotteryRecordV1.COL_LOTTERY_IDX, 3).exec(null);
        assertEquals(1, byIndex.size());
        assertEquals(second.getRecordId(), byIndex.get(0).getRecordId());
        assertTrue(byIndex.get(0).setSigner(signer).verify());

        // Changes last_scratch_timestamp from 100 to 999 without re-signing, so the row read back
        // must fail verify.
        mDb.execNonQuery(new SqlInfo("UPDATE lottery_record_v1 SET last_scratch_timestamp = ? WHERE record_id = ?")
                .addBindArg(999).addBindArg(first.getRecordId())).exec(null);
        assertFalse(mDb.findById(LotteryRecordV1.class, first.getRecordId()).exec(null).setSigner(signer).verify());

        mDb.deleteAll(LotteryRecordV1.class).exec(null);
        // After deleteAll, findById returns null rather than throwing.
        assertNull(mDb.findById(LotteryRecordV1.class, second.getRecordId()).exec(null));
    }
}
