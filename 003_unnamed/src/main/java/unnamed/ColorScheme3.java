/*
 * Plain data holder for a color scheme. It holds a name, primary and secondary color strings, and
 * two lists of ColorChoice entries filled through add methods. It also holds a material and top
 * and bottom edges, each with a bevel type. Only the left list can be read back through a getter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ColorScheme3 {
    public List <ColorChoice> getLeftEntries () {
        return leftEntries;
    }

    public void addLeftEntry (ColorChoice color) {
        leftEntries.add (color);
    }

    public void addRightEntry (ColorChoice color) {
        rightEntries.add (color);
    }

    /**
     * Both lists start empty, and the getter returns the live list, so callers can change it.
     */
    private List <ColorChoice> leftEntries = new ArrayList <ColorChoice> ();
    private List <ColorChoice> rightEntries = new ArrayList <ColorChoice> ();

    public void setSecondaryColor (String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    private String primaryColor;
    private String secondaryColor;

    public void setPrimaryColor (String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSchemeName (String schemeName) {
        this.schemeName = schemeName;
    }

    private String schemeName;

    public String getSchemeName () {
        return schemeName;
    }

    public String getPrimaryColor () {
        return primaryColor;
    }

    public String getSecondaryColor () {
        return secondaryColor;
    }

    public MaterialType material;
    /**
     * These are inner, non-static classes, so each instance needs an enclosing ColorScheme3 to be
     * created.
     */
    public final class TopEdge {
        public String value;
        public ColorScheme3.BevelType bevelType;
        public String label;
    }

    public TopEdge topEdge;
    public final class BottomEdge {
        public String value;
        public ColorScheme3.BevelType bevelType;
        public String label;
    }

    public BottomEdge bottomEdge;

    public enum BevelType {
        angle,
        artDeco,
        circle,
        convex,
        coolSlant,
        cross,

        divot,
        hardEdge,
        relaxedInset,

        riblet,
        slope,
        softRound
   }

    public enum MaterialType {
        clear,
        dkEdge,
        flat,

        legacyMatte,
        legacyMetal,
        legacyPlastic,

        legacyWireframe,
        matte,
        metal,

        plastic,
        powder,
        softEdge,

        softmetal,
        translucentPowder,
        warmMatte
    }
}
