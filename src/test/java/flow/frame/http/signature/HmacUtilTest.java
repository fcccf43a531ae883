/*
 * Checks HmacUtil.hmacSha256 against a known key, message and digest, read as lowercase hex
 * through EncodeUtil.encodeHex, so a fault in that encoding also fails this test.
 */
package flow.frame.http.signature;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import flow.frame.util.EncodeUtil;

public class HmacUtilTest {

    @Test
    public void hmacSha256MatchesRfc4231() throws Exception {
        // RFC 4231 test case 2
        byte[] key = "Jefe".getBytes(StandardCharsets.UTF_8);
        byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.UTF_8);
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                EncodeUtil.encodeHex(HmacUtil.hmacSha256(key, data)));
    }
}
