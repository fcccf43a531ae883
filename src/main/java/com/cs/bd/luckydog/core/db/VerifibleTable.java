/*
 * Serves as the base for tables whose rows carry a signature over their own contents. A signer
 * must be attached with setSigner before signing or verifying, because it is transient and is not
 * stored. signSelf computes the signature of the subclass's toString and stores it. verify
 * recomputes that signature and compares it with the saved one. The record id column is the
 * table's primary key.
 */
package com.cs.bd.luckydog.core.db;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.util.LogUtils;

import core.xmate.db.annotation.Column;

public abstract class VerifibleTable implements Cloneable {

    public static final String TAG = "VerifibleTable";

    public interface ISigner {
        String sign(String plain);
    }

    @Column(name = "signature")
    private String signature;
    public static final String COL_SIGNATURE = "signature";

    @Column(name = "record_id", isId = true)
    private long record_id;
    public static final String COL_RECORD_ID = "record_id";

    /**
     * Not a column, so a record loaded from the database has no signer until setSigner is called
     * again.
     */
    private transient ISigner mSigner;

    /**
     * Throws when the signature is null or empty. Because verify calls it, an unsigned record
     * makes verify throw rather than return false.
     */
    public String getSignature() {
        if (TextUtils.isEmpty(signature)) {
            throw new IllegalStateException("getSignature method must be called after set");
        }
        return signature;
    }

    public VerifibleTable setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public long getRecordId() {
        return record_id;
    }

    public VerifibleTable setRecordId(long id) {
        this.record_id = id;
        return this;
    }

    /**
     * Shallow copy: the copy keeps the same signer reference and field values.
     */
    @Override
    public VerifibleTable clone() {
        try {
            return (VerifibleTable) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public VerifibleTable setSigner(ISigner signer) {
        this.mSigner = signer;
        return this;
    }

    /**
     * Hashes the subclass's toString through the signer. The exception message names verify even
     * when signSelf is the caller.
     */
    public String createSign() {
        if (mSigner == null) {
            throw new IllegalStateException("verify method must be called after setSigner");
        }
        final String src = toString();
        final String sign = mSigner.sign(src);
        return sign;
    }

    public void signSelf() {
        this.signature = createSign();
        LogUtils.d(TAG, "createSign: 签名数据：", toString(), "->", this.signature);
    }

    public boolean verify() {
        if (mSigner == null) {
            throw new IllegalStateException("verify method must be called after setSigner");
        }
        // The saved signature is read before the new one is computed, so a missing signature fails
        // fast.
        final String saved = this.getSignature();
        final String cur = createSign();
        final boolean ok = saved.equals(cur);
        if (!ok) {
            LogUtils.d(TAG, "verify: 验证签名不通过: ", toString(), " savedSign:", saved, " curSign:", cur);
        }
        return ok;
    }
}
