package unnamed;

/**
 * A text run that also carries a field ID and a formula.
 */
public abstract class FieldRun extends TextRun7
{
  /**
   * Field ID
   */
  public abstract Integer getFieldId();

  /**
   * Field starting formula
   */
  public abstract String getFormula();
}
