/*
 * Concrete shared-play endpoint that uses the SharedPlayClient singleton as both command sender
 * and event source. startSession wires everything and must run before any other session method,
 * since it is the only place service is set. ServerUiListener, used as the panel, turns
 * configuration messages into display state and shows or hides the connecting dialog on session
 * events, while the stopped flag keeps that dialog from reappearing after stopSession.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.presentation.sharedplay.command.RandomTransitionState;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConfigurationListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayCallback;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayDisplay;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayPresenter;

public final class SharedPlayServer2 extends SharedPlayBase {

    private SharedPlayClient service;
    /**
     * Set by stopSession and never cleared here; read by the panel before showing the connecting
     * dialog.
     */
    private boolean stopped;

    public SharedPlayServer2(Context context) {
        super(context);
        // Created here so that addPanel in startSession finds panel already set.
        panel = new ServerUiListener(context);
    }

    public final void resumeSession() {
        service.deleteStoredFile();
    }

    /**
     * The sender is set first, then the panel gets its display listener before it is registered
     * with the service for slide and show events. When shared play ends the receiver callback runs
     * the registered action; plain messages are ignored.
     */
    @Override
    public final void startSession() {
        service = SharedPlayClient.getInstance();
        setCmdSender(service);
        addPanel(new SharedPlayDisplay(mContext));
        service.addSlideListener(getPanel());
        service.addShowListener((ConfigurationListener) getPanel());
        registerWifiReceiver(new SharedPlayCallback() {

            @Override
            public void onSharedPlayEnd() {
                ActionRegistry.getAction(2131231742).execute();
            }

            @Override
            public void onMessage(String msg) {

            }
        });
    }

    @Override
    public final void stopSession() {
        stopped = true;
        service.shutdown();
    }

    /**
     * Hands the same panel registered in startSession to the service's dispatchShow and
     * dispatchSlide.
     */
    @Override
    public final void detachListeners() {
        service.dispatchShow((ConfigurationListener) getPanel());
        service.dispatchSlide(getPanel());
    }

    @Override
    public final void jumpToSlide(int index) {
        if (cmdSender != null) {
            SharedPlayProtocol.SlideJumpCmd jumpCmd = buildSlideJumpCmd(index, true);
            SharedPlayProtocol.RemoteCmd cmd = SharedPlayProtocol.RemoteCmd.newBuilder().setSlideJump(jumpCmd).build();
            cmdSender.onEvent(cmd);
        }
    }

    /**
     * Unlike jumpToSlide this does not check cmdSender, so it needs startSession to have run
     * first.
     */
    @Override
    public final void sendTransitionState(int state) {
        SharedPlayProtocol.TransitionRandomState transRandomState = buildTransitionState(state, true);
        SharedPlayProtocol.RemoteCmd cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                .setTransitionRandomState(transRandomState).build();
        cmdSender.onEvent(cmd);
    }

    private final class ServerUiListener extends SharedPlayPresenter implements ConfigurationListener {

        public ServerUiListener(Context context) {
            super(context);
        }

        /**
         * Copies every configuration field into a FileTransferInfo, setting the password and
         * transition info only when the message has them, then applies the result to the display
         * in a single call.
         */
        @Override
        public final void onConfigure(SharedPlayProtocol.Configuration info) {
            FileTransferInfo ipInfo = new FileTransferInfo();
            ipInfo.setTotalBytes(info.getSlideId());
            ipInfo.setSending(info.getIsWaiting());
            ipInfo.setReceiving(info.getIsLaserPenState());

            if (info.hasPassword()) {
                ipInfo.setFileName(info.getPassword());
            }

            if (info.hasInfo()) {
                ipInfo.setCommandListener(TransitionConfig.fromProto(info.getInfo()));
            }

            ipInfo.setReceivedBytes(info.getPointColor());
            ipInfo.setCommandSender(RandomTransitionState.fromProto(info.getTrsState()));
            super.getController().applyState(ipInfo);
        }

        /**
         * Shows the connecting dialog only if the display is not suspended and stopSession has not
         * run.
         */
        @Override
        public final void onSessionStart() {
            SharedPlayDisplay controller = super.getController();
            if (!controller.isSuspended() && !stopped) {
                controller.showConnectingDialog();
            }
        }

        @Override
        public final void onSessionEnd() {
            SharedPlayDisplay controller = super.getController();
            controller.dismissConnectingDialog();
        }
    }
}
