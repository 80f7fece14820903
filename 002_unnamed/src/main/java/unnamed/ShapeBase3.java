package unnamed;

/**
 * Class to represent a shape entry holding text box information.
 */
public abstract class ShapeBase3 extends DatedEntry {

    /**
     * Get the text box information of the shape.
     *
     * @return the text box information
     */
    public abstract FormatProperties getTextBox();
}
