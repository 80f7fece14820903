/*
 * Turns shared-play remote commands into calls on a SharedPlayDisplay. Laser-pen points are
 * rescaled from the sender's display to the local slide rectangle. Slide jumps and random
 * transitions are converted from protocol objects into command objects, and operation codes map
 * onto display actions. setListener must run before commands arrive, because the handlers
 * dereference the controller. The Context given to the constructor is cast to Presentation when
 * laser points are drawn.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.content.Context;
import android.graphics.PointF;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.command.RandomTransitionState;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.FloatRectangle;
import unnamed.PresentationUtils;

public class SharedPlayPresenter implements RemoteCommandListener {
    /**
     * Set only by setListener and null until then.
     */
    private SharedPlayDisplay controller;
    private Context mContext;

    public SharedPlayPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public final void onLaserPenDraw(SharedPlayProtocol.LaserPenDrawCmd laserPenDrawCmd) {
        // Each remote point is scaled by local slide size over remote display size, then shifted
        // by the slide origin. For example, a remote display of 1000x500, a local slide of
        // 2000x1000 and a point at (100,50) give (200,100) plus the origin. A zero remote width or
        // height makes the float division yield infinite or NaN coordinates.
        int pointColor = laserPenDrawCmd.getPointColor();
        List<SharedPlayProtocol.RemotePoint> sharedPlayRemotePoints = laserPenDrawCmd.getPointsList();
        ArrayList<PointF> pointFArrList = new ArrayList<>();
        SharedPlayProtocol.RemotDisplay remotDisplay = laserPenDrawCmd.getDisplay();
        float mHeight = remotDisplay.getHeight();
        float mWidth = remotDisplay.getWidth();
        PointF pptPoint = PresentationUtils.getSlideCoordinatesF((Presentation) this.mContext);
        for (int i = 0; i < sharedPlayRemotePoints.size(); i++) {
            SharedPlayProtocol.RemotePoint remotePoint = sharedPlayRemotePoints.get(i);
            // The slide rectangle is read again for each point, so every point uses the current
            // slide geometry.
            FloatRectangle rectangle1 = PresentationUtils.getSlideCoordinates((Presentation) this.mContext);
            float width1 = rectangle1.getRight() - rectangle1.getLeft();
            float height1 = rectangle1.getBottom() - rectangle1.getTop();
            PointF point = new PointF(remotePoint.getX(), remotePoint.getY());
            PointF point2 = new PointF();
            point2.x = (width1 / mWidth) * point.x;
            point2.y = (height1 / mHeight) * point.y;
            PointF point3 = new PointF();
            point3.y = point2.y + pptPoint.y;
            point3.x = point2.x + pptPoint.x;
            pointFArrList.add(point3);
        }
        // All converted points go to the display in one call, with the sender's color.
        this.controller.drawPoints(pointFArrList, pointColor);
    }

    @Override
    public final void onRemoteOperation(SharedPlayProtocol.RemoteOperation remoteOperation) {
        // VIEW_SHOW has no return and falls into the THUMBLIST_SHOW branch, so it also calls
        // doNothing. SHAPEANIM_RESTORE falls into default and changes nothing.
        switch (remoteOperation.getType()) {
            case VIEW_SHOW:
                SharedPlayDisplay sharedPlayDisplay = this.controller;
            case THUMBLIST_SHOW:
                this.controller.doNothing();
                return;
            case APP_EXIT:
                this.controller.suspend();
                return;
            case PLAY_STATEUS:
                this.controller.activateLaserPen();
                return;
            case LASSERPEN_STATEUS:
                this.controller.deactivateLaserPen();
                return;
            case SHAPEANIM_RESTORE:
                SharedPlayDisplay sharedPlayDisplay2 = this.controller;
            default:
                return;
        }
    }

    @Override
    public final void onShapeAnimUpdate(SharedPlayProtocol.ShapeAnimUpdata shapeAnimUpdata) {
        // Only a SingleTap update clears annotations; other states are ignored.
        if (shapeAnimUpdata.getState() == SharedPlayProtocol.ShapeAnimUpdata.Type.SingleTap) {
            this.controller.clearAnnotations();
        }
    }

    @Override
    public final void onSlideJump(SharedPlayProtocol.SlideJumpCmd slideJumpCmd) {
        // The target slide index travels as the holder's state code, and a transition is attached
        // only when the command carries info.
        TransitionHolder transitionHolder = new TransitionHolder();
        transitionHolder.setStateCode(slideJumpCmd.getSlideIndex());
        if (slideJumpCmd.hasInfo()) {
            transitionHolder.setTransition(TransitionConfig.fromProto(slideJumpCmd.getInfo()));
        }
        transitionHolder.setRequest(slideJumpCmd.getIsRequest());
        this.controller.handleCommand(transitionHolder);
    }

    @Override
    public final void setListener(DisplayCallback displayCallback) {
        // Throws ClassCastException if the callback is not a SharedPlayDisplay.
        this.controller = (SharedPlayDisplay) displayCallback;
    }

    @Override
    public final void onReset() {
        SharedPlayDisplay sharedPlayDisplay = this.controller;
    }

    public final SharedPlayDisplay getController() {
        return this.controller;
    }

    @Override
    public final void onTransitionRandom(SharedPlayProtocol.TransitionRandomState transitionRandomState) {
        // A null result from fromProto is skipped, which leaves the display unchanged.
        RandomTransitionState randomTransitionState = RandomTransitionState.fromProto(transitionRandomState);
        if (randomTransitionState != null) {
            this.controller.applyViewState(randomTransitionState);
        }
    }
}
