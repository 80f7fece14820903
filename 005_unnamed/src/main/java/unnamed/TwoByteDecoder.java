/*
 * Packs the low bytes of each pair of chars into one char, high byte first. An odd final byte
 * becomes a char of its own; for example, 0x01 0x41 gives 0x0141.
 */
package unnamed;

final class TwoByteDecoder extends TextDecoder{
	
	@Override
	public final String decodeText(String characters) {
		int entries = characters.length(); 
		int length = ((entries+1)/2) ;
		
		StringBuilder buffer = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char ch = (char)(characters.charAt(i*2) & 0xff);
			if (i*2+1 < entries) {
				ch = (char)(ch << 8 | (characters.charAt((i*2)+1) & 0xff));
			}
			buffer.append(ch);
		}
		return buffer.toString();
	}
}
