/*
 * Turns a CommandFrame into raw bytes and writes them on the current MINA session, blocking until
 * the write finishes. send returns 0 when there is no network and 1 when there is no connected
 * session or the write did not complete. It returns 2 when the bytes were written, and then logs
 * them in hex.
 */
package com.seldetia.gprsapp.sender;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.tool.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;

/**
 * 消息发送类
 */
public class MessageSender
{
    public static int send(CommandFrame frame)
    {
        //监测网络情况是否正常
        NetworkUtil.getInstance();
        if (!NetworkUtil.isNetworkAvailable())
        {
            return 0;
        }

        //获取当前连接会话
        IoSession session = ConnectionManager.getInstance().getSession();

        //检查连接是否正常
        if (session == null || !session.isConnected())
        {
            return 1;
        }

        // Bytes follow the order FrameDecoder reads: start flag, type, four length bytes, four
        // header bytes and the checksum, then the body bytes from toByteList.
        ArrayList list = new ArrayList();
        
        list.add(frame.startFlag);
        list.add(frame.frameType);
        for(int j=0;j<frame.bodyLength.length;j++) {
        	list.add(frame.bodyLength[j]);
        }
        for(int j=0;j<frame.headerData.length;j++) {
        	list.add(frame.headerData[j]);
        }
        list.add(frame.checksum);
        
        List<Byte> tList = frame.frame.toByteList();
        for(int j=0;j<tList.size();j++) {
        	list.add(tList.get(j));
        }
        
        //构造消息数据
        byte[] data = new byte[list.size()];
        for(int j=0;j<data.length;j++) {
        	data[j] = (Byte) list.get(j);
        }
        //发送消息数据
        IoBuffer buf = IoBuffer.allocate(16);
      //设置成自动扩充
  		buf.setAutoExpand(true);
  		// The first flip empties the new buffer so that put writes from position zero, and
  		// auto-expand lets it grow past 16 bytes. The second flip makes the written bytes readable
  		// for the session.
  		buf.flip();
  		buf.put(data);
  		buf.flip();
        WriteFuture future = session.write(buf);
        // join blocks the calling thread until the asynchronous write completes or fails, so
        // isWritten reflects the final result.
        future.join(); //等待发送完成-异步特性，
        if (future.isWritten())
        {
        	Logger.debug(MessageSender.class.getName(),
        			"发送数据："+toHex(data));
            return 2;
        }
        return 1;
    }

    private static String toHex(byte[] b) {
    	String a = "";
    	for(int i=0;i<b.length;i++) {
    		// Masking with 0xff avoids sign extension, so byte -1 yields ff. Single digits get a
    		// leading zero, so the bytes 0xFF and 0x0A become FF0A.
    		String t = Integer.toHexString(b[i]&0xff);
    		if(t.length()==1) {
    			t = new StringBuilder(String.valueOf('0')).append(t).toString();
    		}
    		a = new StringBuilder(a).append(t).toString();
    	}
    	return a.toUpperCase();
    }

}
