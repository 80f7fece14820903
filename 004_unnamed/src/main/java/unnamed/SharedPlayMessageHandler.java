/*
 * Last upstream handler in both the HTTP and the protobuf pipelines. It fans each incoming
 * RemoteCmd out to the registered listeners, and for a RemoteCommandListener it answers a
 * CHANNEL_CONNECT operation with a Configuration built from the host's "File-Info". When a channel
 * disconnects, it removes the client through SharedPlayServerPipeline. RemoteCommandListener
 * objects get one typed callback per command field, while RemoteCommandReceiver objects get the
 * whole command and event for laser-pen, state-operation and animation fields only. Every message,
 * whether a RemoteCmd or not, is passed upstream after dispatch.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol.Configuration;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol.RemoteCmd;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol.RemoteOperation;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol.TransitionRandomState;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;
import cn.norvavio.moffice.presentation.sharedplay.command.RandomTransitionState;
import cn.norvavio.moffice.presentation.sharedplay.ui.RemoteCommandListener;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ChildChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.WriteCompletionEvent;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

/**
 * 网络事件拦截
 * 将收到的远程命令分发给各监听者,连接断开时移除客户端<br>
 * 向上游传递相关的信息<br>
 *
 */
public class SharedPlayMessageHandler extends SimpleChannelUpstreamHandler {
    private static final InternalLogger logger = InternalLoggerFactory.getInstance(SharedPlayMessageHandler.class
            .getSimpleName());
    /**
     * Filled through addListener; configurePipeline registers the host's listener and a
     * broadcaster before the handler joins a pipeline.
     */
    private final UniqueList listeners = new UniqueList(1);
    private final SharedPlayServerPipeline server;

    public SharedPlayMessageHandler(SharedPlayServerPipeline server) {
        this.server = server;
    }

    public final void addListener(Object listener) {
        this.listeners.add(listener);
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        logger.info("////////// channelDisconnected START //////////");

        logger.info(e.getChannel().getRemoteAddress().toString());
        logger.info(e.getState().toString());
        logger.info("////////// channelDisconnected END  //////////");

        // Drops the channel from the client group, which also hands its recorded connect number
        // back to the shared file, before normal disconnect handling continues.
        this.server.removeClient(ctx.getChannel());

        super.channelDisconnected(ctx, e);
    }

