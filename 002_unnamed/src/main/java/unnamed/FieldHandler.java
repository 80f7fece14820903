/*
 * Contract for field handlers: apply binds a field range, its source view and an argument, after
 * which the result is read either as text or as a span.
 */
package unnamed;

public interface FieldHandler
{
    public void apply(FieldLayer.FieldRange range, DocumentView source, Object argument);
    public String getResultString();
    public Span getResultRange();
}
