/*
 * Turns eight-byte encoded shape formulas into FormulaNode objects and computes their numeric
 * values. parse reads an operator word and three operand words from a given offset. The low 13
 * bits of the operator word pick an OperationType, and the top three bits decide which operands go
 * through operandText. operandText turns an operand into either a property value read from the
 * command or a "G"-prefixed reference to another formula. evaluate resolves each operand,
 * recursing through the guides map for "G" references and rounding every operand to an int before
 * applying the operation. It also tracks the nodes on the current recursion path, so a formula
 * that refers back to itself contributes ILLEGAL_RESULT instead of recursing forever.
 */
package unnamed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A class to implement the formula evaluator.
 */
public final class FormulaEvaluator3
{

    /* The result if illegal. */
    private static final double ILLEGAL_RESULT = 0;

    /**
     * Turns a flagged operand number into operand text. Numbers 327 to 334 are replaced by the
     * integer property of that number on the command, with 0 passed as the default. Numbers 1024
     * to 1151 become a guide reference, for example 1030 gives "G6". Any other number becomes "0".
     * evaluate later reads a leading "G" as a key into the guides map.
     */
    private static String operandText(int operandNumber, ChangeListener3 command) {
        String text = "0";

        if (327 <= operandNumber && operandNumber <= 334) {
            int x = PropertyUtils.getIntProperty(command, operandNumber, 0);
            text = x + "";
        } else if (1024 <= operandNumber && operandNumber <= 1151) {
            text = "G" + "" + (operandNumber - 1024);
        }

        return text;
    }

    /**
     * An enumeration to list the types of shape formula
     */
    private enum OperationType
    {
        /**
         * The divide-and-multiply type of shape formula.
         */
        DivideMultiplyOperation("*/", 7),

        /**
         * The add-and-subtract type of shape formula.
         */
        AddSubtractOperation("+-", 7),

        /**
         * The add-and-divide type of shape formula.
         */
        AddDivideOperation("+/", 6),

        /**
         * The if-else type of shape formula.
         */
        IfelseOperation("?:", 7),

        /**
         * The absolute type of shape formula.
         */
        AbsoluteOperation("abs", 4),

        /**
         * The arc-tan type of shape formula.
         */
        ArcTanOperation("at2", 6),

        /**
         * The cosine-arc-tan type of shape formula.
         */
        CosineArcTanOperation("cat2", 7),

        /**
         * The cosine type of shape formula.
         */
        CosineOperation("cos", 6),

        /**
         * The maximum type of shape formula.
         */
        MaximumOperation("max", 6),

        /**
         * The minimum type of shape formula.
         */
        MinimumOperation("min", 6),

        /**
         * The mod type of shape formula.
         */
        ModuloOperation("mod", 7),

        /**
         * The pin type of shape formula.
         */
        PinOperation("pin", 7),

        /**
         * The sine-arc-tan type of shape formula.
         */
        SineArcTanOperation("sat2", 7),

        /**
         * The sine type of shape formula.
         */
        SineOperation("sin", 6),

        /**
         * The square type of shape formula.
         */
        SquareOperation("sqrt", 7),

        /**
         * The tangent type of shape formula.
         */
        TangentOperation("tan", 6),

        /**
         * The literal value-type of shape formula.
         */
        LiteralValueOperation("val", 4),

        /**
         * The unknown type of shape formula.
         */
        UnKnowOperation("*/", 7)
        ;

        /**
         * Not a plain operand count: toText reads 4 as one operand, 6 as two and 7 as three.
         */
        private int arity;
        
        private String tag;

        OperationType(String operatorTag, int operandsCount)
        {
            arity = operandsCount;
            tag = operatorTag;
        }

        /**
         * Get the arity of the operation.
         */
        public final int getArity()
        {
            return arity;
        }

        public final String getTag() {
            return tag;
        }

    }

    /**
     * Represents a node.
     */
    static final class FormulaNode
    {

        /**
         * Top three bits of the operator word, stored by parse; bits 0, 1 and 2 match operands 0,
         * 1 and 2.
         */
        private int flags;

        private OperationType type;

        /**
         * Stays null until the first setOperand call creates three slots, so getOperands, toText
         * and evaluate expect parse to have filled it.
         */
        private String[] operands;


        public FormulaNode()
        {
        }

        public final OperationType getType()
        {
            return type;
        }

        public final String[] getOperands()
        {
            return operands;
        }

        /**
         * Returns the string represented the node.
         */
        public final String toText() {
            // Builds the tag followed by as many space-separated operands as the arity code
            // allows. For example, MaximumOperation with operands "G2", "5", "0" gives "max G2 5",
            // because arity 6 prints two operands.
            StringBuffer sb = new StringBuffer();
            sb.append(type.getTag());
            int arity = type.getArity();
            switch (arity) {
                case 4:
                    sb.append(" " + operands[0]);
                    break;
                case 6:
                    sb.append(" " + operands[0]);
                    sb.append(" " + operands[1]);
                    break;
                case 7:
                    sb.append(" " + operands[0]);
                    sb.append(" " + operands[1]);
                    sb.append(" " + operands[2]);
                    break;
                default:
                    break;
            }
            return sb.toString();
        }


