/*
 * Carries one slide transition as flat string, boolean and int fields, so it can move between a
 * TransitionInfo protocol message and a ChartHolder that pairs an effect with its speed. fromProto
 * and fromTransition fill the fields through private setters, and each setter also marks its field
 * as present in a bitmask. toProto reads that mask and sends only the optional fields that were
 * set. toTransition parses the strings back into enum values and builds the matching effect
 * object. One field can mean different things for different transition types, so the writer and
 * reader must agree case by case.
 */
package cn.norvavio.moffice.presentation.sharedplay.command;

import unnamed.Speed;
import unnamed.Corner;
import unnamed.Orientation3;
import unnamed.Edge;
import unnamed.Inside;
import unnamed.Side;
import unnamed.ChartHolder;
import unnamed.TransitionType;
import unnamed.BlindsTransition;
import unnamed.CheckerTransition;
import unnamed.CircleTransition;
import unnamed.CombTransition;
import unnamed.CoverTransition;
import unnamed.DiamondTransition;
import unnamed.DissolveTransition;
import unnamed.DoorsTransition;
import unnamed.FadeTransition;
import unnamed.FlashTransition;
import unnamed.FlipTransition;
import unnamed.GalleryTransition;
import unnamed.NewsflashTransition;
import unnamed.PlusTransition;
import unnamed.PrismTransition;
import unnamed.PullTransition;
import unnamed.PushTransition;
import unnamed.RandomBarTransition;
import unnamed.SplitTransition;
import unnamed.StripsTransition;
import unnamed.SwitchingTransition;
import unnamed.Direction2;
import unnamed.TransitionEffect;
import unnamed.WarpTransition;
import unnamed.WedgeTransition;
import unnamed.WheelTransition;
import unnamed.WipeTransition;
import unnamed.ZoomTransition;

public final class TransitionConfig {

    /**
     * Holds the TransitionType constant as text. toTransition reads it back with
     * TransitionType.valueOf, so it must exactly match a constant's name.
     */
    private String type;
    /**
     * Holds the ChartHolder quality as text, which toTransition parses back with Speed.fromTag.
     */
    private String speedType;
    /**
     * Its meaning depends on the type: a Side for push, wipe, prism, gallery, switching and flip;
     * an Edge for pull and cover; an Inside mode for warp and zoom; an Orientation3 for randomBar;
     * a Corner for strips.
     */
    private String direction;
    /**
     * Holds fade's inverted setting or prism's invertA setting, and no other type uses it.
     */
    private boolean flag;
    /**
     * Holds a Direction2 constant name, which is always parsed with valueOf instead of fromTag.
     */
    private String aspect;
    /**
     * Holds an Orientation3 tag for split, doors, checker, blinds and comb.
     */
    private String orient;
    /**
     * Only split uses this, for its Inside mode.
     */
    private String inOut;
    /**
     * Only wheel uses this, for its spoke count. It stays 0 when no value was received.
     */
    private int spoke;

    // one bit per field that has been assigned; only assigned optional fields go into the proto
    private int presentFlags;

    /**
     * Each setter assigns the field and sets its bit together, so a null, false or 0 value still
     * counts as present. Assigning a field directly would skip the bit and leave that field out of
     * toProto.
     */
    private void setType(String val) {
        this.presentFlags |= 0x01;
        this.type = val;
    }

    private void setDirection(String val) {
        this.presentFlags |= 0x02;
        this.direction = val;
    }

    private void setFlag(boolean val) {
        this.presentFlags |= 0x04;
        this.flag = val;
    }

    private void setAspect(String val) {
        this.presentFlags |= 0x08;
        this.aspect = val;
    }

    private void setOrient(String val) {
        this.presentFlags |= 0x010;
        this.orient = val;
    }

    private void setInOut(String val) {
        this.presentFlags |= 0x020;
        this.inOut = val;
    }

    private void setSpoke(int val) {
        this.presentFlags |= 0x040;
        this.spoke = val;
    }

    private void setSpeedType(String val) {
        this.presentFlags |= 0x080;
        this.speedType = val;
    }

