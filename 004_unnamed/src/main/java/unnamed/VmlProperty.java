/*
 * Maps each animatable property to the exact string key it is known by, in both directions: the
 * constructor stores the key, toString returns it, and fromKey finds the constant whose key equals
 * a given string. Keys are either flat names or dotted paths grouped by prefix, and every lookup
 * compares the whole string case-sensitively. Any string with no match yields UNKNOWN rather than
 * null or an exception.
 */
package unnamed;

public enum VmlProperty {
    /**
     * Keys in this first group join a ppt prefix to the suffix with an underscore instead of a
     * dot, so fromKey("ppt.x") does not find PPT_X and returns UNKNOWN.
     */
    PPT_X("ppt_x"),
    PPT_Y("ppt_y"),
    PPT_W("ppt_w"),
    PPT_H("ppt_h"),
    PPT_C("ppt_c"),
    PPT_R("ppt_r"),
    /**
     * The shear keys are flat names with no prefix, and each is matched only as the whole string.
     */
    XSHEAR("xshear"),
    YSHEAR("yshear"),
    IMAGE("image"),
    /**
     * SCALEX and SCALEY keep a capital letter in their keys, so fromKey("ScaleX") returns SCALEX
     * while fromKey("scalex") or fromKey("SCALEX") falls through to UNKNOWN.
     */
    SCALEX("ScaleX"),
    SCALEY("ScaleY"),
    R("r"),
    /**
     * The key of FILLCOLOR, "fillcolor", has no dot, and FILLCOLOR is a separate constant from
     * FILL_COLOR, whose key is "fill.color"; fromKey tells them apart only by that dot.
     */
    FILLCOLOR("fillcolor"),
    /**
     * Keys with the style prefix end in camel-case names such as fontSize, and the exact casing is
     * part of the key that fromKey must be given.
     */
    STYLE_OPACITY("style.opacity"),
    STYLE_ROTATION("style.rotation"),
    STYLE_VISIBILITY("style.visibility"),
    STYLE_COLOR("style.color"),
    STYLE_FONTSIZE("style.fontSize"),
    STYLE_FONTWEIGHT("style.fontWeight"),
    STYLE_FONTSTYLE("style.fontStyle"),
    STYLE_FONTFAMILY("style.fontFamily"),
    STYLE_TEXTEFFECTEMBOSS("style.textEffectEmboss"),
    STYLE_TEXTSHADOW("style.textShadow"),
    STYLE_TEXTTRANSFORM("style.textTransform"),
    STYLE_TEXTDECORATIONUNDERLINE("style.textDecorationUnderline"),
    STYLE_TEXTEFFECTOUTLINE("style.textEffectOutline"),
    STYLE_TEXTDECORATIONLINETHROUGH("style.textDecorationLineThrough"),
    STYLE_SROTATION("style.sRotation"),
    /**
     * The imageData prefix is itself camel case, and its suffixes mix camel case, as in cropTop,
     * with all lower case, as in blacklevel, so lower-casing a key before lookup would miss
     * IMAGEDATA_CROPTOP.
     */
    IMAGEDATA_CROPTOP("imageData.cropTop"),
    IMAGEDATA_CROPBOTTOM("imageData.cropBottom"),
    IMAGEDATA_CROPLEFT("imageData.cropLeft"),
    IMAGEDATA_CROPRIGHT("imageData.cropRight"),
    IMAGEDATA_GAIN("imageData.gain"),
    IMAGEDATA_BLACKLEVEL("imageData.blacklevel"),
    IMAGEDATA_GAMMA("imageData.gamma"),
    IMAGEDATA_GRAYSCALE("imageData.grayscale"),
    IMAGEDATA_CHROMAKEY("imageData.chromakey"),
    /**
     * Fill keys run from one level, as in fill.on, to two, as in fill.focusposition.x; the whole
     * dotted path is one key, and nothing in this enum splits it into parts.
     */
    FILL_ON("fill.on"),
    FILL_TYPE("fill.type"),
    FILL_COLOR("fill.color"),
    FILL_OPACITY("fill.opacity"),
    FILL_COLOR2("fill.color2"),
    FILL_METHOD("fill.method"),
    FILL_OPACITY2("fill.opacity2"),
    FILL_ANGLE("fill.angle"),
    FILL_FOCUS("fill.focus"),
    FILL_FOCUSPOSITION_X("fill.focusposition.x"),
    FILL_FOCUSPOSITION_Y("fill.focusposition.y"),
    FILL_FOCUSSIZE_X("fill.focussize.x"),
    FILL_FOCUSSIZE_Y("fill.focussize.y"),
    /**
     * Stroke keys mix lower-case suffixes such as linestyle with camel-case ones such as
     * startArrowWidth, and each is matched exactly as written here.
     */
    STROKE_ON("stroke.on"),
    STROKE_COLOR("stroke.color"),
    STROKE_WEIGHT("stroke.weight"),
    STROKE_OPACITY("stroke.opacity"),
    STROKE_LINESTYLE("stroke.linestyle"),
    STROKE_DASHSTYLE("stroke.dashstyle"),
    STROKE_FILLTYPE("stroke.filltype"),
    STROKE_SRC("stroke.src"),
    STROKE_COLOR2("stroke.color2"),
    STROKE_IMAGESIZE_X("stroke.imagesize.x"),
    STROKE_IMAGESIZE_Y("stroke.imagesize.y"),
    STROKE_STARTARROW("stroke.startArrow"),
    STROKE_ENDARROW("stroke.endArrow"),
    STROKE_STARTARROWWIDTH("stroke.startArrowWidth"),
    STROKE_STARTARROWLENGTH("stroke.startArrowLength"),
    STROKE_ENDARROWWIDTH("stroke.endArrowWidth"),
    STROKE_ENDARROWLENGTH("stroke.endArrowLength"),
    /**
     * Shadow keys go up to three levels, as in shadow.matrix.xtox; paired x and y members are
     * separate constants with separate keys, so each needs its own lookup.
     */
    SHADOW_ON("shadow.on"),
    SHADOW_TYPE("shadow.type"),
    SHADOW_COLOR("shadow.color"),
    SHADOW_COLOR2("shadow.color2"),
    SHADOW_OPACITY("shadow.opacity"),
    SHADOW_OFFSET_X("shadow.offset.x"),
    SHADOW_OFFSET_Y("shadow.offset.y"),
    SHADOW_OFFSET2_X("shadow.offset2.x"),
    SHADOW_OFFSET2_Y("shadow.offset2.y"),
    SHADOW_ORIGIN_X("shadow.origin.x"),
    SHADOW_ORIGIN_Y("shadow.origin.y"),
    SHADOW_MATRIX_XTOX("shadow.matrix.xtox"),
    SHADOW_MATRIX_YTOX("shadow.matrix.ytox"),
    SHADOW_MATRIX_XTOY("shadow.matrix.xtoy"),
    SHADOW_MATRIX_YTOY("shadow.matrix.ytoy"),
    SHADOW_MATRIX_PERSPECTIVEX("shadow.matrix.perspectiveX"),
    SHADOW_MATRIX_PERSPECTIVEY("shadow.matrix.perspectiveY"),
    /**
     * The skew group repeats the shadow group's offset, origin and matrix suffixes under its own
     * prefix, so a suffix alone never identifies a constant.
     */
    SKEW_ON("skew.on"),
    SKEW_OFFSET_X("skew.offset.x"),
    SKEW_OFFSET_Y("skew.offset.y"),
    SKEW_ORIGIN_X("skew.origin.x"),
    SKEW_ORIGIN_Y("skew.origin.y"),
    SKEW_MATRIX_XTOX("skew.matrix.xtox"),
    SKEW_MATRIX_YTOX("skew.matrix.ytox"),
    SKEW_MATRIX_XTOY("skew.matrix.xtoy"),
    SKEW_MATRIX_YTOY("skew.matrix.ytoy"),
    SKEW_MATRIX_PERSPECTIVEX("skew.matrix.perspectiveX"),
    SKEW_MATRIX_PERSPECTIVEY("skew.matrix.perspectiveY"),
    /**
     * Extrusion keys include x, y and z triples, such as extrusion.viewpoint.x through
     * extrusion.viewpoint.z, and each is a separate constant reached only through its full key.
     */
    EXTRUSION_ON("extrusion.on"),
    EXTRUSION_TYPE("extrusion.type"),
    EXTRUSION_RENDER("extrusion.render"),
    EXTRUSION_VIEWPOINTORIGIN_X("extrusion.viewpointorigin.x"),
    EXTRUSION_VIEWPOINTORIGIN_Y("extrusion.viewpointorigin.y"),
    EXTRUSION_VIEWPOINT_X("extrusion.viewpoint.x"),
    EXTRUSION_VIEWPOINT_Y("extrusion.viewpoint.y"),
    EXTRUSION_VIEWPOINT_Z("extrusion.viewpoint.z"),
    EXTRUSION_PLANE("extrusion.plane"),
    EXTRUSION_SKEWANGLE("extrusion.skewangle"),
    EXTRUSION_SKEWAMT("extrusion.skewamt"),
    EXTRUSION_BACKDEPTH("extrusion.backdepth"),
    EXTRUSION_FOREDEPTH("extrusion.foredepth"),
    EXTRUSION_ORIENTATION_X("extrusion.orientation.x"),
    EXTRUSION_ORIENTATION_Y("extrusion.orientation.y"),
    EXTRUSION_ORIENTATION_Z("extrusion.orientation.z"),
    EXTRUSION_ORIENTATIONANGLE("extrusion.orientationangle"),
    EXTRUSION_COLOR("extrusion.color"),
    EXTRUSION_ROTATIONANGLE_X("extrusion.rotationangle.x"),
    EXTRUSION_ROTATIONANGLE_Y("extrusion.rotationangle.y"),
    EXTRUSION_LOCKROTATIONCENTER("extrusion.lockrotationcenter"),
    EXTRUSION_AUTOROTATIONCENTER("extrusion.autorotationcenter"),
    EXTRUSION_ROTATIONCENTER_X("extrusion.rotationcenter.x"),
    EXTRUSION_ROTATIONCENTER_Y("extrusion.rotationcenter.y"),
    EXTRUSION_ROTATIONCENTER_Z("extrusion.rotationcenter.z"),
    EXTRUSION_COLORMODE("extrusion.colormode"),
    /**
     * fromKey returns UNKNOWN when no other key matches; the chain never compares against
     * UNKNOWN's own key, so UNKNOWN is reached only by falling through every test.
     */
    UNKNOWN("");

