/*
 * Wraps one UI target as an EventListener3 and turns known numeric event types into calls on the
 * target's listener interfaces, casting event.data where the call takes a payload. The target is
 * cast per event, so it must implement the interface for every type it is registered for.
 * ListenerRegistry.removeListener finds these adapters through getTarget.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConfigurationListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConnectStateListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConnectionListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.RemoteCommandListener;

/**
 * Forwards events to the matching method of the wrapped UI target.
 */
public final class UiEventAdapter implements EventListener3
{
    private final SharedPlayUi target;
    public UiEventAdapter(SharedPlayUi target) {
        this.target = target;
    }

    @Override
    public final void onEvent(Event event)
    {
        switch (event.type)
        {
            // Types 1-5 and 22 go to ConnectionListener, 6-7 to ConnectStateListener, 8, 9 and 13
            // to ConfigurationListener, and 14, 16-18, 20 and 21 to RemoteCommandListener.
            case 1: ((ConnectionListener) target).onConnectLost(); break;
            case 2: ((ConnectionListener) target).onSendIp(); break;
            // event.data must be a FileTransferInfo here, or the cast throws ClassCastException.
            case 3: ((ConnectionListener) target).onStartPresentation((FileTransferInfo) event.data); break;
            case 4: ((ConnectionListener) target).onDisconnected(); break;
            case 5: ((ConnectionListener) target).onConnectRequest(); break;
            case 6: ((ConnectStateListener) target).onConnected(); break;
            case 7: ((ConnectStateListener) target).onConnectFailed(); break;
            case 8: ((ConfigurationListener) target).onSessionStart(); break;
            case 9: ((ConfigurationListener) target).onSessionEnd(); break;
            // Types 10, 11, 12, 15 and 19 are accepted and ignored.
            case 10: break;
            case 11: break;
            case 12: break;
            case 13: ((ConfigurationListener) target).onConfigure((SharedPlayProtocol.Configuration) event.data); break;
            case 14: ((RemoteCommandListener) target).onSlideJump((SharedPlayProtocol.SlideJumpCmd) event.data); break;
            case 15: break;
            case 16: ((RemoteCommandListener) target).onLaserPenDraw((SharedPlayProtocol.LaserPenDrawCmd) event.data); break;
            case 17: ((RemoteCommandListener) target).onRemoteOperation((SharedPlayProtocol.RemoteOperation) event.data); break;
            case 18: ((RemoteCommandListener) target).onTransitionRandom((SharedPlayProtocol.TransitionRandomState) event.data);break;
            case 19: break;
            case 20: ((RemoteCommandListener) target).onShapeAnimUpdate((SharedPlayProtocol.ShapeAnimUpdata) event.data); break;
            case 21: ((RemoteCommandListener) target).onReset(); break;
            case 22: ((ConnectionListener) target).onServerClosed(); break;
            // Unknown types are dropped without error.
            default: break;
        }
    }

    public final SharedPlayUi getTarget() { return target; }
}
