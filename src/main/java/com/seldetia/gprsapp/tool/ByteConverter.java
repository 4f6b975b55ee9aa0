package com.seldetia.gprsapp.tool;

/**
 * byte和int之间的转换
 */
public final class ByteConverter {
	/**
	 * 字节转化为整型
	 * b[0] is the lowest byte, the order intToBytes and the frames use.
	 */
	public static int bytesToInt(byte[] b) {
		int n = 0;
		// Reads b[3] down to b[1], multiplying by 256 after each. Negative bytes get 256 added so
		// they count as unsigned. Needs at least four bytes.
		for (int i = 3; i > 0; i--) {
			if (b[i] >= 0) {
				n += b[i];
			} else {
				n += 256;
				n = n + b[i];
			}
			n = n * 256;
		}
		if (b[0] >= 0) {
			n = n + b[0];
		} else {
			n += 256;
			n = n + b[0];
		}
		return n;
	}

	/**
	 * 整形转化为字节
	 */
	public static byte[] intToBytes(int s) {
		byte[] buf = new byte[4];
		for (int i = 3; i >= 0; i--) {
			// Little-endian: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
			buf[i] = (byte) ((s >> (8 * i)) & 0xff);
		}
		return buf;

	}
}
