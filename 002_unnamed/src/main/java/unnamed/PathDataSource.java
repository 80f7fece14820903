/*
 * Loads shape data for an element type and evaluates it. loadData copies constants and formula
 * operations into one values array and decodes the command-code stream. resolveValue turns a
 * reference into a float: bound-derived built-ins below 48, plain constants, or formulas evaluated
 * recursively and cached. setSize and getSubpaths reset that cache, so results follow the current
 * size and any setValue changes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class PathDataSource extends PathSource {
    protected int[] sizes;
    /**
     * Keeps the constants as loaded; setValue only changes values.
     */
    protected int[] originals;
    protected Vector<PathPoint> commands;
    protected int[][] pointTable;
    protected int constantCount = 0;
    /**
     * Hides the PathSource field of the same name; resolveValue, getSubpaths and setSize in this
     * class use this map.
     */
    protected Map<Integer, Float> valueCache = new HashMap();
    protected boolean cacheEnabled = true;

    public PathDataSource() {
    }

    public PathDataSource(int elementType) {
        loadData(PathDataLoader.getShapeData(elementType));
    }

    private void loadData(PathData2 pathData2) {
        int[] constants = pathData2.constants;
        int[] operations = pathData2.operations;
        if (!(operations == null || constants == null)) {
            this.constantCount = constants.length;
            this.values = new int[this.constantCount + operations.length];
            this.originals = new int[this.constantCount];
            System.arraycopy(constants, 0, this.values, 0, this.constantCount);
            System.arraycopy(constants, 0, this.originals, 0, this.constantCount);
            System.arraycopy(operations, 0, this.values, this.constantCount, operations.length);
        }
        int[] sizeCounts = pathData2.sizeCounts;
        if (sizeCounts != null) {
            this.sizes = new int[sizeCounts.length];
            System.arraycopy(sizeCounts, 0, this.sizes, 0, sizeCounts.length);
        }
        // Constants must be copied before command codes are parsed, because readOperand reads
        // originals and values.
        int[] commands = pathData2.commandCodes;
        if (commands != null) {
            this.commands = new Vector<>();
            for (int i = 0; i < commands.length; i++) {
                // Each command occupies a fixed run of slots. Codes 1, 2, 4 and 5 use 6 slots:
                // code, operand reference, two units, controlX and controlY. Codes 3 and 6 use 9
                // slots with two operands. Any other code advances one slot.
                switch (pathData2.commandCodes[i]) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        SingleOperandCommand inst2 = new SingleOperandCommand(pathData2.commandCodes[i]);
                        readOperand(pathData2, i, inst2.operand);
                        inst2.controlX = pathData2.commandCodes[i + 4];
                        inst2.controlY = pathData2.commandCodes[i + 5];
                        i += 5;
                        this.commands.add(inst2);
                        break;
                    case 3:
                    case 6:
                        GroupState inst = new GroupState(pathData2.commandCodes[i]);
                        readOperand(pathData2, i, inst.fillStyle);
                        readOperand(pathData2, i + 3, inst.strokeStyle);
                        inst.controlX = pathData2.commandCodes[i + 7];
                        inst.controlY = pathData2.commandCodes[i + 8];
                        i += 8;
                        this.commands.add(inst);
                        break;
                }
            }
        }
        int[] boundsIndices = pathData2.boundsIndices;
        if (boundsIndices != null) {
            this.boundsIndices = new int[boundsIndices.length];
            System.arraycopy(boundsIndices, 0, this.boundsIndices, 0, boundsIndices.length);
        }
        int[][] pointTable = pathData2.pointTable;
        // Unlike the other arrays, the point table is copied without a null check, so shape data
        // must supply one.
        this.pointTable = new int[pointTable.length][];
        for (int k = 0; k < pointTable.length; k++) {
            this.pointTable[k] = new int[pointTable[k].length];
            System.arraycopy(pointTable[k], 0, this.pointTable[k], 0, pointTable[k].length);
        }
    }

    // Reads the operand that follows the command code at position i
    private void readOperand(PathData2 pathData2, int i, EffectParams effectParams) {
        // Operand references are offset by 48, the same base resolveValue uses; for example, a
        // reference of 50 reads slot 2. The index must fall inside the constants, since originals
        // holds only those.
        effectParams.index = pathData2.commandCodes[i + 1] - 48;
        effectParams.offset = this.originals[effectParams.index];
        effectParams.value = this.values[effectParams.index];
        effectParams.offsetUnit = pathData2.commandCodes[i + 2];
        effectParams.scaleUnit = pathData2.commandCodes[i + 3];
    }

    @Override // unnamed.PathSource
    public final PathData[] getSubpaths() {
        this.valueCache = new HashMap();
        return PathDataParser.parsePaths(this);
    }

    @Override // unnamed.PathSource
    public final int[][] getPointTable() {
        return this.pointTable;
    }

    @Override // unnamed.PathSource
    public final float resolveValue(int i) {
        int index = i - 48;
        // Indices below 48 are built-in values derived from the bounds
        if (i < 48) {
            return FormulaEvaluator.getSymbolicValue(i, this.bounds);
        }
        int raw = this.values[index];
        // Example: with 3 constants, reference 50 gives index 2 and returns that constant
        // directly, while reference 53 gives index 5, which is a formula.
        if (index < this.constantCount) {
            return raw;
        }
        Float f = this.valueCache.get(index);
        // A cached NaN counts as missing, so that formula is evaluated again on the next call.
        if (f == null || f.isNaN()) {
            // High 16 bits hold the operand count, low 16 bits the formula code
            int argStart = index + 1;
            float[] args = new float[raw >> 16];
            for (int k = 0; k < args.length; k++) {
                // Each operand slot holds another reference, so nested formulas resolve
                // depth-first and are cached along the way.
                args[k] = resolveValue(this.values[argStart + k]);
            }
            this.valueCache.put(Integer.valueOf(index), FormulaEvaluator.evaluateFormula(raw & 0xffff, args));
            f = this.valueCache.get(Integer.valueOf(index));
        }
        return f.floatValue();
    }

    @Override // unnamed.PathSource
    public final void setSize(float width, float height) {
        if (width != this.bounds.width() || height != this.bounds.height()) {
            this.bounds.right = this.bounds.left + width;
            this.bounds.bottom = this.bounds.top + height;
            this.valueCache = new HashMap();
        }
    }
}
