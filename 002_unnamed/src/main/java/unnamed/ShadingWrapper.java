package unnamed;

import cn.norvavio.moffice.service.doc.Shading;

/**
 * Declares no members; concrete subclasses must implement ShadingSource.
 */
public abstract class ShadingWrapper extends Shading.a implements ShadingSource {
}
