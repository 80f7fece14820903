package unnamed;

/**
 * Transition kinds mapped from slide XML elements by fromSchemaValue; UNKNOWN stands for every
 * element the mapping does not name.
 */
public enum TransitionType {

    /// A transition that wipes the slide from one perspective using vertical or
    /// horizontal bars.
    blinds,

    /// A transition that wipes the slide from one perspective using a
    /// checkerboard pattern.
    checker,

    /// A transition that wipes the slide from one perspective using a circular
    /// pattern.
    circle,

    /// A transition that wipes the slide from one perspective using a comb
    /// shape.
    comb,

    /// A transition that covers the slide from a particular direction.
    cover,

    cut,

    diamond,

    /// A transition that dissolves the slide.
    dissolve,

    /// Extension list.
    extLst,

    /// A transition that fades between the current slide and the next slide.
    fade,

    newsflash,

    /// A transition that flashes between the current slide and the next slide.
    flash,

    /// A transition that wipes the slide from one perspective using a plus
    /// shaped pattern.
    plus,

    /// A transition that pulls the slide from the edges.
    pull,

    /// A transition that pushes the slide from the edges.
    push,

    /// A transition that wipes the slide using a random pattern.
    random,

    /// A transition that wipes the slide from one perspective using random
    /// block pieces.
    randomBar,

    sndAc,

    /// A transition that wipes the slide from one perspective using a pattern
    /// that appears to sprout from the center.
    split,

    /// A transition that wipes the slide using strips pattern.
    strips,

    /// A transition that wipes the slide from one perspective using a wedge
    /// pattern.
    wedge,

    /// A transition that wipes the slide from one perspective using a spoke
    /// pattern.
    wheel,

    /// A transition that wipes the slide from one perspective.
    wipe,

    /// A transition that wipes the slide from one perspective using a wavy
    /// pattern.
    warp,

    /// A transition that wipes the slide from one perspective using a doors
    /// pattern.
    doors,

    /// A transition that wipes the slide from one perspective using a prism
    /// pattern.
    prism,

    /// A transition that wipes the slide from one perspective using a
    /// pane-like pattern.
    gallery,

    /// A transition that wipes the slide from one perspective using a pane
    /// switching in view.
    switching,

    /// A transition that wipes the slide from one perspective using zoom into
    /// the slide.
    zoom,

    /// A transition that wipes the slide from one perspective using the page
    /// curling from one edge of the page to the other.
    flip,

    /// Unknown transition.
    UNKNOWN;

    /**
     * Maps a parsed element to its transition kind. The P2006 and P2010 element families feed one
     * enum, so flash, warp, doors, prism, gallery, switching and flip come only from P2010
     * elements. A null element throws NullPointerException from the switch before any case is
     * tested.
     */
    public static TransitionType fromSchemaValue(OfficeXmlElement element) {
        TransitionType result;
        switch(element) {
            case P2006_BLINDS:
                result = blinds;
                break;
            case P2006_CHECKER:
                result = checker;
                break;
            case P2006_CIRCLE:
                result = circle;
                break;
            case P2006_COMB:
                result = comb;
                break;
            case P2006_COVER:
                result = cover;
                break;
            case P2006_CUT:
                result = cut;
                break;
            case P2006_DIAMOND:
                result = diamond;
                break;
            case P2006_DISSOLVE:
                result = dissolve;
                break;
            // extLst and sndAc elements are mapped like transitions, so they come back as their
            // own constants, not UNKNOWN.
            case P2006_EXTLST:
                result = extLst;
                break;
            case P2006_FADE:
                result = fade;
                break;
            case P2006_NEWSFLASH:
                result = newsflash;
                break;
            case P2010_FLASH:
                result = flash;
                break;
            case P2006_PLUS:
                result = plus;
                break;
            case P2006_PULL:
                result = pull;
                break;
            case P2006_PUSH:
                result = push;
                break;
            case P2006_RANDOM:
                result = random;
                break;
            case P2006_RANDOMBAR:
                result = randomBar;
                break;
            case P2006_SNDAC:
                result = sndAc;
                break;
            case P2006_SPLIT:
                result = split;
                break;
            case P2006_STRIPS:
                result = strips;
                break;
            case P2006_WEDGE:
                result = wedge;
                break;
            case P2006_WHEEL:
                result = wheel;
                break;
            case P2006_WIPE:
                result = wipe;
                break;
            case P2010_WARP:
                result = warp;
                break;
            case P2010_DOORS:
                result = doors;
                break;
            case P2010_PRISM:
                result = prism;
                break;
            case P2010_GALLERY:
                result = gallery;
                break;
            // The constant is named switching because switch is a reserved word in Java and cannot
            // name an enum constant.
            case P2010_SWITCH:
                result = switching;
                break;
            case P2006_ZOOM:
                result = zoom;
                break;
            case P2010_FLIP:
                result = flip;
                break;
            // Any element not listed, including ones that are not transitions at all, yields
            // UNKNOWN rather than an exception, so callers must handle UNKNOWN.
            default:
                result = UNKNOWN;
                break;
        }
        return result;
    }

}
