/*
 * Feeds hand-built reply frames through the decoder of FrameCodecFactory in byte chunks, parses a
 * table reply with PacketParser, and opens a second session against the test server through
 * ConnectionManager. The decoder and its ProtocolCodecSession are instance fields, and JUnit
 * builds a new instance for each test, so each test starts from a fresh decoder and session.
 * read() sets the transport metadata before decoding and returns the session's output queue, so
 * the frames decoded from all chunks gather there in order.
 */
package com.seldetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seldetia.gprsapp.codec.FrameCodecFactory;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.e.response.PacketParser;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.net.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Queue;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame decoder, the table layout of replies and the session handling under the commands. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	final ProtocolCodecSession session = new ProtocolCodecSession();
	final ProtocolDecoder decoder = new FrameCodecFactory().getDecoder(session);

	/** A reply frame: header with its XOR, then id, command bytes, flag 1, status, header length 11, text. */
	static byte[] frame(int id, String text) {
		byte[] payload = text.getBytes(StandardCharsets.UTF_16LE);
		// length counts the 11-byte body plus the text. For "A" the UTF-16LE payload is 2 bytes,
		// so length is 13 and the frame is 11 + 13 = 24 bytes.
		int length = 11 + payload.length;
		byte[] out = new byte[11 + length];
		// The length goes little-endian into bytes 2 and 3: 13 gives 0x0D, 0x00.
		byte[] head = {(byte) 0xFF, 0x0B, (byte) length, (byte) (length >> 8), 0, 0, 0, 0, 0, 7};
		System.arraycopy(head, 0, out, 0, 10);
		// Byte 10 starts at zero and ends as the XOR of bytes 0 to 9. The drop test corrupts this
		// value.
		for (int i = 0; i < 10; i++) {
			out[10] ^= out[i];
		}
		// The id is the last of four data bytes, which the tests read back as dataBytes. The 1
		// after it is the flag they expect.
		byte[] body = {0, 0, 0, (byte) id, 1, 0x20, 0, 1, 1, 1, 11};
		System.arraycopy(body, 0, out, 11, 11);
		System.arraycopy(payload, 0, out, 22, payload.length);
		return out;
	}

	Queue<Object> read(byte[]... chunks) throws Exception {
		// Describes a stream transport with fragmentation (connectionless false, fragmentation
		// true). On that kind of transport, MINA's cumulative decoders keep partial frames between
		// calls.
		session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true, SocketAddress.class, IoSessionConfig.class, Object.class));
		for (byte[] chunk : chunks) {
			decoder.decode(session, IoBuffer.wrap(chunk), session.getDecoderOutput());
		}
		return session.getDecoderOutputQueue();
	}

	@Test
	public void framesSplitAcrossReadsAreJoinedInOrder() throws Exception {
		byte[] first = frame(1, "A"), second = frame(2, "B");
		byte[] both = new byte[first.length + second.length];
		System.arraycopy(first, 0, both, 0, first.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		// Both frames are 24 bytes, so both is 48. Cuts at 6 and 15 fall inside the first frame's
		// header and body, so neither frame arrives whole in one chunk.
		Queue<Object> out = read(Arrays.copyOfRange(both, 0, 6), Arrays.copyOfRange(both, 6, 15), Arrays.copyOfRange(both, 15, both.length));
		assertEquals(2, out.size());
		CommandFrame one = (CommandFrame) out.poll(), two = (CommandFrame) out.poll();
		assertArrayEquals(new byte[] {0, 0, 0, 1}, one.frame.dataBytes);
		assertEquals(1, one.frame.flag);
		// The text comes back as its UTF-16LE bytes, so "A" is 0x41 then 0.
		assertEquals(Arrays.asList((byte) 'A', (byte) 0), one.frame.payload);
		assertArrayEquals(new byte[] {0, 0, 0, 2}, two.frame.dataBytes);
	}

	@Test
	public void frameWithBadStartByteOrChecksumIsDropped() throws Exception {
		byte[] badStart = frame(1, ""), badChecksum = frame(2, "");
		badStart[0] = (byte) 0xFE;
		// Flipping bit 0 of byte 10 keeps the header as it is but makes its XOR wrong.
		badChecksum[10] ^= 1;
		Queue<Object> out = read(badStart, badChecksum, frame(3, ""));
		// Only the third frame comes out, so the two rejected frames do not swallow the valid one
		// behind them.
		assertEquals(1, out.size());
		assertArrayEquals(new byte[] {0, 0, 0, 3}, ((CommandFrame) out.poll()).frame.dataBytes);
	}

	@Test
	public void tablesSplitOnTheirSeparatorsWithColumnNamesInTitleRowOne() throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (Object part : new Object[] {"users", AppState.ROW_SEPARATOR, "nID", AppState.COLUMN_SEPARATOR, "strUser", AppState.TABLE_SEPARATOR,
				"1", AppState.COLUMN_SEPARATOR, "demo", AppState.ROW_SEPARATOR, "2", AppState.COLUMN_SEPARATOR, "north", AppState.END_MARKER}) {
			// Text goes in as UTF-16BE, while the separators are written as their own raw bytes.
			data.write(part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_16BE) : (byte[]) part);
		}
		Header header = PacketParser.parse(data.toByteArray());
		assertEquals(2, header.labels.size());
		// Row 0 of the first table holds the title "users", so its column names sit in row 1. The
		// second table's rows start at 0.
		assertEquals(Arrays.asList("nID", "strUser"), header.labels.get(0).rows.get(1).values);
		assertEquals(Arrays.asList("1", "demo"), header.labels.get(1).rows.get(0).values);
		assertEquals(Arrays.asList("2", "north"), header.labels.get(1).rows.get(1).values);
	}

	@Test
	public void anotherSessionClosingLeavesTheCurrentConnectionUp() throws Exception {
		int port = AppHost.server().getPort();
		ConnectionManager manager = ConnectionManager.getInstance();
		manager.connect();
		IoSession current = manager.getSession();
		// Uses the manager's own connector to open a separate session to the same port, then
		// closes only that one.
		IoSession other = manager.getConnector().connect(new InetSocketAddress("127.0.0.1", port)).awaitUninterruptibly().getSession();
		other.closeNow().awaitUninterruptibly();
		// await(1000) is false when the current session has not closed within 1000 ms.
		assertFalse(current.getCloseFuture().await(1000));
		manager.disconnect();
	}
}
