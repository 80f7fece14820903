/*
 * Describes a 3-D scene with a title, a caption, a camera preset and a rotation stored as
 * lightRig, all public fields and null until assigned.
 */
package unnamed;

public final class ThreeDScene {
    public String title;
    public CameraPreset cameraPreset;
    public String caption;
    /**
     * Typed as the nested CameraRotation, so it carries latitude, longitude and revolution
     * strings, unlike ThreeDSpec.lightRig, which is a LightRigType.
     */
    public CameraRotation lightRig;

    /**
     * Keeps the three angles as strings with no parsing or range checks; as an inner class it
     * needs an enclosing ThreeDScene, as in scene.new CameraRotation().
     */
    public final class CameraRotation{
        public String latitude;
        public String longitude;
        public String revolution;
    }

    /**
     * Sixty-two presets in fixed order: 18 legacy oblique and perspective ones, orthographicFront,
     * 20 isometric, 8 oblique and 15 perspective. Code that relies on ordinal() or values() order
     * depends on this sequence, and inserting a constant shifts every later ordinal.
     */
    public static enum CameraPreset {
        legacyObliqueTopLeft,
        legacyObliqueTop,
        legacyObliqueTopRight,
        legacyObliqueLeft,
        legacyObliqueFront,
        legacyObliqueRight,
        legacyObliqueBottomLeft,
        legacyObliqueBottom,
        legacyObliqueBottomRight,
        legacyPerspectiveTopLeft,
        legacyPerspectiveTop,
        legacyPerspectiveTopRight,
        legacyPerspectiveLeft,
        legacyPerspectiveFront,
        legacyPerspectiveRight,
        legacyPerspectiveBottomLeft,
        legacyPerspectiveBottom,
        legacyPerspectiveBottomRight,
        orthographicFront,
        isometricTopUp,
        isometricTopDown,
        isometricBottomUp,
        isometricBottomDown,
        isometricLeftUp,
        isometricLeftDown,
        isometricRightUp,
        isometricRightDown,
        isometricOffAxis1Left,
        isometricOffAxis1Right,
        isometricOffAxis1Top,
        isometricOffAxis2Left,
        isometricOffAxis2Right,
        isometricOffAxis2Top,
        isometricOffAxis3Left,
        isometricOffAxis3Right,
        isometricOffAxis3Bottom,
        isometricOffAxis4Left,
        isometricOffAxis4Right,
        isometricOffAxis4Bottom,
        obliqueTopLeft,
        obliqueTop,
        obliqueTopRight,
        obliqueLeft,
        obliqueRight,
        obliqueBottomLeft,
        obliqueBottom,
        obliqueBottomRight,
        perspectiveFront,
        perspectiveLeft,
        perspectiveRight,
        perspectiveAbove,
        perspectiveBelow,
        perspectiveAboveLeftFacing,
        perspectiveAboveRightFacing,
        perspectiveContrastingLeftFacing,
        perspectiveContrastingRightFacing,
        perspectiveHeroicLeftFacing,
        perspectiveHeroicRightFacing,
        perspectiveHeroicExtremeLeftFacing,
        perspectiveHeroicExtremeRightFacing,
        perspectiveRelaxed,
        perspectiveRelaxedModerately;
    }
}
