/*
 * Evaluates formula tokens for one cell through a shared EvalResult engine.
 */
package unnamed;

public final class WorkbookFacade {
    Workbook4 context;
    EvalResult engine;

    public WorkbookFacade(Workbook4 context) {
        this.context = context;
        this.engine = new EvalResult(context);
    }

    public final Value evaluate(int sheetIndex, int row, int column, FormulaToken[] tokens) {
        // A new context on each call carries the sheet, row and column, and resolve uses that same
        // context.
        EvalContext evalContext = new EvalContext(this.engine, this.context, sheetIndex, row, column);
        return EvalResult.resolve(this.engine.evaluate(evalContext, tokens), evalContext);
    }
}
