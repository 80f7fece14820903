/*
 * Routes each HTTP request by its exact URI string to an overridable hook, so a subclass only
 * supplies the behaviour for file, reconnect and replace-handler requests plus the access code.
 * The access-code check is answered here, with an empty-bodied reply carrying a custom status.
 * Every default hook, non-HTTP message and unknown URI is passed upstream unchanged. That way,
 * once a channel speaks protobuf, its messages reach later handlers untouched.
 */
package unnamed;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;

/**
 * 按URI分发Http协议Request事件,未识别的事件向上游传递<br>
 *
 */
public class RequestDispatchHandler extends SimpleChannelUpstreamHandler {
    /**
     * Default hooks forward the event, so a subclass that overrides only some of them still lets
     * the rest reach the next handler.
     */
    protected void handleFileRequest(ChannelHandlerContext ctx, MessageEvent msg) throws Exception {
        ctx.sendUpstream(msg);
    }

    protected String getAccessCode() {
        // With this default, every access check answers ACCESS_FAILED, because the header value
        // never equals null.
        return null;
    }

    protected void handleReconnectRequest(ChannelHandlerContext ctx, MessageEvent msg) throws Exception {
        ctx.sendUpstream(msg);
    }

    protected void handleReplaceHandlerRequest(ChannelHandlerContext ctx, MessageEvent msg) {
        ctx.sendUpstream(msg);
    }

    @Override
    public final void messageReceived(ChannelHandlerContext ctx, MessageEvent msg) throws Exception {
        // Non-HTTP messages, such as decoded protobuf commands, skip the URI routing entirely.
        if ((msg.getMessage() instanceof HttpRequest)) {
            HttpRequest httpRequest = (HttpRequest) msg.getMessage();
            String requestCommand = httpRequest.getUri();
            HttpResponse response;
            // The URI is compared as a whole, case-sensitive string, not parsed as a path.
            if (requestCommand.equals("client:file_request")) {
                // 请求文件
                handleFileRequest(ctx, msg);
            } else if (requestCommand.equals("client:reconnect_request")) {
                // 请求重连
                handleReconnectRequest(ctx, msg);
            } else if (requestCommand.equals("client:access_code_request")) {
                // 校验访问码是否正确
                String requestCode = httpRequest.headers().get("access-code");
                response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.OK);
                String serverCode = getAccessCode();
                // A missing header fails the check without an exception. A header "1234" against a
                // stored "1234" gives ACCESS_SUCCESS, which replaces the OK status.
                if (requestCode != null && requestCode.equals(serverCode)) {
                    response.setStatus(TransferStatus.ACCESS_SUCCESS);
                } else {
                    response.setStatus(TransferStatus.ACCESS_FAILED);
                }
                // A zero Content-Length lets the client finish reading the reply at once while the
                // connection stays open.
                HttpHeaders.setContentLength(response, 0L);
                msg.getChannel().write(response);
            } else if (requestCommand.equals("client:replace_handler_request")) {
                // 请求切换处理者
                handleReplaceHandlerRequest(ctx, msg);
            } else {
                ctx.sendUpstream(msg);
            }
        } else {
            ctx.sendUpstream(msg);
        }
    }
}
