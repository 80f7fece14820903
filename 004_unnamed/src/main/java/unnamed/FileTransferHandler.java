/*
 * Handles the HTTP phase of a shared-play connection. A file request streams the shared file to
 * the client. A reconnect request either switches the channel straight to the protocol pipeline or
 * falls back to a full file send, and a replace-handler request acknowledges the finished download
 * and switches the pipeline. These methods override the hooks that RequestDispatchHandler picks by
 * request URI. The file description is read from the "File-Info" entry of the shared attribute
 * store on every request. Each switch goes through SharedPlayServerPipeline, which removes these
 * HTTP handlers and registers the channel as a client.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelFutureProgressListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.DefaultFileRegion;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.FileRegion;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.handler.ssl.SslHandler;
import org.jboss.netty.handler.stream.ChunkedFile;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;
import org.jboss.netty.util.CharsetUtil;

/**
 * 处理与文件传送有关的HTTP请求<br>
 *
 */
public class FileTransferHandler extends RequestDispatchHandler {
    /**
     * The same codec encodes file names into header values and decodes the File-Name header of
     * reconnect requests, so both sides of the comparison use one encoding.
     */
    public static final HeaderCodec utf8Codec = new HeaderCodec("UTF-8");
    private static final InternalLogger logger = InternalLoggerFactory.getInstance(FileTransferHandler.class
            .getSimpleName());

    /**
     * Called back to swap this channel's handlers, register clients and record each client's
     * connect number.
     */
    private final SharedPlayServerPipeline server;
    /**
     * Read on every request rather than cached, so a replaced "File-Info" entry is seen by the
     * next request.
     */
    private final KeyValueStore attributes;

    public FileTransferHandler(SharedPlayServerPipeline server, KeyValueStore attributes) {
        this.server = server;
        this.attributes = attributes;
    }

    /**
     * 回复给定的错误状态并关闭连接<br>
     *
     */
    private static void sendFailure(ChannelHandlerContext ctx, HttpResponseStatus status) {
        // The body repeats the status, e.g. "Failure: 404 Not Found" plus CRLF, and CLOSE shuts
        // the channel only after that write completes, so the client always receives the reason.
        HttpResponse httpResponse = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
                status);
        httpResponse.headers().set("Content-Type", "text/plain; charset=UTF-8");
        httpResponse.setContent(ChannelBuffers.copiedBuffer("Failure: " + status.toString() + "\r\n", CharsetUtil.UTF_8));
        ctx.getChannel().write(httpResponse).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Yields null when no "File-Info" entry is stored.
     */
    private static SharedFile getFileInfo(KeyValueStore attributes) {
        return (SharedFile) attributes.get("File-Info", null);
    }

    @Override
    protected final void handleFileRequest(ChannelHandlerContext ctx, MessageEvent msg) throws Exception {
        HttpRequest request = (HttpRequest) msg.getMessage();
        HttpResponse response;
        // Only GET may fetch the file; any other method gets 405 and the connection is closed.
        if (request.getMethod() != HttpMethod.GET) {
            sendFailure(ctx, HttpResponseStatus.METHOD_NOT_ALLOWED);
            return;
        }
        final SharedFile file = getFileInfo(this.attributes);
        final String tag = file.getPath();
        RandomAccessFile raf;
        try {
            // Opening read-only also serves as the existence check, turning a missing file into a
            // 404 reply instead of an exception.
            raf = new RandomAccessFile(file.getFile(), "r");
        } catch (FileNotFoundException fnfe) {
            sendFailure(ctx, HttpResponseStatus.NOT_FOUND);
            return;
        }

        response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.OK);
        // The OK status given to the constructor is replaced by the custom FILE_INFO status, which
        // marks this reply as a file transfer.
        response.setStatus(TransferStatus.FILE_INFO);

        // Files that do not track slides report index 0, so the header is present in every file
        // reply.
        if ((file instanceof SlideState)) {
            response.headers().add("Current-Slide-IDX", Integer.valueOf(((SlideState) file).getSlideIndex()));
        } else {
            response.headers().add("Current-Slide-IDX", Integer.valueOf(0));
        }
        response.headers().add("File-Name", utf8Codec.encode(file.getFile().getName()));
        response.headers().add("Password", utf8Codec.encode(file.getName()));

        // Content-Length comes from the SharedFile's own length, while the body below sends
        // raf.length() bytes of the opened file.
        HttpHeaders.setContentLength(response, file.getLength());

        Channel ch = msg.getChannel();
        // Blocks until the header is written, so the body cannot be queued ahead of it on this
        // channel.
        ch.write(response).awaitUninterruptibly();