    /**
     * Type and speed are copied without any check. Each optional field is copied only when the
     * message reports it present, so the presence bits mirror the message, and a later toProto
     * sends back the same set of fields.
     */
    public static TransitionConfig fromProto(TransitionMessage.TransitionInfo transitionInfo) {
        TransitionConfig transitionConfig = new TransitionConfig();
        transitionConfig.setType(transitionInfo.getType());
        transitionConfig.setSpeedType(transitionInfo.getSpeedType());
        if (transitionInfo.hasAspect()) {
            transitionConfig.setAspect(transitionInfo.getAspect());
        }
        if (transitionInfo.hasBoolean()) {
            transitionConfig.setFlag(transitionInfo.getBoolean());
        }
        if (transitionInfo.hasDir()) {
            transitionConfig.setDirection(transitionInfo.getDir());
        }
        if (transitionInfo.hasInout()) {
            transitionConfig.setInOut(transitionInfo.getInout());
        }
        if (transitionInfo.hasOrient()) {
            transitionConfig.setOrient(transitionInfo.getOrient());
        }
        if (transitionInfo.hasSpoke()) {
            transitionConfig.setSpoke(transitionInfo.getSpoke());
        }
        return transitionConfig;
    }

    /**
     * Flattens an effect into the fields: speed and type always, then the members that belong to
     * that type. Types without a case here, such as flash and dissolve, set nothing else.
     */
    public static TransitionConfig fromTransition(ChartHolder pair) {
        TransitionConfig transitionConfig = new TransitionConfig();
        transitionConfig.setSpeedType(pair.getQuality().toString());
        TransitionEffect transitionEffect = pair.getChart();
        TransitionType transitionType = transitionEffect.getTransitionType();
        transitionConfig.setType(transitionType.toString());
        switch (transitionType) {
            case push: {
                // A push stores its Side in direction, and toTransition reads it back with
                // Side.fromTag.
                transitionConfig.setDirection(((PushTransition)transitionEffect).slideDirection.toString());
                break;
            }
            case fade: {
                // Fade is the only type besides prism that uses flag; every other field stays
                // absent.
                transitionConfig.setFlag(((FadeTransition)transitionEffect).inverted);
                break;
            }
            case wipe: {
                transitionConfig.setDirection(((WipeTransition)transitionEffect).slideDirection.toString());
                break;
            }
            // Pull puts its Edge variant in direction and its Direction2 in aspect. toTransition
            // reverses exactly this pairing, and cover below follows the same layout.
            case pull: {
                PullTransition pullTransition = (PullTransition)transitionEffect;
                transitionConfig.setDirection(pullTransition.variant.toString());
                transitionConfig.setAspect(pullTransition.direction.toString());
                break;
            }
            case cover: {
                CoverTransition coverTransition = (CoverTransition)transitionEffect;
                transitionConfig.setDirection(coverTransition.variant.toString());
                transitionConfig.setAspect(coverTransition.direction.toString());
                break;
            }
            // Split is the only type that fills inOut. Its orientation goes to orient, not
            // direction.
            case split: {
                SplitTransition splitTransition = (SplitTransition)transitionEffect;
                transitionConfig.setOrient(splitTransition.orientation.toString());
                transitionConfig.setInOut(splitTransition.mode.toString());
                break;
            }
            // Warp stores its Inside mode in direction, not in inOut as split does, and
            // toTransition reads it back from direction. Zoom does the same.
            case warp: {
                WarpTransition warpTransition = (WarpTransition)transitionEffect;
                transitionConfig.setDirection(warpTransition.mode.toString());
                break;
            }
            // Wheel is the only user of spoke. A wheel produces the presence bits 0x01, 0x80, 0x08
            // and 0x40, which sum to 0xC9.
            case wheel: {
                WheelTransition wheelTransition = (WheelTransition)transitionEffect;
                transitionConfig.setAspect(wheelTransition.direction.toString());
                transitionConfig.setSpoke(wheelTransition.spokes);
                break;
            }
            // Doors, checker, blinds and comb all store a Direction2 in aspect and an Orientation3
            // in orient.
            case doors: {
                DoorsTransition doorsTransition = (DoorsTransition)transitionEffect;
                transitionConfig.setAspect(doorsTransition.direction.toString());
                transitionConfig.setOrient(doorsTransition.orientation.toString());
                break;
            }
            // Prism is the one type that fills both direction and flag.
            case prism: {
                PrismTransition prismTransition = (PrismTransition)transitionEffect;
                transitionConfig.setDirection(prismTransition.slideDirection.toString());
                transitionConfig.setFlag(prismTransition.invertA);
                break;
            }
            // Gallery, switching and flip each store a Side in direction and a Direction2 in
            // aspect.
            case gallery: {
                GalleryTransition galleryTransition = (GalleryTransition)transitionEffect;
                transitionConfig.setDirection(galleryTransition.slideDirection.toString());
                transitionConfig.setAspect(galleryTransition.direction.toString());;
                break;
            }
            case switching: {
                SwitchingTransition transition = (SwitchingTransition)transitionEffect;
                transitionConfig.setDirection(transition.slideDirection.toString());
                transitionConfig.setAspect(transition.direction.toString());
                break;
            }
            // Circle, diamond, plus, wedge and newsflash carry only a Direction2, which goes in
            // aspect.
            case circle: {
                CircleTransition transition = (CircleTransition)transitionEffect;
                transitionConfig.setAspect(transition.direction.toString());
                break;
            }
            case diamond: {
                DiamondTransition diamondTransition = (DiamondTransition)transitionEffect;
                transitionConfig.setAspect(diamondTransition.direction.toString());
                break;
            }
            case plus: {
                PlusTransition plusTransition = (PlusTransition)transitionEffect;
                transitionConfig.setAspect(plusTransition.direction.toString());
                break;
            }
            case zoom: {
                ZoomTransition zoomTransition = (ZoomTransition)transitionEffect;
                transitionConfig.setDirection(zoomTransition.mode.toString());
                break;
            }
            // randomBar puts its Orientation3 in direction rather than orient, and toTransition
            // reads it from direction to match.
            case randomBar: {
                RandomBarTransition randomBarTransition = (RandomBarTransition)transitionEffect;
                transitionConfig.setDirection(randomBarTransition.orientation.toString());
                break;
            }
            case flip: {
                FlipTransition flipTransition = (FlipTransition)transitionEffect;
                transitionConfig.setAspect(flipTransition.direction.toString());
                transitionConfig.setDirection(flipTransition.slideDirection.toString());
                break;
            }
            case checker: {
                CheckerTransition checkerTransition = (CheckerTransition)transitionEffect;
                transitionConfig.setAspect(checkerTransition.direction.toString());
                transitionConfig.setOrient(checkerTransition.orientation.toString());
                break;
            }
            case blinds: {
                BlindsTransition blindsTransition = (BlindsTransition)transitionEffect;
                transitionConfig.setAspect(blindsTransition.direction.toString());
                transitionConfig.setOrient(blindsTransition.orientation.toString());
                break;
            }
            case wedge: {
                WedgeTransition wedgeTransition = (WedgeTransition)transitionEffect;
                transitionConfig.setAspect(wedgeTransition.direction.toString());
                break;
            }
            case comb: {
                CombTransition combTransition = (CombTransition)transitionEffect;
                transitionConfig.setAspect(combTransition.direction.toString());
                transitionConfig.setOrient(combTransition.orientation.toString());
                break;
            }
            case newsflash: {
                NewsflashTransition newsFlashTransition = (NewsflashTransition)transitionEffect;
                transitionConfig.setAspect(newsFlashTransition.direction.toString());
                break;
            }
            // Strips stores its Corner in direction.
            case strips: {
                StripsTransition stripsTransition = (StripsTransition)transitionEffect;
                transitionConfig.setDirection(stripsTransition.corner.toString());
                break;
            }
            // Any unmatched type leaves only type and speed set, so toProto sends just those two
            // fields.
            default: {
                break;
            }
        }
        return transitionConfig;
    }

