/*
 * Container that derives a version from the first header short and parses its children from the
 * bytes after the 8-byte header. It keeps the last TransitionAtom as timing and the last
 * TargetNode as content.
 */
package unnamed;

public class SlideContainer extends ContainerBox{
		public static short TYPE_ONE = 0x1,TYPE_TWO = 0x2,TYPE_THREE = 0x3, TYPE_FOUR = 0x4,TYPE_FIVE = 0x5,TYPE_SIX = 0x6;

	private short version;
	private TransitionAtom timing;
	private TargetNode content;

	public SlideContainer(DataReader reader,int start,int size){
		// The short is shifted right by four and then incremented, so a header value of 0x0010
		// gives version 2.
		this.version = (short)((reader.readShort()>>4)+1);
		// Together with the 2-byte readShort, this passes the whole 8-byte header, so the children
		// are read from the body.
		reader.skip(6);
		this.children=PptRecord.readAll(reader,start+8,size-8);

		for(PptRecord r:children) {
			if(r instanceof TransitionAtom) {
				this.timing=(TransitionAtom)r;
			}else if(r instanceof TargetNode) {
				this.content=(TargetNode)r;
			}
		}
	}

	protected SlideContainer(byte[] buffer,int start,int size){
		this.version = (short)((ByteUtil.readShort(buffer, start)>>4)+1);
		this.children=PptRecord.parseAll(buffer,start+8,size-8);

		for(PptRecord r:children) {
			if(r instanceof TransitionAtom) {
				this.timing=(TransitionAtom)r;
			}else if(r instanceof TargetNode) {
				this.content=(TargetNode)r;
			}
		}
	}

	@Override
	public final long getTypeId() {
		return 61733L;
	}

	public final short getVersion() {
		return version;
	}

	public final TransitionAtom getTiming() {
		return timing;
	}

	public final TargetNode getContent() {
		return content;
	}
}
