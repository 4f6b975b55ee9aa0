/*
 * Splits the incoming byte stream into CommandFrame messages in two phases, tracked by the session
 * attribute inner-upload. One call reads an 11-byte header: a 0xff start flag, a type byte, four
 * length bytes, four header bytes and an xor checksum. It stores the half-built frame in the
 * session, and a later call reads the body of the announced length and emits the frame. Returning
 * false makes the cumulative decoder wait for more bytes; returning true makes it call again if
 * bytes remain.
 */
package com.seldetia.gprsapp.codec;

import com.seldetia.gprsapp.frame.ByteFrame;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.tool.XorChecksum;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public final class FrameDecoder extends CumulativeProtocolDecoder {
	
	@Override
	protected final boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) {
		boolean result = false;
		in.order(ByteOrder.LITTLE_ENDIAN);
        //获取当前处理的消息帧
        CommandFrame frame = (CommandFrame) session.getAttribute("inner-upload");
        if(frame==null) {	//新消息处理
        	// With fewer than 11 bytes nothing is consumed, and returning false asks for more
        	// data.
        	if(in.remaining()>=11) {
        		byte startFlag = in.get();
        		if(startFlag==(byte) 0xff) {
        			frame = new CommandFrame();
        			frame.startFlag = startFlag;
        			frame.frameType = in.get();
        			byte[] lengthBytes = new byte[4];
        			in.get(lengthBytes);
        			frame.bodyLength = lengthBytes;
        			byte[] headerData = new byte[4];
        			in.get(headerData);
        			frame.headerData = headerData;
        			byte checksum = in.get();
        			if(XorChecksum.computeXor(frame.headerBytes())==checksum) {
        				frame.checksum = checksum;
        				result = true;
                    	session.setAttribute("inner-upload", frame);
        			}else {
        				// Calling clear and then flip leaves both position and limit at zero. This
        				// discards every buffered byte, so decoding restarts only with data that
        				// arrives later.
        				in.clear();
        				in.flip();
        			}
        		}else {
        			in.clear();
        			in.flip();
        		}
        	}
        }else {	//断包处理
        	// The four length bytes are little-endian, so 0x20 0x00 0x00 0x00 gives 32. A length
        	// below 11 cannot hold the fixed body fields, so the frame is dropped along with all
        	// buffered bytes.
        	byte[] lengthBytes = frame.bodyLength;
        	//小端序四字节长度
    		int bodyLength = (lengthBytes[0] & 0xff) | (lengthBytes[1] & 0xff) << 8
    				| (lengthBytes[2] & 0xff) << 16 | (lengthBytes[3] & 0xff) << 24;
        	if(bodyLength < 11) {
        		session.removeAttribute("inner-upload");
        		in.clear();
        		in.flip();
        	}else if(in.remaining()>=bodyLength) {
        		int start = in.position();
        		ByteFrame body = new ByteFrame();
        		byte[] sequenceBytes = new byte[4];
        		in.get(sequenceBytes);
        		body.dataBytes = sequenceBytes;
        		
        		// These four command bytes are what DispatchParser inspects, at indexes 1 to 3, to
        		// pick a handler.
        		byte[] commandBytes = new byte[4];
        		in.get(commandBytes);
        		List<Byte> commandByteList = new ArrayList<Byte>();
        		for(int j=0;j<commandBytes.length;j++) {
        			commandByteList.add(commandBytes[j]);
        		}
        		body.extraBytes = commandByteList;
        		body.flag = in.get();
        		body.status = in.get();
        		body.headerLength = in.get();
        		// The payload is what remains after the header length the sender declares. For
        		// example, a bodyLength of 32 with a headerLength of 11 leaves 21 payload bytes.
        		int payloadLength = bodyLength - body.headerLength;
        		if(payloadLength < 0) {
        			session.removeAttribute("inner-upload");
        			in.clear();
        			in.flip();
        			return false;
        		}
        		if(payloadLength > in.remaining()) {
        			// Rewinding to start keeps the stored header, so the body is parsed again from
        			// its first byte once more data has arrived.
        			in.position(start);
        			return false;
        		}
        		byte[] payloadBytes = new byte[payloadLength];
        		in.get(payloadBytes);
        		List<Byte> payloadByteList = new ArrayList<Byte>();
        		for(int j=0;j<payloadBytes.length;j++) {
        			payloadByteList.add(payloadBytes[j]);
        		}
        		body.payload = payloadByteList;
        		frame.frame = body;
        		result = true;
        		session.removeAttribute("inner-upload");// 将队列的消息包从session中移除
                out.write(frame);
        	}
        }
		return result;
	}

}
