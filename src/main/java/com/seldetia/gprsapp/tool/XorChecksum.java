/*
 * XORs all the bytes of a list into one check byte. An empty list gives 0.
 */
package com.seldetia.gprsapp.tool;

import java.util.List;

/**
 * 异或校验
 */
public final class XorChecksum {
	/**
	 * Elements must be Byte objects. For example, 0x01 and 0x03 give 0x02.
	 */
	public static byte computeXor(List bytes) {
		byte accum = 0;
		for (int i = 0; i < bytes.size(); i++) {
			accum = (byte) (((Byte) bytes.get(i)).byteValue() ^ accum);
		}
		return accum;
	}
}
