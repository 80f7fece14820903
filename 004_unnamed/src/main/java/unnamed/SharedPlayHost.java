/*
 * Runs the host side of a shared presentation session. startSession creates a SharedPlayServer,
 * routes outgoing commands to its handler, and starts it with a context holding the UI listener
 * and file info. A Wi-Fi callback then turns each address message into an access code stored in
 * that context. Slide jumps and transition states are wrapped in RemoteCmd messages and sent
 * through that sender.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayCommandType;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.ui.IntCallback;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayCallback;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayDisplay;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayPresenter;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class SharedPlayHost extends SharedPlayBase {

    SharedPlayServer session;

    public SharedPlayHost(Context context) {
        super(context);
        // The panel is created here so startSession can put it into the server context.
        panel = new ClientUiListener(context);
    }

    @Override
    public final void startSession() {
        session = new SharedPlayServer();
        // Must run before any command is sent, since jumpToSlide and sendTransitionState deliver
        // through cmdSender.
        setCmdSender(session.getHandler());
        addPanel(new SharedPlayDisplay(mContext));

        KeyValueStore ctx = new AttributeMap();
        ctx.put("Sharedplay-Listener", panel);
        ctx.put("File-Info",
                new PlayInfoProvider((Presentation) mContext));
        session.start(ctx);
        registerWifiReceiver(new SharedPlayCallback() {

            @Override
            public void onSharedPlayEnd() {
                ActionRegistry.getAction(2131231742).execute();
            }

            @Override
            public void onMessage(String msg) {
                // access code built from the last two address parts plus a random high part
                String[] parts = msg.split("\\.");
                int value = Integer.valueOf(parts[3]) << 8;
                int code = Integer.valueOf(parts[2]) + value;
                UniqueRandomPicker picker = UniqueRandomPicker.getInstance(2, 11);
                // The picker value fills bits 16 and above; a pick of 5 turns 5121 into 5121 +
                // 327680 = 332801.
                int newCode = code + (picker.next() << 16);
                PresentationViewHelper.formatPageText(newCode);
                session.getContext().put("access-code",
                        String.valueOf(newCode));
            }
        });
    }

    @Override
    public final void stopSession() {
        // The exit command is sent while the server is still running, before session.stop().
        sendOperation(SharedPlayCommandType.exitApp);
        session.stop();
        unregisterWifiReceiver();
    }

    @Override
    public final void detachListeners() {

    }

    private final class ClientUiListener extends SharedPlayPresenter implements
            IntCallback {

        public ClientUiListener(Context context) {
            super(context);
        }

        @Override
        public final void onPageChanged(int page) {
            SharedPlayDisplay controller = super.getController();
            // The page value passed in is forwarded to the controller's applyPenWidth.
            controller.applyPenWidth(page);
        }
    }

    @Override
    public final void jumpToSlide(int index) {
        // cmdSender stays null until startSession, so the jump is dropped then.
        if (cmdSender != null) {
            SharedPlayProtocol.SlideJumpCmd jumpCmd = buildSlideJumpCmd(index, false);
            SharedPlayProtocol.RemoteCmd cmd = SharedPlayProtocol.RemoteCmd.newBuilder().setSlideJump(jumpCmd).build();
            cmdSender.onEvent(cmd);
        }
    }

    @Override
    public final void sendTransitionState(int state) {
        SharedPlayProtocol.TransitionRandomState transRandomState = buildTransitionState(state, false);
        SharedPlayProtocol.RemoteCmd cmd = SharedPlayProtocol.RemoteCmd.newBuilder()
                .setTransitionRandomState(transRandomState).build();
        // Relies on cmdSender being set by startSession.
        cmdSender.onEvent(cmd);
    }

}
