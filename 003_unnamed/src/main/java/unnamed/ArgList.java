/*
 * Exposes a formula's name, its argument tokens and whether it accepts a variable number of
 * arguments.
 */
package unnamed;

public interface ArgList {
	
	boolean hasArguments();
	
	FormulaToken[] getArguments();

	boolean isVarArgs();
	
	String getName();
		
	
}
