/*
 * Supplies the MINA codec filter with one encoder and one decoder, both created up front and
 * returned for every session. The decoder keeps its partly read frame in a session attribute, so
 * this one shared instance can serve several sessions.
 */
package com.seldetia.gprsapp.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public final class FrameCodecFactory implements ProtocolCodecFactory{
	private final FrameEncoder encoder;
	private final FrameDecoder decoder;
	
	public FrameCodecFactory() {
		this.encoder = new FrameEncoder();
		this.decoder = new FrameDecoder();
	}

	@Override
	public final ProtocolDecoder getDecoder(IoSession session) {
		return this.decoder;
	}

	@Override
	public final ProtocolEncoder getEncoder(IoSession session) {
		return this.encoder;
	}

}
