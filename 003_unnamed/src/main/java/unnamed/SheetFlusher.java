package unnamed;

public final class SheetFlusher {
	private SheetFlusher() {
	}

	public static void flushRecords(Sheet sh, DataRecord writer) {
		CondFormatRuleList rules = sh.getFormulaCache();
		for (int i = 0; i < rules.size(); i++) {
			CondFormatRule r = rules.getRule(i);
			r.writeTo(writer);
		}
	}
}
