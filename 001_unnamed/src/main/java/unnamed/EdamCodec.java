package unnamed;

import java.nio.ByteBuffer;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * Shared pieces of the EDAM thrift copies: writing optional fields and the call and reply
 * envelope of an RPC over TBinaryProtocol.
 */
final class EdamCodec {

	private EdamCodec() {
	}

	static void string(final TProtocol out, final String name, final int id, final String value) throws TException {
		if (value != null) {
			out.writeFieldBegin(new TField(name, TType.STRING, (short) id));
			out.writeString(value);
			out.writeFieldEnd();
		}
	}

	static void binary(final TProtocol out, final String name, final int id, final byte[] value) throws TException {
		if (value != null) {
			out.writeFieldBegin(new TField(name, TType.STRING, (short) id));
			out.writeBinary(ByteBuffer.wrap(value));
			out.writeFieldEnd();
		}
	}

	static void i32(final TProtocol out, final String name, final int id, final int value) throws TException {
		out.writeFieldBegin(new TField(name, TType.I32, (short) id));
		out.writeI32(value);
		out.writeFieldEnd();
	}

	static void bool(final TProtocol out, final String name, final int id, final boolean value) throws TException {
		out.writeFieldBegin(new TField(name, TType.BOOL, (short) id));
		out.writeBool(value);
		out.writeFieldEnd();
	}

	static void structBegin(final TProtocol out, final String name, final int id) throws TException {
		out.writeFieldBegin(new TField(name, TType.STRUCT, (short) id));
	}

	static byte[] bytes(final ByteBuffer buffer) {
		final byte[] result = new byte[buffer.remaining()];
		buffer.get(result);
		return result;
	}

	/** Starts a call: the message header and the argument struct's header. */
	static void call(final TProtocol out, final String method, final int seqid) throws TException {
		out.writeMessageBegin(new TMessage(method, TMessageType.CALL, seqid));
		out.writeStructBegin(new org.apache.thrift.protocol.TStruct(method + "_args"));
	}

	/** Ends the argument struct and the message, and sends it. */
	static void send(final TProtocol out) throws TException {
		out.writeFieldStop();
		out.writeStructEnd();
		out.writeMessageEnd();
		out.getTransport().flush();
	}

	/** Reads a reply header; an exception reply or a reply to another call is thrown. */
	static void reply(final TProtocol in, final String method, final int seqid) throws TException {
		final TMessage message = in.readMessageBegin();
		if (message.type == TMessageType.EXCEPTION) {
			final TApplicationException x = TApplicationException.read(in);
			in.readMessageEnd();
			throw x;
		}
		if (message.seqid != seqid) {
			throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, method + " failed: out of sequence response");
		}
		in.readStructBegin();
	}

	/** Ends a reply whose result field was missing: the call gave no result. */
	static TApplicationException missingResult(final String method) {
		return new TApplicationException(TApplicationException.MISSING_RESULT, method + " failed: unknown result");
	}
}
