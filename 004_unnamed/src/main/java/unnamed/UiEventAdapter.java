package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.ui.FilesChooser;
import cn.norvavio.moffice.presentation.sharedplay.ui.InteractionData;
import cn.norvavio.moffice.presentation.sharedplay.ui.PresentHandler;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayStateHandler;
import cn.norvavio.moffice.presentation.sharedplay.ui.TabSlidesChooser;

/**
 * Forwards events to the matching method of the wrapped UI target.
 */
public final class UiEventAdapter implements EventListener3
{
    private final SharedPlayUi target;
    /**
     * target is also the identity that ListenerRegistry.removeListener matches on.
     */
    public UiEventAdapter(SharedPlayUi target) {
        this.target = target;
    }

    @Override
    public final void onEvent(Event event)
    {
        // Each type assumes target implements the matching handler interface and that data holds
        // the payload class cast below. A mismatch throws ClassCastException.
        switch (event.type)
        {
            case 1: ((SharedPlayStateHandler) target).onCablePluggedIn(); break;
            case 2: ((SharedPlayStateHandler) target).onCablePluggedOut(); break;
            case 3: ((SharedPlayStateHandler) target).onStartPresentation((FileTransferInfo) event.data); break;
            case 4: ((SharedPlayStateHandler) target).onRemoteExitShow(); break;
            case 5: ((SharedPlayStateHandler) target).onRemoteExitPpt(); break;
            case 6: ((FilesChooser) target).onFileTransferComplete(); break;
            case 7: ((FilesChooser) target).onFileTransferCancel(); break;
            case 8: ((TabSlidesChooser) target).onReceiveStartPlay(); break;
            case 9: ((TabSlidesChooser) target).onReceiveStopPlay(); break;
            // Types 10, 11, 12 and 15 are accepted and ignored.
            case 10: break;
            case 11: break;
            case 12: break;
            case 13: ((TabSlidesChooser) target).onReceiveConfig((SharedPlayProtocol.Configuration) event.data); break;
            case 14: ((PresentHandler) target).onSlideJump((SharedPlayProtocol.SlideJumpCmd) event.data); break;
            case 15: break;
            case 16: ((PresentHandler) target).onLaserPenDraw((SharedPlayProtocol.LaserPenDrawCmd) event.data); break;
            case 17: ((PresentHandler) target).onRemoteOperation((SharedPlayProtocol.RemoteOperation) event.data); break;
            case 18: ((PresentHandler) target).onTransitionRandomState((SharedPlayProtocol.TransitionRandomState) event.data);break;
            case 19: ((PresentHandler) target).onInteraction((InteractionData) event.data); break;
            case 20: ((PresentHandler) target).onShapeAnimUpdate((SharedPlayProtocol.ShapeAnimUpdata) event.data); break;
            case 21: ((PresentHandler) target).onTimeoutDismiss(); break;
            case 22: ((SharedPlayStateHandler) target).onDisconnected(); break;
            // Unknown types are ignored.
            default: break;
        }
    }

    public final SharedPlayUi getTarget() { return target; }
}
