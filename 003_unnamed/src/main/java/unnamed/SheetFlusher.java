/*
 * Writes every rule block in the sheet's formula cache to the writer, in list order.
 */
package unnamed;

public final class SheetFlusher {
	private SheetFlusher() {
	}

	public static void flushRecords(Sheet sh, DataRecord writer) {
		CondFormatRuleList rules = sh.getFormulaCache();
		for (int i = 0; i < rules.size(); i++) {
			CfRuleBlock r = rules.getRule(i);
			r.writeTo(writer);
		}
	}
}
