/*
 * Receives a pushed document over an HTTP-style channel and turns server status responses into
 * dispatched events. A FILE_INFO response picks a storage directory from the FilePair stored under
 * "Stroge-info", resolves the target file and records its details. The HttpChunks that follow are
 * appended to that file until the last chunk, which closes it, dispatches type 3 with the
 * FileTransferInfo and answers the server. Other statuses either rebuild the pipeline through the
 * ClientPipelineFactory or dispatch types 4 and 5, and a disconnect dispatches type 22. Listeners
 * reach the internal EventDispatcher only through the forward methods.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConfigurationListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.RemoteCommandListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConnectionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpChunk;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

public class FileReceiveHandler extends SimpleChannelUpstreamHandler {

    private static final InternalLogger logger = InternalLoggerFactory
            .getInstance(FileReceiveHandler.class.getSimpleName());

    private final EventDispatcher eventDispatcher;
    private final ClientPipelineFactory pipelineFactory;
    /**
     * Running total of bytes written across all chunks this handler sees; it feeds only the
     * progress log.
     */
    private AtomicLong bytesReceived;
    /**
     * Opened by the first chunk that is not the last, and closed by the last chunk, an exception
     * or a disconnect.
     */
    private FileOutputStream outputStream;
    /**
     * Set by the FILE_INFO response together with file; chunk handling writes to file and the
     * completion event carries config, so chunks must arrive after that response.
     */
    private FileTransferInfo config;
    private File file;
    /**
     * True while a chunked transfer is running; the last chunk clears it, which triggers closing
     * the file and sending the completion event.
     */
    private volatile boolean chunked;

    private final HashMapStore settings;

    /**
     * Declared length from the FILE_INFO response, used to choose the storage location and in the
     * progress log.
     */
    private long contentLength;

    public FileReceiveHandler(ClientPipelineFactory pipelineFactory, HashMapStore settings) {
        eventDispatcher = new EventDispatcher();
        bytesReceived = new AtomicLong();
        this.pipelineFactory = pipelineFactory;
        this.settings = settings;
    }

    /**
     * Joins docPath and the base name of the decoded header with no separator, so docPath must end
     * in one. Directory parts of the sent name are dropped. Empty, ".", ".." or undecodable names
     * become "document". Example: "/sdcard/x/" and "a/b.pptx" give "/sdcard/x/b.pptx". If that
     * file exists, the name becomes the first unused number from 1 followed by the extension from
     * getFileExtension.
     */
    private static String resolveFilePath(String fileNameHeader, String docPath) {
        StringBuilder sb = new StringBuilder();
        StringBuilder fullPath = new StringBuilder();

        fullPath.append(docPath);
        File root = new File(docPath);
        if (!root.exists()) {
            // Missing parent directories are created before the name is examined.
            root.mkdirs();
        }

        try {
            String name = new File(FileTransferHandler.utf8Codec.decode(fileNameHeader)).getName();
            if (name.length() == 0 || name.equals(".") || name.equals("..")) {
                name = "document";
            }
            sb.append(name);
            fullPath.append(name);
        } catch (TextException e) {
            sb.append("document");
            fullPath.append("document");
        }

        File file = new File(fullPath.toString());
        if (file.exists()) {
            String ext = FileUtils.getFileExtension(sb.toString(), ".");
            fullPath.setLength(0);
            int index = 1;
            // Counts up from 1 until docPath plus index plus ext names no existing file; with
            // 1.pptx and 2.pptx present and ext ".pptx", the result is docPath followed by 3.pptx.
            while (new File(docPath + index + ext).exists()) {
                index++;
            }
            fullPath.append(docPath);
            fullPath.append(index);
            fullPath.append(ext);
        }
        // Trimming strips leading or trailing whitespace from the whole path, including any that
        // came from the sent name.
        return fullPath.toString().trim();
    }

    /**
     * Registers only type 9; SharedPlayClient.reconnect calls this to carry show listeners into a
     * new pipeline.
     */
    public final void forwardShow(ConfigurationListener listener) {
        UiEventAdapter eventAdapter = new UiEventAdapter(listener);
        eventDispatcher.addListener(9, eventAdapter);
    }

    /**
     * Registers only type 14 for the given slide listener.
     */
    public final void forwardSlide(RemoteCommandListener listener) {
        UiEventAdapter eventAdapter = new UiEventAdapter(listener);
        eventDispatcher.addListener(14, eventAdapter);
    }

    /**
     * One adapter covers types 3, 4, 5 and 22, which are the types this handler dispatches for
     * transfer completion, access results and disconnect.
     */
    public final void forwardView(ConnectionListener listener) {
        UiEventAdapter eventAdapter = new UiEventAdapter(listener);
        eventDispatcher.addListener(3, eventAdapter);
        eventDispatcher.addListener(4, eventAdapter);
        eventDispatcher.addListener(5, eventAdapter);
        eventDispatcher.addListener(22, eventAdapter);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // Closes a partly written file before closing the channel; the exception is not passed
        // further upstream.
        if (outputStream != null) {
            outputStream.close();
        }
        e.getChannel().close();
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e)
            throws Exception {
        if (outputStream != null) {
            outputStream.close();
        }
        // Type 22 reaches the listeners registered through forwardView.
        Event event = new Event();
        event.source = this;
        event.type = 22;
        eventDispatcher.dispatch(event);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        Object obj = e.getMessage();
        if (e.getMessage() instanceof HttpResponse) {
            DefaultHttpResponse response = (DefaultHttpResponse) e.getMessage();
            HttpResponseStatus status = response.getStatus();
            // Responses are told apart only by status. Any status other than the five checked here
            // is ignored, but the message is still sent upstream at the end.
            if (status.equals(TransferStatus.FILE_INFO)) {

                contentLength = HttpHeaders.getContentLength(response);
                FilePair info = (FilePair) settings.get("Stroge-info", null);
                FileEntry2 f = info.getFirst();
                String path = null;

                // pick the first storage location with enough room for the file
                if (f.getSize() > contentLength) {
                    path = f.getPath();
                } else {
                    f = info.getSecond();
                    // Both checks are strict: with a first size of 500 and a content length of 500
                    // the second location is tried, and if that one is also too small path stays
                    // null.
                    if (f.getSize() > contentLength) {
                        path = f.getPath();
                    } else {
                        path = null;
                    }
                }

                // The directory is stored under "Stroge-path", not the resolved file, so
                // SharedPlayClient.deleteStoredFile later removes the whole storage directory.
                String filePath = resolveFilePath(response.headers().get("File-Name"), path);
                settings.put("Stroge-path", path);
                String password = FileTransferHandler.utf8Codec.decode(response
                        .headers().get("Password"));
                response.headers().get("Brush-Color");
                String currentSlide = response.headers().get("Current-Slide-IDX");

                config = new FileTransferInfo();
                config.setFileName(password);
                // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                // Current-Slide-IDX header; Netty then routes it to exceptionCaught, which closes
                // the channel.
                config.setTotalBytes(Integer.valueOf(currentSlide));
                config.setFilePath(filePath);
                file = new File(filePath);

                // Records whether body chunks will follow; a response that is not chunked leaves
                // this false.
                chunked = response.isChunked();
            } else if (status.equals(TransferStatus.RECONNECT_SUCCESS)) {
                // The pipeline is rebuilt first so that the CHANNEL_CONNECT command written next
                // passes through the pipeline as initPipeline leaves it.
                pipelineFactory.initPipeline(e.getChannel());
                SharedPlayProtocol.RemoteOperation operation = SharedPlayProtocol.RemoteOperation.newBuilder()
                        .setType(SharedPlayProtocol.RemoteOperation.OperationType.CHANNEL_CONNECT).build();
                SharedPlayProtocol.RemoteCmd ow = SharedPlayProtocol.RemoteCmd.newBuilder()
                        .setOperation(operation)
                        .build();
                e.getChannel().write(ow);
            } else if (status.equals(TransferStatus.FILE_RECEIVE_COMPLETE)) {
                pipelineFactory.initPipeline(e.getChannel());
            } else if (status.equals(TransferStatus.ACCESS_SUCCESS)) {
                Event event = new Event();
                event.source = FileReceiveHandler.this;
                event.type = 5;
                eventDispatcher.dispatch(event);
            } else if (status.equals(TransferStatus.ACCESS_FAILED)) {
                Event event = new Event();
                event.source = FileReceiveHandler.this;
                event.type = 4;
                eventDispatcher.dispatch(event);
            }
        } else if (obj instanceof HttpChunk) {
            HttpChunk chunk = (HttpChunk) e.getMessage();
            if (!chunk.isLast()) {
                ChannelBuffer content = chunk.getContent();
                if (outputStream == null) {
                    // FileOutputStream truncates any existing file at this path; resolveFilePath
                    // has already picked a name that did not exist.
                    outputStream = new FileOutputStream(file);
                }
                // All readable bytes are copied into one array, so this loop normally runs once
                // per chunk. Example: an 8192-byte chunk after 16384 earlier bytes logs 24576 of
                // contentLength (+8192).
                while (content.readable()) {
                    byte[] dst = new byte[content.readableBytes()];
                    content.readBytes(dst);
                    outputStream.write(dst);

                    long dataTotal = bytesReceived.addAndGet(dst.length);
                    logger.info(String.format("%s: %d / %d (+%d)%n", file.getAbsolutePath(),
                            dataTotal, contentLength, dst.length));
                }
            } else {
                // Content carried by the last chunk, if any, is not written; this chunk only ends
                // the transfer.
                chunked = false;
                logger.info("File Receive Completed!");
            }

            outputStream.flush();
            // The file is closed before the event is dispatched, so type 3 listeners receive a
            // fully written file.
            if (!chunked) {
                outputStream.close();
                FileTransferInfo info = config;
                Event event = new Event();
                event.source = FileReceiveHandler.this;
                event.type = 3;
                event.data = info;
                eventDispatcher.dispatch(event);

                // Completion is acknowledged to the server with a GET whose URI is
                // "client:replace_handler_request".
                DefaultHttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET,
                        "client:replace_handler_request");
                ctx.getChannel().write(request);
            }
        }
        // Every message continues to the next upstream handler, whether or not it was handled
        // here.
        ctx.sendUpstream(e);
    }
}
