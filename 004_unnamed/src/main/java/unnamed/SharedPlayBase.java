/*
 * Shared base for a shared-play endpoint: it turns local actions such as menu operations, taps,
 * laser-pen strokes, slide jumps and transition states into SharedPlayProtocol.RemoteCmd messages
 * and hands each to cmdSender.onEvent. Subclasses supply cmdSender through setCmdSender, create
 * panel before addPanel runs, and implement the session lifecycle declared at the bottom. The
 * public send methods here do nothing while cmdSender is null. mContext serves both as the
 * Presentation for laser-pen geometry and as the context owning the connectivity receiver, so
 * registerWifiReceiver and unregisterWifiReceiver are paired on it.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PointF;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.command.RandomTransitionState;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayCommandType;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;
import cn.norvavio.moffice.presentation.sharedplay.ui.RemoteCommandListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayCallback;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayDisplay;
import cn.norvavio.moffice.presentation.sharedplay.ui.WIFIStateReceiver;

import java.util.ArrayList;

/**
 * 共享播放基础类
 */
public abstract class SharedPlayBase {
    protected Context mContext;
    /**
     * Receives every built command; null until setCmdSender, and while null the send methods here
     * return without building anything.
     */
    protected EventListener2 cmdSender;
    /**
     * Created by subclasses; addPanel and getPanel assume it is already set.
     */
    protected RemoteCommandListener panel;
    /**
     * Non-null only between registerWifiReceiver and a later unregisterWifiReceiver.
     */
    protected WIFIStateReceiver wifiReceiver;

    public SharedPlayBase(Context context) {
        mContext = context;
    }

    public final void setCmdSender(EventListener2 cmdSender) {
        this.cmdSender = cmdSender;
    }

