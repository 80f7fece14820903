/*
 * Gets and sets an integer position on the implementing object.
 */
package unnamed;

public interface Positioned {
    public int getPosition();

    public void setPosition(int position);
}
