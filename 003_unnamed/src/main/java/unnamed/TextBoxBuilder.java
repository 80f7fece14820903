/*
 * Extends the symbol builder for CellShapes. It ensures a Cell4 record exists, turns off
 * auto-fill, inserts a ClientTextRecord into the client data, and replaces several of the
 * inherited shape properties with text-box values.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TextBoxBuilder extends SymbolBuilder {
    /**
     * Either the shape's own cell record or one built from the shape's column, row, visibility and
     * text, with null text stored as empty.
     */
    private Cell4 cellRecord;

    TextBoxBuilder(CellShape gbObj, int shapeId) {
        super(gbObj, shapeId);
        this.cellRecord = gbObj.getCell();
        if (this.cellRecord == null) {
            Cell4 cell = new Cell4();
            cell.setColumn(gbObj.getColumn());
            cell.setRow(gbObj.getRow());
            cell.setFlags(gbObj.isVisible() ? (short) 2 : (short) 0);
            cell.setShapeId(shapeId);
            cell.setText(gbObj.getCellText() == null ? "" : gbObj.getCellText());
            this.cellRecord = cell;
        }
        ClientDataRecord cd = getClientData();
        List<ClientEntry> items = cd.getSubRecords();
        int toInsert = 0;
        // Auto-fill is turned off, and the text record goes right after the last CommonObjectData
        // entry, or at index 1 if there is none.
        for (int i = 0; i < items.size(); i++) {
            ClientEntry item = items.get(i);
            if (item instanceof CommonObjectData) {
                ((CommonObjectData) item).setAutoFill(false);
                toInsert = i;
            }
        }
        // With the two-entry list from SymbolBuilder, this lands between the CommonObjectData and
        // the ClientEnd.
        cd.insert(toInsert + 1, new ClientTextRecord());
    }

    @Override
    protected final int fillProperties(ShapeBase2 shape, ChangeListener3 forBuild) {
        super.fillProperties(shape, forBuild);
        List props = forBuild.getProperties();
        if (props == null) {
            return 0;
        }
        Iterator it = props.iterator();
        while (it.hasNext()) {
            switch (((ShapeProperty) it.next()).getPropertyNumber()) {
                case 129:
                case 130:
                case 131:
                case 132:
                case 387:
                case 448:
                case 959:
                    it.remove();
                    break;
            }
        }
        CellShape cellShape = (CellShape) shape;
        forBuild.add(new IntProperty((short) 387, 134217808));
        forBuild.add(new IntProperty((short) 385, 134217808));
        forBuild.add(new IntProperty((short) 959, cellShape.isVisible() ? 655360 : 655362));
        forBuild.add(new IntProperty((short) 575, 196611));
        forBuild.add(new IntProperty((short) 513, 0));
        forBuild.finish();
        // Unlike the base method, this returns the final size of the property list, or 0 when the
        // list is null.
        return forBuild.getProperties().size();
    }
}
