package unnamed;

import java.util.ArrayList;

/**
 * One VML shape formula ("prod @0 21600 #1"): its operation (null when unknown) and its
 * operands, each an Operand, a ShapeVariable, or null when neither.
 */
public final class Equation {
    public FormulaOp operation;
    public Object[] operands;

    public static Equation parse(String text) {
        Equation equation = new Equation();
        ArrayList<Object> operands = new ArrayList<Object>();
        String[] parts = text.trim().split("[\\s,]+");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.length() == 0) {
                continue;
            }
            if (i == 0) {
                try {
                    equation.operation = FormulaOp.valueOf(part.toUpperCase());
                } catch (IllegalArgumentException e) {
                    equation.operation = null;
                }
                continue;
            }
            Object operand = ShapeVariable.forName(part);
            if (operand == null) {
                operand = Operand.parse(part);
            }
            operands.add(operand);
        }
        equation.operands = operands.toArray();
        return equation;
    }
}
