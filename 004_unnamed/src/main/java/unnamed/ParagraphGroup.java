/*
 * Container that parses its children from the bytes after its 8-byte header and picks out children
 * by class: a TargetNode as the char style, a ValueListBox as the paragraph style, a SpacingAtom,
 * and an AtomListBox as extras.
 */
package unnamed;

public class ParagraphGroup extends ContainerBox{
	private TargetNode charStyle;
	private ValueListBox paragraphStyle;
	private SpacingAtom spacing;
	private AtomListBox extras;
	
	protected ParagraphGroup(DataReader reader,int start,int size) {
		this.children=PptRecord.readAll(reader,start+8,size-8);
		init();
	}
	
	protected ParagraphGroup(byte[] buffer,int start,int size) {
		this.children=PptRecord.parseAll(buffer,start+8,size-8);
		init();
	}
	
	/**
	 * When several children share a class, the last one assigned is kept. A class with no child
	 * leaves its getter returning null.
	 */
	private void init() {
		for(PptRecord r:children) {
			if(r instanceof TargetNode) {
				charStyle = (TargetNode)r;
			}else if(r instanceof ValueListBox) {
				paragraphStyle = (ValueListBox)r;
			}else if(r instanceof SpacingAtom) {
				spacing = (SpacingAtom)r;
			}else if(r instanceof AtomListBox) {
				extras = (AtomListBox)r;
			}
		}
	}
	
	@Override
	public final long getTypeId() {
		return 61738L;
	}
	
	public final TargetNode getCharStyle() {return charStyle;}
	
	public final ValueListBox getParagraphStyle() {return paragraphStyle;}
	
	public final SpacingAtom getSpacing() {return spacing;}
	
	public final AtomListBox getExtras() {return extras;}
}
