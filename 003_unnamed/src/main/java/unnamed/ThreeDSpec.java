/*
 * Describes a 3-D shape setting with a rotation, a bevel edge position and a light rig type, all
 * public fields and null until assigned.
 */
package unnamed;

public final class ThreeDSpec {
    public BevelRotation rotation;
    public BevelEdge edge;
    public LightRigType lightRig;

    /**
     * An inner class with the same three string fields as ThreeDScene.CameraRotation, but the two
     * types are unrelated and cannot stand in for each other.
     */
    public final class BevelRotation{
        public String latitude;
        public String longitude;
        public String revolution;
    }

    public static enum BevelEdge {
        tl,
        t,
        tr,
        l,
        r,
        bl,
        b,
        br;
    }

    /**
     * Twenty-seven rigs: twelve legacy ones followed by fifteen others.
     */
    public static enum LightRigType {
        legacyFlat1,
        legacyFlat2,
        legacyFlat3,
        legacyFlat4,
        legacyNormal1,
        legacyNormal2,
        legacyNormal3,
        legacyNormal4,
        legacyHarsh1,
        legacyHarsh2,
        legacyHarsh3,
        legacyHarsh4,
        threePt,
        balanced,
        soft,
        harsh,
        flood,
        contrasting,
        morning,
        sunrise,
        sunset,
        chilly,
        freezing,
        flat,
        twoPt,
        glow,
        brightRoom;
    }

}
