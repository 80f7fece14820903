/*
 * Container that parses its children after its 8-byte header. It keeps the last PropertyAtom,
 * ParagraphGroup and LevelList, plus up to three string values taken from DataValueBox children
 * according to their kind.
 */
package unnamed;

public class TextStyleContainer extends ContainerBox{
	private PropertyAtom props;
	private ParagraphGroup ruler;
	private LevelList levels;
	private StringPropertyValue firstValue, secondValue, thirdValue;
	
	protected TextStyleContainer(DataReader reader,int start,int size) {
		this.children=PptRecord.readAll(reader,start+8,size-8);
		init();
	}
	
	protected TextStyleContainer(byte[] buffer,int start,int size) {
		this.children=PptRecord.parseAll(buffer,start+8,size-8);
		init();
	}
	
	private void init() {
		for(PptRecord r:children) {
			if(r instanceof PropertyAtom) {
				props = (PropertyAtom)r;
			}else if(r instanceof ParagraphGroup) {
				// The ParagraphGroup child is the one exposed through getRuler.
				ruler = (ParagraphGroup)r;
			}else if(r instanceof LevelList) {
				levels = (LevelList)r;
			}else if(r instanceof DataValueBox) {
				DataValueBox dv = (DataValueBox)r;
				int kind = dv.getKind();
				// Kinds 1, 2 and 3 fill the first, second and third value, and any other kind is
				// ignored. A later box of the same kind replaces an earlier one.
				if(kind == 1) firstValue = new StringPropertyValue(dv.getValue());
				else if(kind == 2) secondValue = new StringPropertyValue(dv.getValue());
				else if(kind == 3) thirdValue = new StringPropertyValue(dv.getValue());
			}
		}
	}
	
	@Override
	public final long getTypeId() {
		return 61739L;
	}
	
	public final LevelList getLevels() {return levels;}
	
	public final ParagraphGroup getRuler() {return ruler;}
	
	public final PropertyAtom getProps() {return props;}
	
	public final StringPropertyValue getFirstValue() {return firstValue;}
	
	public final StringPropertyValue getSecondValue() {return secondValue;}
	
	public final StringPropertyValue getThirdValue() {return thirdValue;}
	
}
