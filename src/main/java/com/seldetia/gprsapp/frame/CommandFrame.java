package com.seldetia.gprsapp.frame;

import java.util.ArrayList;
import java.util.List;

public final class CommandFrame {
	public byte typeCode;
    public byte subType;
    public byte[] paddingBytes;
    public byte[] valueBytes;
    public byte flag;
    public ByteFrame frame;
    
    /**
     * Holds type code, sub type, padding, then value bytes; flag and frame are not included, and
     * both arrays must be non-null.
     */
    public final List toByteList() {
		List bList = new ArrayList();
        bList.add(typeCode);
        bList.add(subType);
        for (int i = 0; i < paddingBytes.length; i++) {
            bList.add(paddingBytes[i]);
        }
        for (int i = 0; i < valueBytes.length; i++) {
            bList.add(valueBytes[i]);
        }
		return bList;
	}
}
