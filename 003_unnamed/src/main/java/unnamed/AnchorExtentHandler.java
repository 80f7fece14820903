package unnamed;

/**
 * The size (ext cx, cy in EMU) of a drawing anchored at one cell (oneCellAnchor, as openpyxl
 * writes charts): gives the anchor's far corner in the units that PictureGoalHandler reads the
 * start offsets in (91440/128 EMU, 1024 to a column and 256 to a row).
 */
final class AnchorExtentHandler extends NoOpElementHandler {
    private ClientAnchor target;

    public final void onElement(int id, XmlNode node) {
        XmlNode cx = node.getChild(0x302c);
        XmlNode cy = node.getChild(0x302d);
        if (cx != null && cy != null) {
            long dx = target.getDx1() + cx.toLong() * 128 / 91440;
            long dy = target.getDy1() + cy.toLong() * 128 / 91440;
            target.setCol2(target.getCol1() + (int) (dx / 1024));
            target.setDx2((int) (dx % 1024));
            target.setRow2(target.getRow1() + (int) (dy / 256));
            target.setDy2((int) (dy % 256));
        }
    }

    public final void setTarget(ClientAnchor target) {
        this.target = target;
    }
}
