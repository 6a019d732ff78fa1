/*
 * Encodes byte arrays as standard Base64 text with '=' padding, using lookup tables filled once by
 * the static initializer. encode turns each full 3-byte group into four characters, then handles a
 * one- or two-byte tail.
 */
package com.dangdang.lightreading.common;

public final class Base64Encoder {
	private static final char[] encodeTable = new char[64];
	/**
	 * Maps an ASCII code to its 6-bit Base64 value; every character outside A-Z, a-z, 0-9, '+' and
	 * '/' stays -1.
	 */
	private static final byte[] decodeTable = new byte[128];
 
	static {
		int i, j;
		for (i = 0; i < 128; i++) {
			decodeTable[i] = -1;
		}
		for (i = 'Z'; i >= 'A';) {
			// The index and the post-decrement both use the current i before it steps down, so 'Z'
			// (90) gets 25 and 'A' gets 0.
			decodeTable[i] = (byte) (i-- - 65);
		}
		for (i = 'z'; i >= 'a';) {
			decodeTable[i] = (byte) (i-- - 97 + 26);
		}
		for (i = '9'; i >= '0';) {
			decodeTable[i] = (byte) (i-- - 48 + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
		for (i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}
		for (i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (char) ('a' + j);
		}
		for (i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (char) ('0' + j);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
	public static String encode(byte[] byteString) { 
		// Null gives null; an empty array starts no group and gives an empty string.
		if (byteString == null) {
			return null;
		}
		// Output is four characters per started 24-bit group: 5 bytes give 40 bits, which is one
		// full group plus 16 bits, so 2 groups and 8 characters.
		int bitLength = byteString.length * 8, groups = bitLength / 24,remainBits, bytesLength; 
		remainBits = bitLength % 24;
		if (remainBits != 0) {
			groups += 1;
		}
		bytesLength = groups * 4;
		char[] tmpResult = new char[bytesLength];  
		byte b0, b1, b2, b3, b4, b5, temp, temp1, temp2;
		int j = 0;
		// only the complete 24-bit groups here; the remainder is padded below
		for (int i = 0; i < bitLength / 24; i++) { 
			b0 = byteString[j++];
			b1 = byteString[j++];
			b2 = byteString[j++];
			temp = (byte) (b1 & 0xf);
			temp1 = (byte) (b0 & 3);
			// On a negative byte, >> copies the sign bit, and XOR with 0xc0 clears the copied
			// bits: b0 = -1 shifts to -1, then XOR and the byte cast give 63, the same as 0xFF >>>
			// 2.
			if ((b0 & 0xffffff80) == 0) {
				b3 = (byte) (b0 >> 2);
			} else {
				b3 = (byte) ((b0 >> 2) ^ 0xc0);
			} 
			if ((b1 & 0xffffff80) == 0) {
				b4 = (byte) (b1 >> 4);
			} else {
				b4 = (byte) ((b1 >> 4) ^ 0xf0);
			} 
			if ((b2 & 0xffffff80) == 0) {
				b5 = (byte) (b2 >> 6);
			} else {
				b5 = (byte) ((b2 >> 6) ^ 0xfc);
			} 
			// The four characters take bits 7-2 of b0, bits 1-0 of b0 with 7-4 of b1, bits 3-0 of
			// b1 with 7-6 of b2, and bits 5-0 of b2.
			tmpResult[i * 4] = encodeTable[b3];
			tmpResult[i * 4 + 1] = encodeTable[temp1 << 4 | b4];  
			tmpResult[i * 4 + 2] = encodeTable[temp << 2 | b5];  
			tmpResult[i * 4 + 3] = encodeTable[b2 & 0x3f];
		}
		// One leftover byte yields two characters, its low two bits shifted to the top of the
		// second, then two '=' pads.
		if (remainBits == 8) {
			temp1 = (byte) (byteString[j] & 3);
			if ((byteString[j] & 0xffffff80) == 0) {
				b3 = (byte) (byteString[j] >> 2);
			} else {
				b3 = (byte) ((byteString[j] >> 2) ^ 0xc0);
			} 
			tmpResult[groups * 4 - 4] = encodeTable[b3];
			tmpResult[groups * 4 - 3] = encodeTable[temp1 << 4];  
			tmpResult[groups * 4 - 2] = '=';
			tmpResult[groups * 4 - 1] = '=';
		} else if (remainBits == 16) {
			// Two leftover bytes yield three characters plus one '='; the third carries the second
			// byte's low four bits shifted left by two.
			temp = (byte) (byteString[j + 1] & 0xf);
			temp1 = (byte) (byteString[j] & 3);
			if ((byteString[j] & 0xffffff80) == 0) {
				b3 = (byte) (byteString[j] >> 2);
			} else {
				b3 = (byte) ((byteString[j] >> 2) ^ 0xc0);
			} 
			if ((byteString[j + 1] & 0xffffff80) == 0) {
				b4 = (byte) (byteString[j + 1] >> 4);
			} else {
				b4 = (byte) ((byteString[j + 1] >> 4) ^ 0xf0);
			} 
			tmpResult[groups * 4 - 4] = encodeTable[b3];
			tmpResult[groups * 4 - 3] = encodeTable[temp1 << 4 | b4];  
			tmpResult[groups * 4 - 2] = encodeTable[temp << 2];  
			tmpResult[groups * 4 - 1] = '=';
		}
		return new String(tmpResult);
	}
}
