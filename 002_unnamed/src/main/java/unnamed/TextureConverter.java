/*
 * Turns a texture preset into its integer value, mapping wdTextureNone to 65535.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.TextureIndex;

public final class TextureConverter {

	public static int getTextureValue(TextureIndex texturePreset) {
		return TextureIndex.wdTextureNone == texturePreset ? 65535 : texturePreset.getVal();
	}
}
