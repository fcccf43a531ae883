// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.io.StringUtils).
package com.cs.bd.commerce.util.io;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    public static String toString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static byte[] stringToByteArray(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }
}