    /**
     * Maps each supported command type to the matching OperationType, wraps it in a RemoteCmd
     * carrying only that operation, and sends it; any other type falls to default and sends
     * nothing.
     */
    public final void sendOperation(SharedPlayCommandType operationType) {
        SharedPlayProtocol.RemoteCmd cmd = null;

        if (cmdSender != null) {
            switch (operationType) {
                case viewshow:
                    cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                            .setOperation(SharedPlayProtocol.RemoteOperation
                                    .newBuilder()
                                    .setType(
                                            SharedPlayProtocol.RemoteOperation.OperationType.VIEW_SHOW)).build();
                    cmdSender.onEvent(cmd);
                    break;

                case thumblistshow:
                    cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                            .setOperation(SharedPlayProtocol.RemoteOperation
                                    .newBuilder()
                                    .setType(
                                            SharedPlayProtocol.RemoteOperation.OperationType.THUMBLIST_SHOW)).build();
                    cmdSender.onEvent(cmd);
                    break;

                case exitApp:
                    cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                            .setOperation(SharedPlayProtocol.RemoteOperation
                                    .newBuilder()
                                    .setType(SharedPlayProtocol.RemoteOperation.OperationType.APP_EXIT)).build();
                    cmdSender.onEvent(cmd);
                    break;

                case changePlayState:
                    cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                            .setOperation(SharedPlayProtocol.RemoteOperation
                                    .newBuilder()
                                    .setType(
                                            SharedPlayProtocol.RemoteOperation.OperationType.PLAY_STATEUS)).build();
                    cmdSender.onEvent(cmd);
                    break;

                case changeLaserpenState:
                    cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                            .setOperation(SharedPlayProtocol.RemoteOperation
                                    .newBuilder()
                                    .setType(
                                            SharedPlayProtocol.RemoteOperation.OperationType.LASSERPEN_STATEUS)).build();
                    cmdSender.onEvent(cmd);
                    break;

                case channelConnect:
                    cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                            .setOperation(SharedPlayProtocol.RemoteOperation
                                    .newBuilder()
                                    .setType(
                                            SharedPlayProtocol.RemoteOperation.OperationType.CHANNEL_CONNECT)).build();
                    cmdSender.onEvent(cmd);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Bundles the stroke color, the device orientation and the slide's on-screen size with the
     * already translated points, kept in their original order. The size is taken from the slide
     * rectangle, e.g. left 40, top 100, right 1040, bottom 662 gives width 1000 and height 562.
     * mContext must be a Presentation or the cast throws ClassCastException.
     */
    private SharedPlayProtocol.LaserPenDrawCmd buildLaserPenCmd(ArrayList<PointF> points, int color) {
        SharedPlayProtocol.LaserPenDrawCmd.Builder laserCmdBuilder = SharedPlayProtocol.LaserPenDrawCmd.newBuilder();

        laserCmdBuilder.setPointColor(color);

        laserCmdBuilder.setScreenOrientation(mContext.getResources().getConfiguration().orientation);

        SharedPlayProtocol.RemotDisplay.Builder displayBuilder = SharedPlayProtocol.RemotDisplay.newBuilder();
        Presentation presentation = (Presentation) mContext;
        FloatRectangle rect = PresentationUtils.getSlideCoordinates(presentation);
        displayBuilder.setHeight(rect.getBottom() - rect.getTop());
        displayBuilder.setWidth(rect.getRight() - rect.getLeft());
        laserCmdBuilder.setDisplay(displayBuilder);

        for (int i = 0, len = points.size(); i < len; i++) {
            SharedPlayProtocol.RemotePoint.Builder pointBuilder = SharedPlayProtocol.RemotePoint.newBuilder();

            PointF point = points.get(i);
            pointBuilder.setX(point.x);
            pointBuilder.setY(point.y);

            laserCmdBuilder.addPoints(pointBuilder);
        }
        return laserCmdBuilder.build();
    }

    /**
     * Converts the int state through RandomTransitionState.fromState and records whether the
     * message is a request.
     */
    protected static SharedPlayProtocol.TransitionRandomState buildTransitionState(int state, boolean isRequest) {
        RandomTransitionState value = RandomTransitionState.fromState(state);
        SharedPlayProtocol.TransitionRandomState.Builder builder = SharedPlayProtocol.TransitionRandomState
                .newBuilder().setState(value.toProtoState());
        builder.setIsRequest(isRequest);
        return builder.build();
    }

    /**
     * Reads the controller from the Presentation singleton rather than mContext; transition info
     * is attached only when the selection has a default source, otherwise the command carries just
     * the index and request flag.
     */
    protected static SharedPlayProtocol.SlideJumpCmd buildSlideJumpCmd(int index, boolean isRequest) {
        SharedPlayProtocol.SlideJumpCmd.Builder builder = SharedPlayProtocol.SlideJumpCmd.newBuilder();
        builder.setSlideIndex(index);
        Presentation activity = Presentation.getInstance();
        EditorView controller = (EditorView) activity.getPresentationController();
        ChartHolder chart = controller.getSelectionHelper().getDefaultSource();
        if (chart != null) {
            TransitionConfig info = TransitionConfig.fromTransition(chart);
            builder.setInfo(info.toProto());
        }
        builder.setIsRequest(isRequest);
        return builder.build();
    }

    /**
     * Sends a bare animation update of type SingleTap with no other payload.
     */
    public final void sendSingleTap() {
        if (cmdSender != null) {
            SharedPlayProtocol.ShapeAnimUpdata animUpdate = SharedPlayProtocol.ShapeAnimUpdata.newBuilder()
                    .setState(
                            SharedPlayProtocol.ShapeAnimUpdata.Type.SingleTap).build();

            SharedPlayProtocol.RemoteCmd singleTapCmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                    .setAnimUpdata(animUpdate).build();

            cmdSender.onEvent(singleTapCmd);
        }
    }

    /**
     * Copies each point shifted so the slide's top-left corner becomes the origin, leaving the
     * caller's list unchanged; e.g. with the slide at (40, 100) a touch at (140, 300) is sent as
     * (100, 200).
     */
    public final void sendLaserPen(ArrayList<PointF> points, int color) {
        if (cmdSender == null) {
            return;
        }
        ArrayList<PointF> list = new ArrayList<>();
        PointF coordinates = PresentationUtils.getSlideCoordinatesF((Presentation) mContext);
        int index = 0;

        while (index < points.size()) {
            PointF point = points.get(index);
            PointF currentPoint = new PointF();
            currentPoint.y = point.y - coordinates.y;
            currentPoint.x = point.x - coordinates.x;
            list.add(currentPoint);
            index += 1;
        }
        SharedPlayProtocol.RemoteCmd cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                .setLaserPen(buildLaserPenCmd(list, color)).build();
        cmdSender.onEvent(cmd);
    }

    /**
     * Requires panel to have been set by the subclass; the given display becomes the panel's
     * listener.
     */
    public final void addPanel(SharedPlayDisplay controller) {
        panel.setListener(controller);
    }

    public final RemoteCommandListener getPanel() {
        return panel;
    }

    /**
     * Registers on mContext for connectivity-change broadcasts, delivering them to the callback
     * through a new WIFIStateReceiver.
     */
    public final void registerWifiReceiver(SharedPlayCallback callback) {
        wifiReceiver = new WIFIStateReceiver(callback);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Clearing the field makes repeat calls no-ops, which matters because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    public final void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            mContext.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * Subclasses open the session here; the remaining abstract methods stop it, detach its
     * listeners, send a slide jump and send a transition state.
     */
    public abstract void startSession();

    public abstract void stopSession();

    public abstract void detachListeners();

    public abstract void jumpToSlide(int index);

    public abstract void sendTransitionState(int state);
}
