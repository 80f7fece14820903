/*
 * Keeps lists that parsers fill in order and later read by position, so the index given to a
 * getter is the order of the matching add call. It also keeps one short-to-short map used as an
 * optional substitution table. Count methods report sizes only for fill styles, paragraph styles
 * and chart nodes. The index checks in the getters are Java assert statements, which run only when
 * assertions are enabled; otherwise Vector itself throws ArrayIndexOutOfBoundsException for an
 * index outside the list.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Shared state used while parsing the parts of a document
 */
public class ContextRegistry {

    private Map<Short, Short> shortMap = new HashMap<>();
    private Vector<Integer> indexList = new Vector<>();
    private Vector<Color3> fillStyles = new Vector<>();
    private Vector<BorderData> paragraphStyles = new Vector<>();
    private Vector<RecordStream> shapeNodes = new Vector<>();
    private Vector<Integer> valueList = new Vector<>();
    private Vector<ChartNode> chartNodes = new Vector<>();
    private Vector<PositionInfo2> positions = new Vector<>();
    private Vector<Integer> countList = new Vector<>();

    public final void addPosition(PositionInfo2 position) {
        positions.add(position);
    }

    public final int paragraphStyleCount() {
        return paragraphStyles.size();
    }

    public final int fillStyleCount() {
        return fillStyles.size();
    }

    public final int chartNodeCount() {
        return chartNodes.size();
    }

    public final void addParagraphStyle(BorderData style) {
        paragraphStyles.add(style);
    }

    public final void addFillStyle(Color3 style) {
        fillStyles.add(style);
    }

    public final void addChartNode(ChartNode node) {
        chartNodes.add(node);
    }

    /**
     * Returns the stored mapping if there is one, otherwise the input unchanged; e.g. after
     * putShortMapping(3, 7), mapShort(3) gives 7 and mapShort(4) gives 4.
     */
    public final Short mapShort(short value) {
        if (shortMap.containsKey(value)) {
            return shortMap.get(value);
        }
        return value;
    }

    /**
     * A second call with the same key replaces the earlier mapping.
     */
    public final void putShortMapping(short value, short value2) {
        shortMap.put(value, value2);
    }

    public final void addShapeNode(RecordStream node) {
        shapeNodes.add(node);
    }

    public final void addCount(int value) {
        countList.add(value);
    }

    public final int getCount(int index) {
        assert (index >= 0 && index < countList.size());
        return countList.get(index);
    }

    public final void addIndex(int value) {
        indexList.add(value);
    }

    public final int getIndex(int value) {
        assert (value >= 0 && value < indexList.size());
        return indexList.get(value);
    }

    public final Color3 getFillStyle(int index) {
        assert (index >= 0 && index < fillStyles.size());
        return fillStyles.get(index);
    }

    public final BorderData getParagraphStyle(int index) {
        assert (index >= 0 && index < paragraphStyles.size());
        return paragraphStyles.get(index);
    }

    public final void addValue(int value) {
        valueList.add(value);
    }

    /**
     * This getter has no assert, so an out-of-range index goes straight to Vector's own exception.
     */
    public final int getValue(int index) {
        return valueList.get(index);
    }

    public final RecordStream getShapeNode(int index) {
        assert (index >= 0 && index < shapeNodes.size());
        return shapeNodes.get(index);
    }

    public final ChartNode getChartNode(int index) {
        assert (index >= 0 && index < chartNodes.size());
        return chartNodes.get(index);
    }

    /**
     * Positions are returned in the order addPosition received them, with no range assert.
     */
    public final PositionInfo2 getPosition(int index) {
        return positions.get(index);
    }
}