    /**
     * Holds the lookup key; it is set once by the constructor and read by fromKey and toString.
     */
    private String key;

    /**
     * Each constant passes its key here when the class loads. fromKey does not find a new constant
     * unless a matching test is also added to its chain.
     */
    VmlProperty(String value) {
        this.key = value;
    }

    /**
     * Tests the keys one by one in declaration order with String.equals and returns the first
     * constant whose key equals the argument, so a key near the end, such as extrusion.colormode,
     * is compared against every earlier key first. Each test calls equals on a constant's key, so
     * a null argument matches nothing and yields UNKNOWN instead of throwing. The keys shown are
     * all distinct, so the order of the tests changes only the cost, not the result. Example:
     * fromKey("stroke.weight") fails every test through STROKE_COLOR, then matches and returns
     * STROKE_WEIGHT.
     */
    public static VmlProperty fromKey(String key) {
        return PPT_X.key.equals(key) ? PPT_X :
            PPT_Y.key.equals(key) ? PPT_Y :
            PPT_W.key.equals(key) ? PPT_W :
            PPT_H.key.equals(key) ? PPT_H :
            PPT_C.key.equals(key) ? PPT_C :
            PPT_R.key.equals(key) ? PPT_R :
            XSHEAR.key.equals(key) ? XSHEAR :
            YSHEAR.key.equals(key) ? YSHEAR :
            IMAGE.key.equals(key) ? IMAGE :
            SCALEX.key.equals(key) ? SCALEX :
            SCALEY.key.equals(key) ? SCALEY :
            R.key.equals(key) ? R :
            FILLCOLOR.key.equals(key) ? FILLCOLOR :
            STYLE_OPACITY.key.equals(key) ? STYLE_OPACITY :
            STYLE_ROTATION.key.equals(key) ? STYLE_ROTATION :
            STYLE_VISIBILITY.key.equals(key) ? STYLE_VISIBILITY :
            STYLE_COLOR.key.equals(key) ? STYLE_COLOR :
            STYLE_FONTSIZE.key.equals(key) ? STYLE_FONTSIZE :
            STYLE_FONTWEIGHT.key.equals(key) ? STYLE_FONTWEIGHT :
            STYLE_FONTSTYLE.key.equals(key) ? STYLE_FONTSTYLE :
            STYLE_FONTFAMILY.key.equals(key) ? STYLE_FONTFAMILY :
            STYLE_TEXTEFFECTEMBOSS.key.equals(key) ? STYLE_TEXTEFFECTEMBOSS :
            STYLE_TEXTSHADOW.key.equals(key) ? STYLE_TEXTSHADOW :
            STYLE_TEXTTRANSFORM.key.equals(key) ? STYLE_TEXTTRANSFORM :
            STYLE_TEXTDECORATIONUNDERLINE.key.equals(key) ? STYLE_TEXTDECORATIONUNDERLINE :
            STYLE_TEXTEFFECTOUTLINE.key.equals(key) ? STYLE_TEXTEFFECTOUTLINE :
            STYLE_TEXTDECORATIONLINETHROUGH.key.equals(key) ? STYLE_TEXTDECORATIONLINETHROUGH :
            STYLE_SROTATION.key.equals(key) ? STYLE_SROTATION :
            IMAGEDATA_CROPTOP.key.equals(key) ? IMAGEDATA_CROPTOP :
            IMAGEDATA_CROPBOTTOM.key.equals(key) ? IMAGEDATA_CROPBOTTOM :
            IMAGEDATA_CROPLEFT.key.equals(key) ? IMAGEDATA_CROPLEFT :
            IMAGEDATA_CROPRIGHT.key.equals(key) ? IMAGEDATA_CROPRIGHT :
            IMAGEDATA_GAIN.key.equals(key) ? IMAGEDATA_GAIN :
            IMAGEDATA_BLACKLEVEL.key.equals(key) ? IMAGEDATA_BLACKLEVEL :
            IMAGEDATA_GAMMA.key.equals(key) ? IMAGEDATA_GAMMA :
            IMAGEDATA_GRAYSCALE.key.equals(key) ? IMAGEDATA_GRAYSCALE :
            IMAGEDATA_CHROMAKEY.key.equals(key) ? IMAGEDATA_CHROMAKEY :
            FILL_ON.key.equals(key) ? FILL_ON :
            FILL_TYPE.key.equals(key) ? FILL_TYPE :
            FILL_COLOR.key.equals(key) ? FILL_COLOR :
            FILL_OPACITY.key.equals(key) ? FILL_OPACITY :
            FILL_COLOR2.key.equals(key) ? FILL_COLOR2 :
            FILL_METHOD.key.equals(key) ? FILL_METHOD :
            FILL_OPACITY2.key.equals(key) ? FILL_OPACITY2 :
            FILL_ANGLE.key.equals(key) ? FILL_ANGLE :
            FILL_FOCUS.key.equals(key) ? FILL_FOCUS :
            FILL_FOCUSPOSITION_X.key.equals(key) ? FILL_FOCUSPOSITION_X :
            FILL_FOCUSPOSITION_Y.key.equals(key) ? FILL_FOCUSPOSITION_Y :
            FILL_FOCUSSIZE_X.key.equals(key) ? FILL_FOCUSSIZE_X :
            FILL_FOCUSSIZE_Y.key.equals(key) ? FILL_FOCUSSIZE_Y :
            STROKE_ON.key.equals(key) ? STROKE_ON :
            STROKE_COLOR.key.equals(key) ? STROKE_COLOR :
            STROKE_WEIGHT.key.equals(key) ? STROKE_WEIGHT :
            STROKE_OPACITY.key.equals(key) ? STROKE_OPACITY :
            STROKE_LINESTYLE.key.equals(key) ? STROKE_LINESTYLE :
            STROKE_DASHSTYLE.key.equals(key) ? STROKE_DASHSTYLE :
            STROKE_FILLTYPE.key.equals(key) ? STROKE_FILLTYPE :
            STROKE_SRC.key.equals(key) ? STROKE_SRC :
            STROKE_COLOR2.key.equals(key) ? STROKE_COLOR2 :
            STROKE_IMAGESIZE_X.key.equals(key) ? STROKE_IMAGESIZE_X :
            STROKE_IMAGESIZE_Y.key.equals(key) ? STROKE_IMAGESIZE_Y :
            STROKE_STARTARROW.key.equals(key) ? STROKE_STARTARROW :
            STROKE_ENDARROW.key.equals(key) ? STROKE_ENDARROW :
            STROKE_STARTARROWWIDTH.key.equals(key) ? STROKE_STARTARROWWIDTH :
            STROKE_STARTARROWLENGTH.key.equals(key) ? STROKE_STARTARROWLENGTH :
            STROKE_ENDARROWWIDTH.key.equals(key) ? STROKE_ENDARROWWIDTH :
            STROKE_ENDARROWLENGTH.key.equals(key) ? STROKE_ENDARROWLENGTH :
            SHADOW_ON.key.equals(key) ? SHADOW_ON :
            SHADOW_TYPE.key.equals(key) ? SHADOW_TYPE :
            SHADOW_COLOR.key.equals(key) ? SHADOW_COLOR :
            SHADOW_COLOR2.key.equals(key) ? SHADOW_COLOR2 :
            SHADOW_OPACITY.key.equals(key) ? SHADOW_OPACITY :
            SHADOW_OFFSET_X.key.equals(key) ? SHADOW_OFFSET_X :
            SHADOW_OFFSET_Y.key.equals(key) ? SHADOW_OFFSET_Y :
            SHADOW_OFFSET2_X.key.equals(key) ? SHADOW_OFFSET2_X :
            SHADOW_OFFSET2_Y.key.equals(key) ? SHADOW_OFFSET2_Y :
            SHADOW_ORIGIN_X.key.equals(key) ? SHADOW_ORIGIN_X :
            SHADOW_ORIGIN_Y.key.equals(key) ? SHADOW_ORIGIN_Y :
            SHADOW_MATRIX_XTOX.key.equals(key) ? SHADOW_MATRIX_XTOX :
            SHADOW_MATRIX_YTOX.key.equals(key) ? SHADOW_MATRIX_YTOX :
            SHADOW_MATRIX_XTOY.key.equals(key) ? SHADOW_MATRIX_XTOY :
            SHADOW_MATRIX_YTOY.key.equals(key) ? SHADOW_MATRIX_YTOY :
            SHADOW_MATRIX_PERSPECTIVEX.key.equals(key) ? SHADOW_MATRIX_PERSPECTIVEX :
            SHADOW_MATRIX_PERSPECTIVEY.key.equals(key) ? SHADOW_MATRIX_PERSPECTIVEY :
            SKEW_ON.key.equals(key) ? SKEW_ON :
            SKEW_OFFSET_X.key.equals(key) ? SKEW_OFFSET_X :
            SKEW_OFFSET_Y.key.equals(key) ? SKEW_OFFSET_Y :
            SKEW_ORIGIN_X.key.equals(key) ? SKEW_ORIGIN_X :
            SKEW_ORIGIN_Y.key.equals(key) ? SKEW_ORIGIN_Y :
            SKEW_MATRIX_XTOX.key.equals(key) ? SKEW_MATRIX_XTOX :
            SKEW_MATRIX_YTOX.key.equals(key) ? SKEW_MATRIX_YTOX :
            SKEW_MATRIX_XTOY.key.equals(key) ? SKEW_MATRIX_XTOY :
            SKEW_MATRIX_YTOY.key.equals(key) ? SKEW_MATRIX_YTOY :
            SKEW_MATRIX_PERSPECTIVEX.key.equals(key) ? SKEW_MATRIX_PERSPECTIVEX :
            SKEW_MATRIX_PERSPECTIVEY.key.equals(key) ? SKEW_MATRIX_PERSPECTIVEY :
            EXTRUSION_ON.key.equals(key) ? EXTRUSION_ON :
            EXTRUSION_TYPE.key.equals(key) ? EXTRUSION_TYPE :
            EXTRUSION_RENDER.key.equals(key) ? EXTRUSION_RENDER :
            EXTRUSION_VIEWPOINTORIGIN_X.key.equals(key) ? EXTRUSION_VIEWPOINTORIGIN_X :
            EXTRUSION_VIEWPOINTORIGIN_Y.key.equals(key) ? EXTRUSION_VIEWPOINTORIGIN_Y :
            EXTRUSION_VIEWPOINT_X.key.equals(key) ? EXTRUSION_VIEWPOINT_X :
            EXTRUSION_VIEWPOINT_Y.key.equals(key) ? EXTRUSION_VIEWPOINT_Y :
            EXTRUSION_VIEWPOINT_Z.key.equals(key) ? EXTRUSION_VIEWPOINT_Z :
            EXTRUSION_PLANE.key.equals(key) ? EXTRUSION_PLANE :
            EXTRUSION_SKEWANGLE.key.equals(key) ? EXTRUSION_SKEWANGLE :
            EXTRUSION_SKEWAMT.key.equals(key) ? EXTRUSION_SKEWAMT :
            EXTRUSION_BACKDEPTH.key.equals(key) ? EXTRUSION_BACKDEPTH :
            EXTRUSION_FOREDEPTH.key.equals(key) ? EXTRUSION_FOREDEPTH :
            EXTRUSION_ORIENTATION_X.key.equals(key) ? EXTRUSION_ORIENTATION_X :
            EXTRUSION_ORIENTATION_Y.key.equals(key) ? EXTRUSION_ORIENTATION_Y :
            EXTRUSION_ORIENTATION_Z.key.equals(key) ? EXTRUSION_ORIENTATION_Z :
            EXTRUSION_ORIENTATIONANGLE.key.equals(key) ? EXTRUSION_ORIENTATIONANGLE :
            EXTRUSION_COLOR.key.equals(key) ? EXTRUSION_COLOR :
            EXTRUSION_ROTATIONANGLE_X.key.equals(key) ? EXTRUSION_ROTATIONANGLE_X :
            EXTRUSION_ROTATIONANGLE_Y.key.equals(key) ? EXTRUSION_ROTATIONANGLE_Y :
            EXTRUSION_LOCKROTATIONCENTER.key.equals(key) ? EXTRUSION_LOCKROTATIONCENTER :
            EXTRUSION_AUTOROTATIONCENTER.key.equals(key) ? EXTRUSION_AUTOROTATIONCENTER :
            EXTRUSION_ROTATIONCENTER_X.key.equals(key) ? EXTRUSION_ROTATIONCENTER_X :
            EXTRUSION_ROTATIONCENTER_Y.key.equals(key) ? EXTRUSION_ROTATIONCENTER_Y :
            EXTRUSION_ROTATIONCENTER_Z.key.equals(key) ? EXTRUSION_ROTATIONCENTER_Z :
            EXTRUSION_COLORMODE.key.equals(key) ? EXTRUSION_COLORMODE :
            UNKNOWN;
    }

    /**
     * Returns the key, not the constant name: PPT_X.toString() gives "ppt_x" while PPT_X.name()
     * gives "PPT_X". So fromKey(c.toString()) returns c for each constant the chain tests, whereas
     * valueOf needs name().
     */
    @Override
    public final String toString() {
        return key;
    }
}
