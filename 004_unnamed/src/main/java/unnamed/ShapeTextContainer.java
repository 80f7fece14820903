/*
 * Container that parses its children after its 8-byte header. It keeps the LockFlagsAtom, the
 * ParagraphGroup, and the value of a DataValueBox wrapped as a StringPropertyValue.
 */
package unnamed;

public class ShapeTextContainer extends ContainerBox{
	private ParagraphGroup paragraphGroup;
	private LockFlagsAtom lockFlags;
	private StringPropertyValue textValue;
	
	protected ShapeTextContainer(DataReader reader,int start,int size) {
		this.children=PptRecord.readAll(reader,start+8,size-8);
		init();
	}
	
	protected ShapeTextContainer(byte[] buffer,int start,int size) {
		this.children=PptRecord.parseAll(buffer,start+8,size-8);
		init();
	}
	
	/**
	 * Each matching child overwrites its field, so the last one in child order is kept. A class
	 * with no child leaves its getter returning null.
	 */
	private void init() {
		for(PptRecord r:children) {
			if(r instanceof LockFlagsAtom) {
				lockFlags = (LockFlagsAtom)r;
			}else if(r instanceof ParagraphGroup) {
				paragraphGroup = (ParagraphGroup)r;
			}else if(r instanceof DataValueBox) {
				textValue = new StringPropertyValue(((DataValueBox)r).getValue());
			}
		}
	}
	
	@Override
	public final long getTypeId() {
		return 61746L;
	}
	
	public final ParagraphGroup getParagraphGroup() {return paragraphGroup;}
	
	public final LockFlagsAtom getLockFlags() {return lockFlags;}
	
	public final StringPropertyValue getTextValue() {return textValue;}
}
