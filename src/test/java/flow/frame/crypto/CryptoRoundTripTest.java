/*
 * Round-trips a string through AESCrypto, keyed with 16 random bytes from Crypto.newSecureSalt,
 * and through RSACrypto with a new key pair, and expects each decryption to return the input.
 */
package flow.frame.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;

@RunWith(RobolectricTestRunner.class)
public class CryptoRoundTripTest {

    @Test
    public void aesAndRsaRoundTrip() throws Exception {
        AESCrypto aes = new AESCrypto.Builder().setKey(Crypto.newSecureSalt(16)).build();
        String enc = aes.encryptBase64("hello flow");
        // A ciphertext equal to the input would mean the text was never encrypted.
        assertNotEquals("hello flow", enc);
        assertEquals("hello flow", aes.decryptBase64(enc));

        KeyPair pair = RSACrypto.genKeyPair();
        String rsaEnc = RSACrypto.DEFAULT.newEncryptor(pair.getPublic()).encryptBase64("secret");
        assertEquals("secret", RSACrypto.DEFAULT.newDecryptor(pair.getPrivate()).decryptBase64(rsaEnc));
    }
}
