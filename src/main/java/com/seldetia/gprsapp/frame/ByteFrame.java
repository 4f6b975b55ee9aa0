package com.seldetia.gprsapp.frame;

import java.util.ArrayList;
import java.util.List;

public final class ByteFrame {
	public byte	flag;
	public byte[]	dataBytes;
	public byte status;
	public byte headerLength;
	public List payload;
	public List extraBytes;

	/**
	 * Order is data, extra bytes, flag, status, header length, then payload; dataBytes, extraBytes and
	 * payload must all be non-null or this throws.
	 */
	public final ArrayList toByteList() {
		ArrayList bList = new ArrayList();
		for (int i = 0; i < dataBytes.length; i++) {
			bList.add(Byte.valueOf(dataBytes[i]));
		}
		for (int i = 0; i < extraBytes.size(); i++) {
			bList.add((Byte) extraBytes.get(i));
		}
		bList.add(Byte.valueOf(flag));
		bList.add(Byte.valueOf(status));
		bList.add(Byte.valueOf(headerLength));
		for (int i = 0; i < payload.size(); i++) {
			bList.add((Byte) payload.get(i));
		}

		return bList;
	}
}