    /**
     * Rebuilds an effect in two steps. It first parses speed and type. Then the case for that type
     * creates the effect and parses only the fields that case uses. Enum valueOf throws
     * IllegalArgumentException for an unknown name and NullPointerException for null, so type, and
     * aspect for the cases that read it, must hold exact constant names.
     */
    public final ChartHolder toTransition() {
        TransitionEffect transitionEffect = null;
        Speed speed = Speed.fromTag(speedType);
        TransitionType transitionType = TransitionType.valueOf(type);
        switch (transitionType) {
            case push: {
                PushTransition pushTransition = new PushTransition();
                transitionEffect = pushTransition;
                pushTransition.slideDirection = Side.fromTag(direction);
                break;
            }
            case fade: {
                FadeTransition fadeTransition = new FadeTransition();
                transitionEffect = fadeTransition;
                fadeTransition.inverted = flag;
                break;
            }
            case wipe: {
                WipeTransition wipeTransition = new WipeTransition();
                transitionEffect = wipeTransition;
                wipeTransition.slideDirection = Side.fromTag(direction);
                break;
            }
            case pull: {
                PullTransition pullTransition = new PullTransition();
                transitionEffect = pullTransition;
                pullTransition.variant = Edge.fromTag(direction);
                // Only aspect goes through valueOf. direction, orient and inOut go through each
                // enum's fromTag.
                pullTransition.direction = Direction2.valueOf(aspect);
                break;
            }
            case cover: {
                CoverTransition coverTransition = new CoverTransition();
                transitionEffect = coverTransition;
                coverTransition.direction = Direction2.valueOf(aspect);
                coverTransition.variant = Edge.fromTag(direction);
                break;
            }
            // Flash takes no fields beyond type and speed, and fromTransition sends nothing more
            // for it either.
            case flash: {
                FlashTransition flashTransition = new FlashTransition();
                transitionEffect = flashTransition;
                break;
            }
            case split: {
                SplitTransition splitTransition = new SplitTransition();
                transitionEffect = splitTransition;
                splitTransition.mode = Inside.fromTag(inOut);
                splitTransition.orientation = Orientation3.fromTag(orient);
                break;
            }
            case warp: {
                WarpTransition warpTransition = new WarpTransition();
                transitionEffect = warpTransition;
                warpTransition.mode = Inside.fromTag(direction);
                break;
            }
            case wheel: {
                WheelTransition wheelTransition = new WheelTransition();
                transitionEffect = wheelTransition;
                wheelTransition.direction = Direction2.valueOf(aspect);
                // If spoke was never received, it keeps its default of 0 and the wheel gets 0
                // spokes.
                wheelTransition.spokes = spoke;
                break;
            }
            case doors: {
                DoorsTransition doorsTransition = new DoorsTransition();
                transitionEffect = doorsTransition;
                doorsTransition.direction = Direction2.valueOf(aspect);
                doorsTransition.orientation = Orientation3.fromTag(orient);
                break;
            }
            case prism: {
                PrismTransition prismTransition = new PrismTransition();
                transitionEffect = prismTransition;
                prismTransition.slideDirection = Side.fromTag(direction);
                prismTransition.invertA = flag;
                break;
            }
            // Dissolve, like flash, is built from type and speed alone.
            case dissolve: {
                DissolveTransition dissolveTransition = new DissolveTransition();
                transitionEffect = dissolveTransition;
                break;
            }
            case gallery: {
                GalleryTransition galleryTransition = new GalleryTransition();
                transitionEffect = galleryTransition;
                galleryTransition.direction = Direction2.valueOf(aspect);
                galleryTransition.slideDirection = Side.fromTag(direction);
                break;
            }
            case switching: {
                SwitchingTransition switchingTransition = new SwitchingTransition();
                transitionEffect = switchingTransition;
                switchingTransition.direction = Direction2.valueOf(aspect);
                switchingTransition.slideDirection = Side.fromTag(direction);
                break;
            }
            case circle: {
                CircleTransition circleTransition = new CircleTransition();
                transitionEffect = circleTransition;
                circleTransition.direction = Direction2.valueOf(aspect);
                break;
            }
            case diamond: {
                DiamondTransition diamondTransition = new DiamondTransition();
                transitionEffect = diamondTransition;
                diamondTransition.direction = Direction2.valueOf(aspect);
                break;
            }
            case plus: {
                PlusTransition plusTransition = new PlusTransition();
                transitionEffect = plusTransition;
                plusTransition.direction = Direction2.valueOf(aspect);
                break;
            }
            case zoom: {
                ZoomTransition zoomTransition = new ZoomTransition();
                transitionEffect = zoomTransition;
                zoomTransition.mode = Inside.fromTag(direction);
                break;
            }
            case randomBar: {
                RandomBarTransition randomBarTransition = new RandomBarTransition();
                transitionEffect = randomBarTransition;
                // Reads direction, not orient, to mirror how fromTransition stores randomBar.
                randomBarTransition.orientation = Orientation3.fromTag(direction);
                break;
            }
            case flip: {
                FlipTransition flipTransition = new FlipTransition();
                transitionEffect = flipTransition;
                flipTransition.direction = Direction2.valueOf(aspect);
                flipTransition.slideDirection = Side.fromTag(direction);
                break;
            }
            case checker: {
                CheckerTransition checkerTransition = new CheckerTransition();
                transitionEffect = checkerTransition;
                checkerTransition.direction = Direction2.valueOf(aspect);
                checkerTransition.orientation = Orientation3.fromTag(orient);
                break;
            }
            case blinds: {
                BlindsTransition blindsTransition = new BlindsTransition();
                transitionEffect = blindsTransition;
                blindsTransition.direction = Direction2.valueOf(aspect);
                blindsTransition.orientation = Orientation3.fromTag(orient);
                break;
            }
            case wedge: {
                WedgeTransition wedgeTransition = new WedgeTransition();
                transitionEffect = wedgeTransition;
                wedgeTransition.direction = Direction2.valueOf(aspect);
                break;
            }
            case comb: {
                CombTransition combTransition = new CombTransition();
                transitionEffect = combTransition;
                combTransition.direction = Direction2.valueOf(aspect);
                combTransition.orientation = Orientation3.fromTag(orient);
                break;
            }
            case newsflash: {
                NewsflashTransition newsflashTransition = new NewsflashTransition();
                transitionEffect = newsflashTransition;
                newsflashTransition.direction = Direction2.valueOf(aspect);
                break;
            }
            case strips: {
                StripsTransition stripsTransition = new StripsTransition();
                transitionEffect = stripsTransition;
                stripsTransition.corner = Corner.fromTag(direction);
                break;
            }
            // Types without a case leave transitionEffect null.
            default: {
                break;
            }
        }
        // Without an effect, the method returns null rather than a holder with no chart.
        if (transitionEffect != null) {
            return new ChartHolder(transitionEffect, speed);
        }
        return null;
    }