        public final void setType(OperationType value)
        {
            type = value;
        }

        public final void setFlags(int value)
        {
            flags = value;
        }

        /**
         * The index must be 0, 1 or 2, since the lazily created array has three slots.
         */
        public final void setOperand(int index, String value)
        {
            if (operands == null) {
                operands = new String[3];
            }
            operands[index] = value;
        }
    }

    /**
     * Starts a fresh evaluation with no nodes in progress. guides is keyed by the number that
     * follows "G" in an operand.
     */
    public static double evaluate(Map<Integer, FormulaNode> guides, FormulaNode node)
    {
        return evaluate(guides, node, new HashSet<FormulaNode>());
    }

    /**
     * Returns ILLEGAL_RESULT when node is null (a guide missing from the map) or already in
     * inProgress, which breaks cycles such as G1 -> G2 -> G1. The node is removed again after its
     * switch, so the set holds only the current chain. A guide shared by two operands is therefore
     * evaluated twice rather than treated as a cycle.
     */
    private static double evaluate(Map<Integer, FormulaNode> guides, FormulaNode node, Set<FormulaNode> inProgress)
    {
        double result = ILLEGAL_RESULT;
        if(node != null && inProgress.add(node))
        {
            String[] operands = node.getOperands();
            // Every operand ends up as an int, so guide results are rounded with Math.round. All
            // cases below other than the trigonometric and square root ones are pure integer
            // arithmetic.
            int[] operandEvaluatedValues = new int[3];
            for(int i = 0; i < 3; i++)
            {
                // All three slots are read, so each operand must be non-null. Text that is neither
                // "G" plus digits nor a plain integer makes Integer.valueOf throw
                // NumberFormatException.
                if(operands[i].startsWith("G")) {
                    int index = Integer.valueOf(operands[i].substring(1));
                    FormulaNode currentNode = guides.get(index);
                    operandEvaluatedValues[i] = (int)Math.round(evaluate(guides, currentNode, inProgress));
                } else{
                    operandEvaluatedValues[i] = Integer.valueOf(operands[i]);
                }
            }
            switch (node.getType()) {
                case DivideMultiplyOperation:
                    // Integer multiply, then integer divide: 7, 3, 2 gives 21 / 2 = 10, not 10.5.
                    // A zero third operand throws ArithmeticException.
                    result = operandEvaluatedValues[0] * operandEvaluatedValues[1] / operandEvaluatedValues[2];
                    break;
                case AddSubtractOperation:
                    result = operandEvaluatedValues[0] + operandEvaluatedValues[1] - operandEvaluatedValues[2];
                    break;
                case AddDivideOperation:
                    // Integer average truncated toward zero: 3 and 4 give 3.
                    result = (operandEvaluatedValues[0] + operandEvaluatedValues[1]) / 2;
                    break;
                case LiteralValueOperation:
                    result = operandEvaluatedValues[0];
                    break;
                case IfelseOperation:
                    // A strictly positive first operand selects the second; zero or negative
                    // selects the third.
                    result = operandEvaluatedValues[0] > 0 ? operandEvaluatedValues[1] : operandEvaluatedValues[2];
                    break;
                case AbsoluteOperation:
                    result = operandEvaluatedValues[0] > 0 ? operandEvaluatedValues[0] : -operandEvaluatedValues[0];
                    break;
                case ArcTanOperation:
                    // Math.atan2 takes y first, so the second operand is y and the first is x; the
                    // result is in radians.
                    result = Math.atan2(operandEvaluatedValues[1], operandEvaluatedValues[0]);
                    break;
                case CosineArcTanOperation:
                    // Scales the first operand by the cosine of the angle of the point (x =
                    // second, y = third): 10, 3, 4 gives 10 * 3/5 = 6.
                    result = operandEvaluatedValues[0] * Math.cos(Math.atan2(operandEvaluatedValues[2], operandEvaluatedValues[1]));
                    break;
                case CosineOperation:
                    // The second operand goes straight to Math.cos, which works in radians.
                    result = operandEvaluatedValues[0] * Math.cos(operandEvaluatedValues[1]);
                    break;
                case MaximumOperation:
                    result = operandEvaluatedValues[0] > operandEvaluatedValues[1] ? operandEvaluatedValues[0] : operandEvaluatedValues[1];
                    break;
                case MinimumOperation:
                    result = operandEvaluatedValues[0] > operandEvaluatedValues[1] ? operandEvaluatedValues[1] : operandEvaluatedValues[0];
                    break;
                case ModuloOperation:
                    // Square root of the sum of the squares of all three operands: 3, 4, 0 gives
                    // 5.
                    result = Math.sqrt(operandEvaluatedValues[0] * operandEvaluatedValues[0] + operandEvaluatedValues[1] * operandEvaluatedValues[1] + operandEvaluatedValues[2] * operandEvaluatedValues[2]);
                    break;
                case PinOperation:
                    // If the first operand exceeds the second, the first is returned; otherwise
                    // the second is capped at the third. 10, 20, 15 gives 15; 30, 20, 15 gives 30.
                    result = operandEvaluatedValues[0] > operandEvaluatedValues[1] ? operandEvaluatedValues[0] : operandEvaluatedValues[1] > operandEvaluatedValues[2] ? operandEvaluatedValues[2] : operandEvaluatedValues[1];
                    break;
                case SineArcTanOperation:
                    // Sine counterpart of the cosine case: 10, 3, 4 gives 10 * 4/5 = 8.
                    result = operandEvaluatedValues[0] * Math.sin(Math.atan2(operandEvaluatedValues[2], operandEvaluatedValues[1]));
                    break;
                case SineOperation:
                    result = operandEvaluatedValues[0] * Math.sin(operandEvaluatedValues[1]);
                    break;
                case SquareOperation:
                    // Only the first operand is used; a negative value gives NaN.
                    result = Math.sqrt(operandEvaluatedValues[0]);
                    break;
                case TangentOperation:
                    result = operandEvaluatedValues[0] * Math.tan(operandEvaluatedValues[1]);
                    break;
                default:
                    // Reached by UnKnowOperation, which parse assigns to every operator code it
                    // does not map.
                    result = ILLEGAL_RESULT;
            }
            inProgress.remove(node);
        }

        return result;
    }

