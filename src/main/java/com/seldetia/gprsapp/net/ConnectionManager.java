/*
 * Lazily creates one shared MINA socket client for the tracking server. The constructor builds the
 * connector and wires a DispatchParser into a SessionHandler behind a frame codec filter. It also
 * sets buffer size and connect timeout, and reads host and port from system properties, falling
 * back to defaults. connect first closes any open session, then blocks until the attempt ends. On
 * success it stores the new session; on failure it logs and prints a stack trace, and getSession
 * keeps returning the session closed by disconnect, or null.
 */
package com.seldetia.gprsapp.net;

import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.codec.FrameCodecFactory;
import com.seldetia.gprsapp.parser.DispatchParser;
import com.seldetia.gprsapp.parser.MessageParser;
import com.seldetia.gprsapp.e.session.SessionHandler;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class ConnectionManager {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ConnectionManager instance = null;

	private MessageParser listener;// 消息监听接口
	private SessionHandler handler;// 消息回话框接口

	private NioSocketConnector connector;// 连接器
	private InetSocketAddress serverAddress;// 服务器地址

	private IoSession session;// 当前会话
	private MessageParser parser;// 解析器

	private ConnectFuture connectFuture;// 连接结果

	public ConnectionManager() {
		this.listener = null;
		this.handler = null;
		this.connector = null;
		this.serverAddress = null;
		this.session = null;
		this.parser = null;
		this.connectFuture = null;

		this.connector = new NioSocketConnector();
		this.listener = new DispatchParser();
		this.handler = new SessionHandler();
		// Incoming decoded messages reach the DispatchParser through this handler.
		this.handler.setMessageListener(this.listener);
		this.connector.getSessionConfig().setReadBufferSize(1024);
		// The codec filter turns raw bytes into frames before they reach the handler, and frames
		// back into bytes on write.
		this.connector.getFilterChain().addLast("codec",
				new ProtocolCodecFilter(new FrameCodecFactory()));
		this.connector.setHandler(this.handler);
		// A 5000 ms limit bounds how long connect can block in awaitUninterruptibly.
		this.connector.setConnectTimeoutMillis(5000);
		// The host comes from the gprsapp.host property and the port from gprsapp.port (default
		// 9010); InetSocketAddress resolves the host name when it is built here.
		this.serverAddress = new InetSocketAddress(System.getProperty("gprsapp.host", "203.0.113.10"), Integer.getInteger("gprsapp.port", 9010));
	}

	public static ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public final IoSession getSession() {
		return this.session;
	}

	public final NioSocketConnector getConnector() {
		return this.connector;
	}

	public final void connect() {
		// Closing first means a reconnect does not leave the old session open.
		disconnect();
		this.connectFuture = this.connector.connect(this.serverAddress);
		// Blocks the calling thread, ignoring interrupts, until the attempt connects, fails or
		// times out.
		this.connectFuture.awaitUninterruptibly();
		if (this.connectFuture.isDone()) {
			if (!this.connectFuture.isConnected()) {
				Logger.debug(getClass().toString(), "fail to connect ");
				try {
					// The exception is caught at once, so the caller gets no error and must check
					// getSession itself.
					throw new Exception();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.session = this.connectFuture.getSession();
			}
		}
	}

	public final void disconnect() {
		if ((this.connector != null) && (this.session != null)) {
			// close(true) closes at once without flushing pending writes; the field is not
			// cleared, so it still refers to the closed session.
			this.session.close(true);
			Logger.debug(getClass().toString(), "断开连接");
		}
	}
}
