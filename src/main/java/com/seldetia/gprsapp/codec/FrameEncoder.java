/*
 * Outbound half of the codec pair that FrameCodecFactory returns for each session.
 */
package com.seldetia.gprsapp.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public final class FrameEncoder extends ProtocolEncoderAdapter {

	@Override
	public final void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
	}

}