    /**
     * Always writes speed and type, then each optional field whose bit is set. For example, a
     * wheel from fromTransition with mask 0xC9 sends aspect and spoke but not direction, flag,
     * inOut or orient.
     */
    public final TransitionMessage.TransitionInfo toProto() {
        TransitionMessage.TransitionInfo.Builder builder = TransitionMessage.TransitionInfo.newBuilder();
        // These two fields are written without a presence check, so they must already be assigned;
        // both factories always assign them.
        builder.setSpeedType(speedType);
        builder.setType(type);
        // This local flag hides the field of the same name, which is why the boolean value below
        // is read as this.flag.
        boolean flag = (presentFlags & 0x08) == 0x08;
        if (flag) {
            builder.setAspect(aspect);
        }
        flag = (presentFlags & 0x04) == 0x04;
        if (flag) {
            builder.setBoolean(this.flag);
        }
        flag = (presentFlags & 0x02) == 0x02;
        if (flag) {
            builder.setDir(direction);
        }
        flag = (presentFlags & 0x20) == 0x20;
        if (flag) {
            builder.setInout(inOut);
        }
        flag = (presentFlags & 0x10) == 0x10;
        if (flag) {
            builder.setOrient(orient);
        }
        flag = (presentFlags & 0x40) == 0x40;
        if (flag) {
            builder.setSpoke(spoke);
        }
        return builder.build();
    }

}
