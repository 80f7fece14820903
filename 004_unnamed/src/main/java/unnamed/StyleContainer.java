/*
 * Container that parses its children after its 8-byte header and keeps the last ColorSchemeAtom
 * and the last ParagraphGroup among them. A getter returns null when its class has no child.
 */
package unnamed;

public class StyleContainer extends ContainerBox{
	private ColorSchemeAtom colorScheme;
	private ParagraphGroup paragraphGroup;
	
	protected StyleContainer(DataReader reader,int start,int size) {
		this.children=PptRecord.readAll(reader,start+8,size-8);
		init();
	}
	
	protected StyleContainer(byte[] buffer,int start,int size) {
		this.children=PptRecord.parseAll(buffer,start+8,size-8);
		init();
	}
	
	/**
	 * Both constructors call this only after children is set, because it scans that array.
	 */
	private void init() {
		for(PptRecord r : children) {
			if(r instanceof ColorSchemeAtom) {
				colorScheme = (ColorSchemeAtom)r;
			}else if(r instanceof ParagraphGroup) {
				paragraphGroup = (ParagraphGroup)r;
			}
		}
	}
	
	@Override
	public final long getTypeId() {
		return 61740L;
	}
	
	public final ColorSchemeAtom getColorScheme() {return colorScheme;}
	
	public final ParagraphGroup getParagraphGroup() {return paragraphGroup;}
}
