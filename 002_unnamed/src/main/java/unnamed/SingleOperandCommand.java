/*
 * Path command holding one operand that PathDataSource.readOperand fills.
 */
package unnamed;

public final class SingleOperandCommand extends PathPoint {
    public EffectParams operand = new EffectParams();

    public SingleOperandCommand(int code) {
        super(code);
    }
}
