/*
 * Computes the MD5 digest of a byte array as a 32-character lowercase hex string while holding a
 * lock on the class, and returns null if the digest cannot be computed.
 */
package com.quaraVo.utils;

import java.security.MessageDigest;

public class MD5Util {
	public static String getMD5(byte[] source) {
		synchronized (MD5Util.class) {
			String s = null;
			char hexDigits[] = new char[16];
			try {
				hexDigits[0] = '0';
				hexDigits[1] = '1';
				hexDigits[2] = '2';
				hexDigits[3] = '3';
				hexDigits[4] = '4';
				hexDigits[5] = '5';
				hexDigits[6] = '6';
				hexDigits[7] = '7';
				hexDigits[8] = '8';
				hexDigits[9] = '9';
				hexDigits[10] = 'a';
				hexDigits[11] = 'b';
				hexDigits[12] = 'c';
				hexDigits[13] = 'd';
				hexDigits[14] = 'e';
				hexDigits[15] = 'f';
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(source);
				byte tmp[] = md5.digest();
				char str[] = new char[16 * 2];
				int k = 0;
				for (int i = 0; i < 16; i++) {
					byte byte0 = tmp[i];
					// Each of the 16 digest bytes gives two hex characters, high nibble first; the
					// mask undoes sign extension, so byte -1 shifts to 0x0fffffff, masks to 15 and
					// gives "ff".
					str[k++] = hexDigits[byte0 >>> 4 & 0xf];
					str[k++] = hexDigits[byte0 & 0xf];
				}
				s = new String(str);

			} catch (Exception e) {
			}
			return s;
		}
	}
}
