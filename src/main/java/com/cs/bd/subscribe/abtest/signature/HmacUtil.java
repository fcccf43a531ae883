/*
 * Computes HMAC-SHA256 digests through the JCA Mac API. String inputs are first encoded as UTF-8,
 * the Mac is looked up and initialised with the key, and checked lookup or key errors are rethrown
 * as IllegalArgumentException.
 */
package com.cs.bd.subscribe.abtest.signature;

import flow.frame.http.signature.HmacAlgorithms;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

		public static byte[] hmacSha256(byte[] key, byte[] value) {
			try {
				Mac mac = getHmacSha256(key);
				return mac.doFinal(value);
			} catch (IllegalStateException e) {
				// Wraps the unchecked state error from doFinal so that every failure in this path
				// surfaces as IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}

		}
		public static Mac getHmacSha256(byte[] key) {
			return getInitializedMac(HmacAlgorithms.HMAC_SHA_256, key);
		}

		public static Mac getInitializedMac(HmacAlgorithms algorithm, byte[] key) {
			// The enum's string form is passed on as the JCA algorithm name, so it must be a name
			// that Mac.getInstance accepts.
			return getInitializedMac(algorithm.toString(), key);
		}

		public  static Mac getInitializedMac(String algorithm, byte[] key) {
			if (key == null) {
				throw new IllegalArgumentException("Null key");
			}

			try {
				SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
				Mac mac = Mac.getInstance(algorithm);
				mac.init(keySpec);
				return mac;
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalArgumentException(e);
			} catch (InvalidKeyException e) {
				throw new IllegalArgumentException(e);
			}

		}

		public static byte[] hmacSha256(String secretKey,String str){
			return hmacSha256(getBytesUtf8(secretKey),getBytesUtf8(str));
		}
		private static byte[] getBytes(String string, Charset charset) {
			// A null string gives null bytes, so a null secretKey in hmacSha256(String,String)
			// fails with "Null key" in getInitializedMac.
			return string == null ? null : string.getBytes(charset);
		}
		
		public static byte[] getBytesUtf8(String string) {
			return getBytes(string, Charset.forName("UTF-8"));
		}
	}
