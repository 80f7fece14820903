/*
 * Builds the title, body and other text style trees of a slide master at construction and names
 * each one, so toString identifies it. None of the three gets a parent here.
 */
package unnamed;

public final class MasterStyles extends StyleNode {

    private TextStyleLevel titleStyle;
    private TextStyleLevel bodyStyle;
    private TextStyleLevel otherStyle;

    public MasterStyles() {
        this.titleStyle = new TextStyleLevel();
        this.bodyStyle = new TextStyleLevel();
        this.otherStyle = new TextStyleLevel();

        // These strings are what TextStyleLevel.toString returns for the three trees.
        this.titleStyle.setName( "SldMaster TitleStyle" );
        this.bodyStyle.setName( "SldMaster  BodyStyle" );
        this.otherStyle.setName( "SldMaster OtherStyle" );
    }

    public final TextStyleLevel getTitleStyle() {
        return titleStyle;
    }

    public final TextStyleLevel getBodyStyle() {
        return bodyStyle;
    }

    public final TextStyleLevel getOtherStyle() {
        return otherStyle;
    }
}
