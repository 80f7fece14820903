/*
 * Builds Netty pipelines for a client channel in two stages. getPipeline gives each new channel an
 * HTTP response decoder, a request encoder, a chunked writer and a FileReceiveHandler, which is
 * handed this factory and the client's settings. initPipeline later swaps those handlers for idle
 * detection, varint-length-framed protobuf decoding of RemoteCmd, a ping filter, protobuf encoding
 * and a ReconnectHandler. One timer and one IdleStateHandler are created per factory and put into
 * every pipeline it builds.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufEncoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import org.jboss.netty.handler.stream.ChunkedWriteHandler;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

/**
 * A factory for creating pipelines that process 
 * communication for a client channel.
 * 
 *
 */
public final class ClientPipelineFactory implements ChannelPipelineFactory {
	
	private final Timer timer;
	
	private final IdleStateHandler idleHandler;
	
	private final SharedPlayClient clientFactory;
	
	{
		// HashedWheelTimer checks timeouts once per 1000 ms tick, so the 500 ms writer-idle
		// timeout below cannot fire sooner than the next tick.
		timer = new HashedWheelTimer(1000, TimeUnit.MILLISECONDS);
		// Reader idle after 2000 ms without reads, writer idle after 500 ms without writes; the 0
		// turns off the all-idle check.
		idleHandler = new IdleStateHandler(timer, 2000, 500, 0, TimeUnit.MILLISECONDS);
	}
	
	public ClientPipelineFactory(SharedPlayClient clientFactory) {
		this.clientFactory = clientFactory;
	}

	/**
	 * Initiate the client pipeline, including some interceptors for 
	 * heart beat, protobuf codec and then create a new client handler
	 * to deal with all messages.
	 */
	public final void initPipeline(Channel ch) {
		// The HTTP stage is removed by handler class, not by the names used in getPipeline, so all
		// four handlers must still be in the pipeline.
		ChannelPipeline pipeline = ch.getPipeline();
		
		// http handler.
		pipeline.remove(HttpResponseDecoder.class);
		pipeline.remove(HttpRequestEncoder.class);
		pipeline.remove(ChunkedWriteHandler.class);
		pipeline.remove(FileReceiveHandler.class);
		
		
		
		// The idle handler sits ahead of HeartbeatHandler so that its idle events travel upstream
		// to it.
		pipeline.addLast("idleStateHandler", idleHandler);
		pipeline.addLast("idleDetection", new HeartbeatHandler());
		// Inbound bytes go through frame decoder, protobuf decoder, ping filter and then the
		// client handler, in the order they are added.
		pipeline.addLast("frameDecoder", new ProtobufVarint32FrameDecoder());
		pipeline.addLast("protobufDecoder", new ProtobufDecoder(SharedPlayProtocol.RemoteCmd
				.getDefaultInstance()));
		pipeline.addLast("pingMessageFilter", new PingFilterHandler());	
		
		// Outbound messages run last to first, so protobufEncoder serializes before frameEncoder
		// prepends the varint length.
		pipeline.addLast("frameEncoder", new ProtobufVarint32LengthFieldPrepender());
		pipeline.addLast("protobufEncoder", new ProtobufEncoder());
		
		pipeline.addLast("clientHandler", new ReconnectHandler(clientFactory.getEventSink(), timer));
	}

	@Override
	public final ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline retPipeline = Channels.pipeline();
		
		retPipeline.addLast("decoder", new HttpResponseDecoder());
		retPipeline.addLast("encoder", new HttpRequestEncoder());
		retPipeline.addLast("chunkedWriter", new ChunkedWriteHandler());
		// FileReceiveHandler gets this factory, through which it can reach initPipeline.
		retPipeline.addLast("handler", new FileReceiveHandler(this, clientFactory.getSettings()));
		
		return retPipeline;
	}
}
