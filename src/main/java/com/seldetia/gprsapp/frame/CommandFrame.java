package com.seldetia.gprsapp.frame;

import java.util.ArrayList;
import java.util.List;

public final class CommandFrame {
	public byte startFlag;
    public byte frameType;
    public byte[] headerData;
    public byte[] bodyLength;
    public byte checksum;
    public ByteFrame frame;
    
    /**
     * Holds start flag, frame type, header data, then body length; checksum and frame are not included, and
     * both arrays must be non-null.
     */
    public final List headerBytes() {
		List bList = new ArrayList();
        bList.add(startFlag);
        bList.add(frameType);
        for (int i = 0; i < headerData.length; i++) {
            bList.add(headerData[i]);
        }
        for (int i = 0; i < bodyLength.length; i++) {
            bList.add(bodyLength[i]);
        }
		return bList;
	}
}
