package com.seldetia.gprsapp.frame;

import java.util.ArrayList;
import java.util.List;

public final class ByteFrame {
	public byte	typeByte;
	public byte[]	dataBytes;
	public byte lengthByte;
	public byte checksumByte;
	public List trailer;
	public List extraBytes;

	/**
	 * Order is data, extra bytes, type, length, checksum, then trailer; dataBytes, extraBytes and
	 * trailer must all be non-null or this throws.
	 */
	public final ArrayList toByteList() {
		ArrayList bList = new ArrayList();
		for (int i = 0; i < dataBytes.length; i++) {
			bList.add(Byte.valueOf(dataBytes[i]));
		}
		for (int i = 0; i < extraBytes.size(); i++) {
			bList.add((Byte) extraBytes.get(i));
		}
		bList.add(Byte.valueOf(typeByte));
		bList.add(Byte.valueOf(lengthByte));
		bList.add(Byte.valueOf(checksumByte));
		for (int i = 0; i < trailer.size(); i++) {
			bList.add((Byte) trailer.get(i));
		}

		return bList;
	}
}
