/*
 * Builds a two-level command packet. The inner ByteFrame gets a fresh sequence number, a header
 * list of 0x01, the command byte and two extra bytes, and a payload of the values. It is wrapped
 * in a CommandFrame that carries the inner frame's serialized length, a second sequence number and
 * an XOR checksum. Callers key reply lookups on the inner frame's dataBytes.
 */
package com.seldetia.gprsapp.protocol;

import com.seldetia.gprsapp.frame.ByteFrame;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.tool.ByteConverter;
import com.seldetia.gprsapp.tool.SequenceCounter;
import com.seldetia.gprsapp.tool.XorChecksum;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 封包生成器
 * */
public final class PacketBuilder {
	
	/**单例*/
	private static PacketBuilder instance = null;

	/**
	 * 生成指令数据包
	 * */
	public static CommandFrame buildPacket(byte commandByte,byte[] extraBytes,String[] values){

		ByteFrame frame=new ByteFrame();		
		frame.dataBytes=SequenceCounter.getInstance().nextBytes();

		List<Byte> byteList=new ArrayList<Byte>();
		byteList.add((byte) 0x01);
		byteList.add(commandByte);
		// extraBytes must hold at least two bytes; any beyond the second are ignored.
		byteList.add(extraBytes[0]);
		byteList.add(extraBytes[1]);
		frame.extraBytes=byteList;

		//类型字节
		frame.flag=0;
		frame.status=0x01;
		frame.headerLength=0x0B;
		
		//各字符串逐字符按小端UTF-16写入，字符串之间加分隔符
		List<Byte> trailerBytes= new ArrayList<Byte>();

		for(int i=0;i<values.length;i++){
			try {
				// Each char is encoded alone as two big-endian bytes and written low byte first,
				// so 'A' gives 0x00 0x41 and is stored as 0x41 0x00.
				for(int j=0;j< values[i].length();j++){
					byte[] tempBytes=values[i].substring(j,j+1).getBytes("UnicodeBigUnmarked");
					trailerBytes.add(tempBytes[1]);
					trailerBytes.add(tempBytes[0]);
				}
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the rest of that value is skipped, but its separator and the
				// trailer are still added.
				e.printStackTrace();
			}
			// Separators go only between values. Values {"ab","c"} give 4 bytes, a 2-byte
			// separator, 2 bytes and the 2-byte trailer, 10 bytes in all. An empty array yields
			// just the trailer.
			if(i!= values.length-1){
				// This compares array identity, so only the SEPARATOR_SELECTOR object itself, not
				// an equal copy, selects ALT_SEPARATOR.
				if(extraBytes== AppState.SEPARATOR_SELECTOR){
					trailerBytes.add(AppState.ALT_SEPARATOR[1]);
					trailerBytes.add(AppState.ALT_SEPARATOR[0]);
				}else{
					trailerBytes.add(AppState.SEPARATOR[1]);
					trailerBytes.add(AppState.SEPARATOR[0]);
				}

			}
		}
		//添加包尾(2个0字节)
		trailerBytes.add((byte)0x00);
		trailerBytes.add((byte)0x00);
		frame.payload=trailerBytes;
		
		CommandFrame cFrame=new CommandFrame();
		//类型码
		cFrame.startFlag=(byte) 0xFF;
		//子类码
		cFrame.frameType=0x0B;
		//包内容长度
		byte[] lengthBytes=ByteConverter.intToBytes(frame.toByteList().size());
		// The length is measured after extraBytes and payload are set, so it covers the whole
		// serialized inner frame. The checksum is computed only once startFlag, frameType,
		// bodyLength and headerData are assigned.
		cFrame.bodyLength=lengthBytes;
		// A second sequence number is taken, so the outer frame's headerData never equals the inner
		// frame's dataBytes.
		cFrame.headerData=SequenceCounter.getInstance().nextBytes();
		//校验字节
		cFrame.checksum= XorChecksum.computeXor(cFrame.headerBytes());
		//装载封包内容
		cFrame.frame=frame;
		return cFrame;

	}
	
	/**
	 * 获得单例对象
	 * */
	public static PacketBuilder getInstance(){
		// Creates the instance lazily on first call; buildPacket is static, so callers reach it
		// through this instance or directly.
		if(instance==null){
			instance=new PacketBuilder();
		}
		return instance;
	}


}
