/*
 * Signs text by appending the salt and returning String.hashCode of the result as decimal text.
 * For example, "a" with salt "b" hashes "ab" to 3105 and returns "3105"; the result can also be
 * negative.
 */
package com.cs.bd.luckydog.core.db;

public class HashSigner implements VerifibleTable.ISigner {

    public static final String TAG = "HashSigner";


    private final String mSalt;

    public HashSigner(String salt) {
        mSalt = salt;
    }

    @Override
    public String sign(String orig) {
        final String saltedOrig = orig + mSalt;
        final int hashCode = saltedOrig.hashCode();
        return String.valueOf(hashCode);
    }

}
