/*
 * Answers each view request either by delegating to the static lookups on PresentationCanvas or by
 * looking up a view by resource id on the shared Presentation instance, and builds the editor host
 * by wrapping the given view in a new PresentationCanvas.
 */
package unnamed;

import cn.norvavio.moffice.R;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CallbackView;
import cn.norvavio.moffice.presentation.ui.views.PptInputController;

/**
 * The default view factory, which looks the views up in the presentation
 * activity.
 */
public final class DefaultViewFactory implements ViewFactory {
	// methods ///////////////////////////////////////////////////////////////////

	@Override
	public final Object getPresentationView() {
		return PresentationCanvas.getPresentationView();
	}

	@Override
	public final Object getRulerView() {
		// The cast to CallbackView fails with a ClassCastException if the found view has another
		// type; an id missing from the current layout yields null, which the cast passes through.
		return (CallbackView) Presentation.getInstance().findViewById(R.id.presentation_context_view);
	}

	@Override
	public final Object getNoteView() {
		return (CallbackView) Presentation.getInstance().findViewById(R.id.presentation_amplitude_view);
	}

	@Override
	public final Object getThumbView() {
		return (CallbackView) Presentation.getInstance().findViewById(R.id.presentation_addition_view);
	}

	@Override
	public final Object getPanelView() {
		return (CallbackView) Presentation.getInstance().findViewById(R.id.presentation_draw_view);
	}

	@Override
	public final Object getMenuView() {
		return (CallbackView) Presentation.getInstance().findViewById(R.id.presentation_selection_view);
	}

	@Override
	public final Object getCallbackView() {
		return PresentationCanvas.getCallbackView();
	}

	@Override
	public final EditorHost createCanvas(final Object view) {
		// The caller must pass the view returned by getPresentationView, because any other type
		// makes this cast throw.
		return new PresentationCanvas((PptInputController) view);
	}
}
