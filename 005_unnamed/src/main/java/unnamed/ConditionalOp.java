/*
 * Render command that tests the source operation's data against SignatureCheck.SIGNATURE, then
 * draws that source through the context's matched or unmatched path.
 */
package unnamed;

import android.graphics.RectF;

import java.io.IOException;

final class ConditionalOp
	extends RenderCommand
{
	Operation source;
	
	public ConditionalOp(final Operation source) {
		super();
		this.source = source;
	}
	
	@Override
	public final RectF apply(final RenderContext context) {
		// Starts false, so a failed read falls through to drawUnmatched.
		boolean evaluate = false;
        
        try {
            evaluate = SignatureCheck.matches(
                this.source.getData(),
                SignatureCheck.SIGNATURE
            );
        } catch (IOException e) {
            RenderCommand.class.getSimpleName();
        }
		return (
			evaluate
			? context.drawMatched(this.source)
			: context.drawUnmatched(this.source)
		);
	}
}
