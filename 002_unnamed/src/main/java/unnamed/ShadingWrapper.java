package unnamed;

import cn.norvavio.moffice.service.doc.Shading;

/**
 * The shading service type joined with undo recording (start before an edit, recordAction after
 * it); it declares no members of its own.
 */
public abstract class ShadingWrapper extends Shading.Stub implements UndoRecorder2 {
}