    @Override
    public void childChannelClosed(ChannelHandlerContext ctx, ChildChannelStateEvent e) throws Exception {
        logger.info("////////// childChannelClosed START //////////");

        logger.info(e.getChannel().getRemoteAddress().toString());
        logger.info(e.getChildChannel().getRemoteAddress().toString());

        logger.info("////////// childChannelClosed END  //////////");

        super.childChannelClosed(ctx, e);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        Throwable cause = e.getCause();
        // Only these two causes are logged; since super is not called, no exception event travels
        // further and all other causes leave no trace.
        if ((cause instanceof NullPointerException)) {
            logger.info("NullPointerException", cause);
        }
        if ((cause instanceof IllegalArgumentException)) {
            logger.info(cause.getMessage(), cause);
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        // Each field of the command is checked on its own. A command carrying both a laser pen and
        // a slide jump triggers onLaserPenDraw and onSlideJump on the same RemoteCommandListener.
        if ((e.getMessage() instanceof RemoteCmd)) {
            RemoteCmd command = (RemoteCmd) e.getMessage();
            // Iterates the array returned by getItems, calling every listener for every command.
            Object[] holders = this.listeners.getItems();
            for (int index = 0; index < holders.length; index++) {
                Object listener = holders[index];
                // 处理激光笔
                if (command.hasLaserPen()) {
                    if ((listener instanceof RemoteCommandListener)) {
                        ((RemoteCommandListener) holders[index]).onLaserPenDraw(command.getLaserPen());
                    } else if ((listener instanceof RemoteCommandReceiver)) {
                        ((RemoteCommandReceiver) listener).onRemoteCommand(command, e);
                    }
                }
                // 处理幻灯片的跳转
                if ((command.hasSlideJump()) && ((listener instanceof RemoteCommandListener))) {
                    ((RemoteCommandListener) holders[index]).onSlideJump(command.getSlideJump());
                }
                if (command.hasOperation()) {
                    if ((listener instanceof RemoteCommandListener)) {
                        RemoteOperation operation = command.getOperation();
                        switch (operation.getType()) {
                            // Runs once for each RemoteCommandListener and writes the reply on the
                            // channel that asked.
                            case CHANNEL_CONNECT:
                                // 客户端连接时,回复当前的配置信息
                                KeyValueStore context = this.server.getHost().getContext();

                                Configuration.Builder builder = Configuration.newBuilder();
                                // Each optional part of the configuration is set only when
                                // File-Info implements the matching interface. Unset fields keep
                                // protobuf defaults, e.g. pointColor 0 when the file is not
                                // Positioned.
                                SharedFile file = (SharedFile) context.get("File-Info", null);

                                if ((file instanceof Positioned)) {
                                    int ConnectionNumber = ((Integer) context.get("Connect-Number", Integer.valueOf(1))).intValue();
                                    builder.setPointColor(((Positioned) file).getPosition());
                                }
                                if ((file instanceof SlideState)) {
                                    boolean playing = ((SlideState) file).isPlaying();
                                    builder.setSlideId(((SlideState) file).getSlideIndex());
                                    builder.setIsLaserPenState(playing);
                                }
                                if ((file instanceof ReadyState)) {
                                    builder.setIsWaiting(((ReadyState) file).isReady());
                                }
                                if ((file instanceof CommandWrapper)) {
                                    TransitionConfig transitionConfig = ((CommandWrapper) file).getCommand();
                                    if (transitionConfig != null) {
                                        builder.setInfo(transitionConfig.toProto());
                                    }
                                    // 幻灯片切换特效的随机状态
                                    RandomTransitionState trsState = RandomTransitionState
                                            .fromState(((CommandWrapper) file)
                                                    .getCommandType());
                                    if (trsState != null) {
                                        // Sends the transition's random state with the request
                                        // flag false, as current state rather than a request.
                                        builder.setTrsState(TransitionRandomState
                                                .newBuilder()
                                                .setState(trsState.toProtoState())
                                                .setIsRequest(false));
                                    }
                                }
                                // The password field carries the SharedFile's getName value.
                                builder.setPassword(file.getName());

                                Configuration config = builder.build();
                                // Clients flagged as waiting are also tracked in the pipeline's
                                // waiting group.
                                if (config.getIsWaiting()) {
                                    this.server.addWaitingChannel(e.getChannel());
                                }
                                // Records the point color under the client's host address, so
                                // removeClient can give it back to the file.
                                this.server.recordConnectNumber(config.getPointColor(), e.getChannel());
                                RemoteCmd remote = RemoteCmd.newBuilder()
                                        .setConfig(config).build();

                                e.getChannel().write(remote);
                                break;
                            // Both state operations go to the listener as the bare
                            // RemoteOperation.
                            case LASSERPEN_STATEUS:
                            case PLAY_STATEUS:
                                ((RemoteCommandListener) holders[index]).onRemoteOperation(command.getOperation());
                                break;
                            default:

                        }
                    } else if ((listener instanceof RemoteCommandReceiver)) {
                        // Receivers see only the two state operations with the full command;
                        // CHANNEL_CONNECT and any other type are ignored for them.
                        RemoteOperation operation = command.getOperation();
                        switch (operation.getType()) {
                            case LASSERPEN_STATEUS:
                            case PLAY_STATEUS:
                                ((RemoteCommandReceiver) listener).onRemoteCommand(command, e);
                                break;
                            default:

                        }
                    }
                }
                // 幻灯片切换特效的随机状态
                if ((command.hasTransitionRandomState()) && ((listener instanceof RemoteCommandListener))) {
                    ((RemoteCommandListener) holders[index]).onTransitionRandom(command.getTransitionRandomState());
                }
                // Animation updates reach both listener kinds, typed for RemoteCommandListener and
                // whole for RemoteCommandReceiver.
                if (command.hasAnimUpdata()) {
                    if ((listener instanceof RemoteCommandListener)) {
                        ((RemoteCommandListener) holders[index]).onShapeAnimUpdate(command.getAnimUpdata());
                    } else if ((listener instanceof RemoteCommandReceiver)) {
                        ((RemoteCommandReceiver) listener).onRemoteCommand(command, e);
                    }
                }
            }
        }
        // Forwarded in every case, including messages that are not RemoteCmd.
        ctx.sendUpstream(e);
    }

    @Override
    public void writeComplete(ChannelHandlerContext ctx, WriteCompletionEvent e) throws Exception {
        super.writeComplete(ctx, e);
    }
}
