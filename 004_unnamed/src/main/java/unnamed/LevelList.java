/*
 * Container whose children, parsed from the bytes after its 8-byte header, are grouped into
 * entries. Each IndexAtom starts an entry, and up to two DataValueBox records right after it
 * supply that entry's bullet value and extra string value. init runs once, after children is set.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class LevelList extends ContainerBox{
	private List<LevelEntry> entries;
	
	protected LevelList(DataReader reader,int start,int size) {
		this.children=PptRecord.readAll(reader,start+8,size-8);
		init();
	}
	
	protected LevelList(byte[] buffer,int start,int size) {
		this.children=PptRecord.parseAll(buffer,start+8,size-8);
		init();
	}
	
	private void init() {
		entries = new LinkedList<LevelEntry>();
		
		PptRecord r;
		LevelEntry entry;
		int i=0;
		while(i<children.length) {
			r = children[i];
			if(r instanceof IndexAtom) {
				entry = new LevelEntry((IndexAtom)r);
				entries.add(entry);
			}else {
				// records that do not start an entry are skipped
				i++;
				continue;
			}
			
			// If the next child is not a DataValueBox, i stays on it, so the loop examines it next
			// and an IndexAtom there still opens its own entry. Past the end, r is null and the
			// loop ends.
			r = ++i<children.length?children[i]:null;
			if(r instanceof DataValueBox) {
				DataValueBox dv = (DataValueBox)r;
				int kind = dv.getKind();
				// Kind 0 makes this box the bullet value, typed by getType, and lets a second
				// DataValueBox follow as the extra value. Any other kind makes this box the extra
				// value alone. For example, [IndexAtom, kind-0 box, box, IndexAtom] yields two
				// entries, and only the first has both values.
				if(kind == 0) {
					int type = dv.getType();
					entry.bulletValue = (type==DataValueBox.KIND_NONE?new IntPropertyValue(dv.getValue())
								:type==DataValueBox.KIND_PAIR?new FloatPropertyValue(dv.getValue())
								:type==DataValueBox.KIND_SINGLE?new EnumPropertyValue(dv.getValue())
								:type==DataValueBox.KIND_TRIPLE?new StringPropertyValue(dv.getValue())
								:null);
							
					r = ++i<children.length?children[i]:null;
					if(r instanceof DataValueBox) {
						dv = (DataValueBox)r;
						entry.extraValue = new StringPropertyValue(dv.getValue());
						i++;
					}
				}else {
					entry.extraValue = new StringPropertyValue(dv.getValue());
					i++;
				}
			}
		}
	}
	
	@Override
	public final long getTypeId() {
		return 61759L;
	}
	
	public final List<LevelEntry> getEntries(){
		return entries;
	}
	
	public final class LevelEntry{
		PropertyValue2 bulletValue;
		StringPropertyValue extraValue;
		IndexAtom indexAtom;
		
		LevelEntry(IndexAtom indexAtom){
			this.indexAtom = indexAtom;
		}
		
		public final PropertyValue2 getBulletValue() {return bulletValue;}
		
		public final StringPropertyValue getExtraValue() {return extraValue;}
		
		public final IndexAtom getIndexAtom() {return indexAtom;}
	}
}
