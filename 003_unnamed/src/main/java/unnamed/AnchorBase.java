/*
 * Holds the four edge offsets dx1, dy1, dx2 and dy2 that both anchor types share. They are zero
 * after the no-argument constructor and are stored as given otherwise. The setters here store any
 * int without a check; ClientAnchor.setAll adds range checks, and both subclasses compare these
 * fields in equals.
 */
package unnamed;

public abstract class AnchorBase implements ItemPaint {

    //左侧偏移，默认为0
    int dx1;
    //上部偏移，默认为0
    int dy1;
    //右侧偏移，默认为0
    int dx2;
    //下部偏移，默认为0
    int dy2;

    //创建锚点
    public AnchorBase() {
    }

    //创建锚点
    public AnchorBase(int dx1, int dy1, int dx2, int dy2) {
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    public final int getDx1() {
        return dx1;
    }

    public final int getDy1() {
        return dy1;
    }

    public final int getDy2() {
        return dy2;
    }

    public final int getDx2() {
        return dx2;
    }

    public final void setDx1(int i) {
        this.dx1 = i;
    }

    public final void setDy1(int i) {
        this.dy1 = i;
    }

    public final void setDy2(int i) {
        this.dy2 = i;
    }

    public final void setDx2(int i) {
        this.dx2 = i;
    }
}
