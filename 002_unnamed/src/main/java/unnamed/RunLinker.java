/*
 * Joins the shading of neighbouring runs in list order. Each run whose shading has a nonzero type
 * gets a start of yOffset plus half its descent and a scale of 5% of its font size, so font size
 * 12 gives 0.6. When the previous run's shading has the same type and the floating test matches,
 * the larger start and scale go into that earlier shading object, and the current run then shares
 * it.
 */
package unnamed;

public final class RunLinker {

	public static void linkRuns( final CircularList< TextRun4 > items ) {

		if (( items == null ) || ( items.isEmpty() == true )) {
			return;
		}

		CircularList.Cursor2< TextRun4 > iterator = items.iterator();
		TextRun4 chain = null;

		while ( iterator.isEnd() == false ) {
			final TextRun4 v = iterator.next();

			if (( v.shading != null ) && ( v.shading.type != 0 )) {
				v.shading.start = v.yOffset + ( v.getDescentValue() / 2.0f );
				v.shading.scale = v.getFontSize() * 5.0e-2f;

				if ( chain != null ) {
					if ( chain.shading != null ) {
						boolean groupFloating = isFloating(v);
						boolean lastFloating = isFloating(chain);
						boolean valid = false;

						if ( groupFloating && lastFloating ) {
							valid = v.getBaseline() == chain.getBaseline();
						} else {
							valid = !( groupFloating || lastFloating );
						}

						if ( valid == true && v.shading.type == chain.shading.type ) {
							// The chain's shading may already be shared by earlier runs, so the
							// maxima update the whole group.
							chain.shading.start = Math.max( chain.shading.start, v.shading.start );
							chain.shading.scale   = Math.max( chain.shading.scale,   v.shading.scale );

							v.shading = chain.shading;
						}
					}
				}
			}

			// Type 11 runs never become the chain, so a group can join across them.
			chain = ( v.getRunType() == 11 ) ? chain : v;
		}
	}

	/**
	 * Floating means a positive baseline, or baseline 0 on a raised or lowered (half-size) run. Runs
	 * merge only if both float on the same baseline or neither floats.
	 */
	private static boolean isFloating(TextRun4 run) {
		boolean groupFloating = run.getBaseline() > 0f;

		if (run.getBaseline() == 0f) {
			if (run.props != null && (run.props.isStrikethrough() || run.props.isUnderline())) {
				groupFloating = true;
			}
		}
		return groupFloating;
	}
}