        long fileSize = raf.length();
        ChannelFuture lastContentFuture;
        // With SSL in the pipeline, the file is sent as 8192-byte chunks through
        // ChunkedWriteHandler, because a zero-copy FileRegion would skip encryption. Without SSL
        // the region is transferred straight from the file channel.
        if (ch.getPipeline().get(SslHandler.class) != null) {
            lastContentFuture = ch.write(new ChunkedFile(raf, 0L, fileSize, 8192));
        } else {
            final FileRegion region = new DefaultFileRegion(raf.getChannel(), 0L, fileSize);
            lastContentFuture = ch.write(region);
            lastContentFuture.addListener(new ChannelFutureProgressListener() {
                @Override
                public final void operationComplete(ChannelFuture future) {
                    // The transfer is asynchronous, so the region's file resources are released
                    // only in the completion callback.
                    region.releaseExternalResources();
                    FileTransferHandler.logger.info("File Transfer Completed!");
                }

                @Override
                public final void operationProgressed(ChannelFuture future, long amount, long current, long total) {
                    // Logs each step, e.g. "path: 16384 / 65536 (+8192)" after the second
                    // 8192-byte write of a 64 KiB file.
                    FileTransferHandler.logger.info(String.format("%s: %d / %d (+%d)", new Object[]{tag, Long.valueOf(current), Long.valueOf(total), Long.valueOf(amount)}));
                }
            });
        }
        // Keep-alive connections stay open for a following request such as replace-handler; all
        // others close after the last byte.
        if (!HttpHeaders.isKeepAlive(request)) {
            lastContentFuture.addListener(ChannelFutureListener.CLOSE);
        }
    }

    @Override
    protected final String getAccessCode() {
        // The base dispatcher compares this against the client's access-code header; when no code
        // is stored, this returns null and every check fails.
        return (String) this.attributes.get("access-code", null);
    }

    @Override
    protected final void handleReconnectRequest(ChannelHandlerContext ctx, MessageEvent msg) throws Exception {
        HttpRequest request = (HttpRequest) msg.getMessage();
        HttpResponse response;
        // A reconnect request with any other method gets no reply at all.
        if (request.getMethod() == HttpMethod.GET) {
            final SharedFile file = getFileInfo(this.attributes);
            String fileName = file.getFile().getName();
            // Holds the decoded File-Name header, which is compared with the local file's name.
            String requestFileMd5 = utf8Codec.decode(request.headers().get("File-Name"));
            // Holds the File-MD5 header, which is null when the client sent none.
            String requestFileSize = request.headers().get("File-MD5");

            // Hashes the whole file on every reconnect request.
            String serverFileSize = FileUtils.computeMd5(file.getFile());

            boolean fileNameIsEqual = fileName.equals(requestFileMd5);

            // Accepts the reconnect when the client's MD5 matches, or when it sent no MD5 and the
            // names match. With a mismatching MD5 and equal names, it falls through to a full file
            // send.
            if (((serverFileSize.equals(requestFileSize)) && (requestFileSize != null)) || ((requestFileSize == null) && (fileNameIsEqual))) {
                response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.OK);
                response.setStatus(TransferStatus.RECONNECT_SUCCESS);
                // Positioned files pass their position to the client in the Brush-Color header.
                if ((file instanceof Positioned)) {
                    int ConnectionNumber = ((Integer) this.attributes.get("Connect-Number", Integer.valueOf(1))).intValue();
                    response.headers().add("Brush-Color", Integer.valueOf(((Positioned) file).getPosition()));
                }
                if ((file instanceof SlideState)) {
                    response.headers().add("Current-Slide-IDX",
                            Integer.valueOf(((SlideState) file).getSlideIndex()));
                } else {
                    response.headers().add("Current-Slide-IDX",
                            Integer.valueOf(0));
                }
                response.headers().add("File-Name", utf8Codec.encode(file.getFile().getName()));
                // Unlike the file reply, the Password value here is sent without the UTF-8 codec.
                response.headers().add("Password", file.getName());
                HttpHeaders.setContentLength(response, file.getLength());
                // The reply is written while the HTTP encoder is still in place; the switch and
                // client registration follow.
                ctx.getChannel().write(response);
                this.server.configurePipeline(ctx.getChannel());
                this.server.addClient(msg.getChannel());

                // Reads the Brush-Color value back from the header and records it under the
                // client's host address, so removeClient can return it to the file when the client
                // leaves.
                String headerColor = response.headers().get("Brush-Color");
                this.server.recordConnectNumber(Integer.valueOf(headerColor).intValue(), ctx.getChannel());
            } else {
                // A mismatched file is answered on the same request with a full download, just as
                // for a file request.
                handleFileRequest(ctx, msg);
            }
        }
    }

    // 回复文件接收完成,并将连接切换到协议管道
    @Override
    protected final void handleReplaceHandlerRequest(ChannelHandlerContext ctx, MessageEvent msg) {
        // The custom FILE_RECEIVE_COMPLETE status acknowledges the download; then the channel is
        // switched and registered exactly as on a successful reconnect.
        DefaultHttpResponse response = new DefaultHttpResponse(
                HttpVersion.HTTP_1_1, TransferStatus.FILE_RECEIVE_COMPLETE);
        msg.getChannel().write(response);
        Channel chl = msg.getChannel();
        this.server.configurePipeline(chl);
        this.server.addClient(msg.getChannel());
    }

    // 捕获异常,向客户端回复错误状态
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        Channel channel = e.getChannel();
        Throwable cause = e.getCause();
        // Raised when a request exceeds the HTTP decoder or aggregator limits set in the pipeline;
        // the client gets 400 and the channel closes.
        if ((cause instanceof TooLongFrameException)) {
            sendFailure(ctx, HttpResponseStatus.BAD_REQUEST);
        } else {
            cause.printStackTrace();
            // Other causes get a 500 only while the channel is still connected, since a closed
            // channel can no longer take the reply.
            if (channel.isConnected()) {
                sendFailure(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR);
            }
        }
    }
}