    /**
     * Parse the bytes array into a node.
     * @param bytes
     *            The array to parse.
     * @param start
     *            The start position.
     * @return The formula node, or null if the array is empty.
     */
    public static FormulaNode parse(ChangeListener3 command, byte[] bytes, int start) {

        // An empty array gives null. Otherwise four 16-bit words are read, at start, start + 2,
        // start + 4 and start + 6.
        if (bytes.length == 0) return null;

        FormulaNode n2 = new FormulaNode();

        // The low 13 bits select the operation and the top three bits are the operand flags. For
        // example, 0x2005 gives code 5 (MaximumOperation) and flags 1, so only operand 0 goes
        // through operandText.
        int operator = ByteUtil.readUnsignedShort(bytes, start);

        OperationType type = OperationType.UnKnowOperation;

        // Codes 14, 15 and anything above 16 keep UnKnowOperation; no code maps to
        // LiteralValueOperation here.
        switch (operator & 0x1fff) {
            case 0:
                type = OperationType.AddSubtractOperation;
                break;
            case 1:
                type = OperationType.DivideMultiplyOperation;
                break;
            case 2:
                type = OperationType.AddDivideOperation;
                break;
            case 3:
                type = OperationType.AbsoluteOperation;
                break;
            case 4:
                type = OperationType.MinimumOperation;
                break;
            case 5:
                type = OperationType.MaximumOperation;
                break;
            case 6:
                type = OperationType.IfelseOperation;
                break;
            case 7:
                type = OperationType.ModuloOperation;
                break;
            case 8:
                type = OperationType.ArcTanOperation;
                break;
            case 9:
                type = OperationType.SineOperation;
                break;
            case 10:
                type = OperationType.CosineOperation;
                break;
            case 11:
                type = OperationType.CosineArcTanOperation;
                break;
            case 12:
                type = OperationType.SineArcTanOperation;
                break;
            case 13:
                type = OperationType.SquareOperation;
                break;
            case 16:
                type = OperationType.TangentOperation;
                break;
        }
        n2.setType(type);

        int flags = operator >> 13;
        n2.setFlags(flags);

        int operand = ByteUtil.readUnsignedShort(bytes, start + 2);
        // A set flag bit sends the raw word through operandText, giving a property value or a
        // guide reference. A clear bit keeps the word as a decimal literal, so 1030 stays "1030"
        // rather than becoming "G6".
        if ((flags & 0x1) > 0) {
            n2.setOperand(0, operandText(operand, command));
        } else {
            n2.setOperand(0, String.valueOf(operand));
        }

        operand = ByteUtil.readUnsignedShort(bytes, start + 4);
        if ((flags & 0x2) > 0) {
            n2.setOperand(1, operandText(operand, command));
        } else {
            n2.setOperand(1, String.valueOf(operand));
        }

        operand = ByteUtil.readUnsignedShort(bytes, start + 6);
        if ((flags & 0x4) > 0) {
            n2.setOperand(2, operandText(operand, command));
        } else {
            n2.setOperand(2, String.valueOf(operand));
        }

        return n2;
    }
}
