// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.encrypt.Base64).
// Its only callers pass it strings that the code hides; by the project's rules this stand-in
// decodes none of them: it always throws, and the callers catch the exception.
package com.cs.bd.commerce.util.encrypt;

import java.io.UnsupportedEncodingException;

public class Base64 {

    public static String decodeToString(String base64, String charsetName) throws UnsupportedEncodingException {
        throw new UnsupportedEncodingException("decodeToString is not available in this build");
    }
}
