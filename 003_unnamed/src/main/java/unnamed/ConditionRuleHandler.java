/*
 * Collects up to two operands of a filter condition and writes them as one combined comparison
 * rule for its column when the element ends. The first operand child fills value1 and operator1
 * and clears firstPass; each later operand child overwrites value2 and operator2. onEnd writes
 * only if at least one operand arrived, and afterwards init resets the operators and the combine
 * mode.
 */
package unnamed;

public final class ConditionRuleHandler extends NoOpElementHandler
{
	private OperandHandler operandHandler;
	private ColumnRuleWriter ruleWriter;
	private int columnIndex = 0;
	private Criterion.Operator operator1;
	private Criterion.Operator operator2;
	private CombinedRule.Operator combineMode;
	private boolean firstPass = true;
	private String value1 = "";
	private String value2 = "";
	
	public ConditionRuleHandler(ColumnRuleWriter ruleWriter, int columnIndex)
	{
		this.ruleWriter = ruleWriter;
		this.columnIndex = columnIndex;
		operandHandler = new OperandHandler();
		init();
	}
	
	private void init()
	{
		firstPass = true;
		operator1 = Criterion.Operator.NONE;
		operator2 = Criterion.Operator.NONE;
		// OR is the default; onElement switches to AND only when the 4116 child reads true.
		combineMode = CombinedRule.Operator.OR;
	}
	
	public final void onElement(int id, XmlNode node)
	{
		XmlNode andNode = node.getChild(4116);
		if(andNode != null && andNode.toBoolean())
		{
			combineMode = CombinedRule.Operator.AND;
		}
	}
	
	public final void onEnd(int id)
	{
		if(!firstPass)
		{
			// A condition whose first operand had no operator is written as EQUAL.
			if(operator1 == Criterion.Operator.NONE)
				operator1 = Criterion.Operator.EQUAL;
			ruleWriter.addCompareRule(columnIndex,operator1,value1,combineMode,operator2,value2);
			init();
		}
	}
	
	public final ElementListener onChild(int id)
	{
		// Every 4115 child reuses the same handler, so the order of the operand children decides
		// which slot each one fills.
		return id == 4115 ? operandHandler : null;
	}
	
	private final class OperandHandler extends NoOpElementHandler
	{
		public final void onElement(int id, XmlNode node)
		{
			
			if(firstPass)
			{
				XmlNode valueNode = node.getChild(4114);
				if(valueNode != null)
				{
					value1 = valueNode.toString();
				}
				XmlNode operatorNode = node.getChild(4117);
				if(operatorNode != null)
				{
					// An unknown name yields null from the lookup, and that null is stored as it
					// is.
					operator1 = ComparisonOperators.parseOperator(operatorNode.toString());
				}
				firstPass = false;
			}
			else
			{
				XmlNode valueNode = node.getChild(4114);
				if(valueNode != null)
				{
					value2 = valueNode.toString();
				}
				XmlNode operatorNode = node.getChild(4117);
				if(operatorNode != null)
				{
					operator2 = ComparisonOperators.parseOperator(operatorNode.toString());
				}
			}
		}
	}
}
