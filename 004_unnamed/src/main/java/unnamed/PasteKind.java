/*
 * Seven results that getPasteKind returns to say how content pastes.
 */
package unnamed;

public enum PasteKind{
	  None,
      Text,
      RichText,
      Sp,
      Pic,
      PlaceHolder,
      NotPaste
}
