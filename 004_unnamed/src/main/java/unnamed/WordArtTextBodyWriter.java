/*
 * Converts a WordArt shape's text property into a txBody. The text is first decoded and split at
 * paired line breaks, which also sets the two start/end fields. A bodyPr is then written with
 * wrap, anchor and direction settings. When the record and its WordArt property are present, the
 * method also writes a prstTxWarp with adjust guides and a 3D scene, then one text run per span
 * between break positions. extractTextAndBreaks must run before the run loop, because that loop
 * reads the fields it sets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class WordArtTextBodyWriter extends PresetShapeBase{
	/**
	 * Set to 1 by extractTextAndBreaks and read by the run loop to decide how the first and last
	 * spans are trimmed.
	 */
	private int startsWithBreak = 0;
	private int endsWithBreak = 0;
	
	public WordArtTextBodyWriter(final NodeTree shape, PptContext geometry) {
		super(shape);
        this.geometry = geometry;
	}

	public WordArtTextBodyWriter(final NodeTree shape) {
		super(shape);
	}

	private String extractTextAndBreaks(final BinaryProperty text, List<Integer> breaks) {
		String content = null;
		StringBuffer clearText = null;
		if (text != null) {
			final byte[] bytes = text.getBytes();
			// Null or odd-length data returns null. The break list and the two flags are left
			// untouched in that case.
			if (bytes == null || bytes.length % 2 == 1) return content;
			clearText = new StringBuffer();
			this.startsWithBreak = 0;
			this.endsWithBreak = 0;
            // The final 2 bytes are not read, so textLen counts only the characters before them.
            final int textLen = (bytes.length - 2) / 2;

            int numBreaks = 0;
            for(int i = 0; i < bytes.length - 2; i += 2) {
                final char c = (char) ByteUtil.readShort(bytes, i);
                clearText.append(c);
                // Both \r and \n add to one counter that is never cleared by other characters. A
                // break is therefore recorded at every second break character, whatever lies
                // between them.
                if(c == '\r')
                	numBreaks++;
                else if(c == '\n')
                	numBreaks++;
                if(numBreaks == 2){
                	if( i == 1 )
                		this.startsWithBreak = 1;
                	else if( i / 2 == textLen - 1)
                		this.endsWithBreak = 1;
                    // The recorded position is the character index of the second break character.
                    // For example, in "AB\r\nCD" the \n at byte 6 gives index 3.
                    breaks.add(Integer.valueOf(i / 2));
                    numBreaks = 0;
                }
            }
            // The list is bracketed with index 0 and textLen-1 unless a break already covers that
            // end. For "AB\r\nCD" (textLen 6) the list becomes [0, 3, 5].
            if(this.startsWithBreak == 0){
            	breaks.add(0, Integer.valueOf(0));
            }
            if(this.endsWithBreak == 0){
            	breaks.add(Integer.valueOf(textLen-1));
            }
		} 
        return clearText == null ? content : clearText.toString();
	}
	/**
	 * Write the Word Art body below the provided parent node.
	 * 
	 * @param pptRecord
	 * @param mods
	 * @param parent
	 * @param attributes
	 */
	public final void writeWordArtBody(ShapeRecord3 pptRecord, ChangeListener3 mods, EndNode parent, ChangeSink attributes) {
        // Property 0xc0 holds the text and 0xff gates the WordArt section below.
        IntProperty wordIntProperty = (IntProperty) mods.getPropertyValue(0xff);
        BinaryProperty textByteChange = (BinaryProperty) (Object) mods.getPropertyValue(0xc0);
        IntProperty scene3d = (IntProperty) mods.getPropertyValue(0x2bf);
        List<Integer> breaks = new ArrayList<Integer>();
        String clearText = extractTextAndBreaks( textByteChange, breaks);
        NodeIndex internalBodyIndex = new NodeIndex(parent);
        ElementNode internalBody = shape.appendElement(internalBodyIndex, OfficeXmlElement.P2006_TXBODY);
        internalBodyIndex.movePreviousNode();
        EndNode internalBodyNode = internalBody.getEndNode();
        ElementNode bodyPr = shape.appendElement(internalBodyIndex, OfficeXmlElement.A2006_BODYPR);
        bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP, Shadow.NONE);
        IntProperty anchor = (IntProperty) mods.getPropertyValue(135);
        if (anchor != null) {
            final int anchorType = anchor.getValue();
            // Values 0/3 map to top, 1/4 to center and 2/5 to bottom. The second switch sets
            // anchorCtr to false for 0 and 2 and to true for 3–5. Value 1 sets no anchorCtr, and
            // any other value sets neither attribute.
            switch (anchorType) {
            case 0:
            case 3:
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, VAlign.T);
                break;

            case 1:
            case 4:
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, VAlign.CTR);
                break;

            case 2:
            case 5:
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, VAlign.B);
                break;
            }
            
            switch (anchorType) {
            case 0:
            case 2:
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR, false);
                break;

            case 3:
            case 4:
            case 5:
            	bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR, true);
                break;
            }
        }

        // Without the record or the 0xff property, only txBody and bodyPr are written, with no
        // warp, guides or text.
        if (pptRecord != null && wordIntProperty != null) {
            bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_FROMWORDART, 1);
        	TextBoxWriter tw = new TextBoxWriter(shape, geometry);
            // Flag bit 13 selects vertical text: eaVert when the text is East Asian or Arabic,
            // wordArtVert otherwise.
            boolean rotationFlag = PropertyUtils.getFlagBit(wordIntProperty, 13);
            if(rotationFlag){
            	if(PropertyUtils.isEastAsianOrArabic(clearText))
            		bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT, TextDirection.EAVERT);
            	else
            		bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT, TextDirection.WORDATRVERT);
            }
            // The preset number is the record options shifted right by 4, so options 0x882 give
            // 0x88.
            final int preFormat = pptRecord.getOptions() >> 4;
            String preset = getPresetName(preFormat);
            // spcFirstLastPara is written only for presets 0x90 and 0x92.
            boolean sfl = false;
            switch(preFormat){
            case 0x90: case 0x92:  
            	sfl = true; break;
            default: break;
            }
            if(sfl)
            	bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_SPCFIRSTLASTPARA, 1);
            internalBodyIndex.movePreviousNode();
            ElementNode prstTxWarp = shape.appendElement(internalBodyIndex, OfficeXmlElement.A2006_PRSTTXWARP); 
            prstTxWarp.setProperty(OoxmlPropertyTag.PR_A2006_PRSTTXWARP_PRST, TextEffect.fromTag(preset));
            internalBodyIndex.movePreviousNode();
            ElementNode aVLst = shape.appendElement(internalBodyIndex, OfficeXmlElement.A2006_AVLST);
            ShapeAdjustConverter2.getAdjustNum(preFormat);
            ParamMap adjustList = new ParamMap();
            IntProperty[] shapeAdjusts = PropertyUtils.getAdjustValues(mods);
			// default adjust values of the WordArt presets
			int[] wordart = new int[1];
			int[] w = null;
			switch(preFormat){
			case 0x88: case 0x8a: wordart[0] = 0x2A30; w = wordart; break;
			case 0x89: wordart[0] = 0x12c0; w = wordart; break;
			case 0x8d: wordart[0] = 0x3f48; w = wordart; break;
			case 0x8e: wordart[0] = 0x34bc; w = wordart; break;
			case 0x90:
			case 0x93: wordart[0] = 0xb40000; w = wordart; break;
			case 0x98: case 0x99: wordart[0] = 0x24af; w = wordart; break;
			case 0x9a: case 0x9b: case 0xad: case 0xae: wordart[0] = 0x2580; w = wordart; break;
			case 0x9c:
			case 0x9f: wordart[0] = 0x0af9; wordart = new int[]{0x0af9,0x2A30}; w = wordart; break;
			case 0x9e: wordart[0] = 0x057c; wordart = new int[]{0x057c,0x2A30}; w = wordart; break;
			case 0xa0: wordart[0] = 0x0b81; w = wordart; break;
			case 0xa1: wordart[0] = 0x0fd2; w = wordart; break;
			case 0xa2: wordart[0] = 0x2CD3; w = wordart; break;
			case 0xa3: wordart[0] = 0x4086; w = wordart; break;
			case 0xa5: wordart[0] = 0x278D; w = wordart; break;
			case 0xa6:
			case 0xa7: wordart[0] = 0x17a6; w = wordart; break;
			case 0xa8:
			case 0xa9:
			case 0xaa:
			case 0xab: wordart[0] = 0x1c20; w = wordart; break;
			case 0xac: wordart[0] = 0x2ee0; w = wordart; break;
			case 0xaf: wordart[0] = 0x0c0d; w = wordart; break;
			default: break;
			}

			// Without defaults, each non-null adjust value is copied at its own index. With
			// defaults, only the first w.length indexes are overridden. For example, 0x9e with
			// adjust 0 set keeps the default only at index 1.
			if(w == null)
				for(int i = 0, n = shapeAdjusts.length; i < n; i++){
		            final IntProperty val = shapeAdjusts[i];
		            if(val != null)
		            	adjustList.putParam(i + 0, val.getValue());
		        }
			else{
				for(int i = 0, n = w.length; i < n; i++)
					adjustList.putParam(i + 0, w[i]);
				for(int i = 0, n = w.length; i < n; i++){
		            final IntProperty val = shapeAdjusts[i];
		            if(val != null)
		            	adjustList.putParam(i + 0, val.getValue());
		        }
			}

        	// The VML-to-DrawingML conversion runs only when at least one guide was collected.
        	final int adjustNum = adjustList.getSize();
        	if(adjustNum > 0)
        		adjustList = ShapeAdjustConverter2.convertAdjVML2GSpace(adjustList, preFormat, 0);
			// A single guide is named "adj", and several are named adj1, adj2 and so on. An index
			// with no value is written as "val 0".
			for(int j = 0, n = adjustList == null ? adjustNum : adjustList.getSize(); j < n;j++){
				String avType = "adj";
				if(n > 1)
					avType = "adj"+(j+1);
				int av = 0;
				if(adjustList.hasParam(j)){
					av = adjustList.getParam(j);
				}
				EndNode aVLstParent = aVLst.getEndNode();
	        	String fmla = "val "+Math.round(av);
                NodeIndex gdIndex = new NodeIndex(aVLstParent);
                ElementNode gd = shape.appendElement(gdIndex, OfficeXmlElement.A2006_GD);
                gd.setProperty(OoxmlPropertyTag.PR_A2006_GD_NAME, avType);
                gd.setProperty(OoxmlPropertyTag.PR_A2006_GD_FMLA, fmla);
	        }

			// The scene is written under the prstTxWarp element, after the guides.
			Scene3DWriter scene3DWriter = new Scene3DWriter(shape, geometry);
			scene3DWriter.writeScene3d(mods, scene3d, prstTxWarp.getEndNode());
			
            // Each pair of neighboring break positions yields one run, so n positions give n-1
            // runs. The end index appears to be inclusive.
            int n = breaks.size();
            for(int i = 0; i < n-1; i++){
                int start, end;
                int offset1 = 0;
                if(i == 0)
                	start = 0;
                else
                	start = breaks.get(i).intValue();
                end = breaks.get(i+1).intValue();
                
                // For the first span, a leading break writes a run over indexes 0..1 before the
                // span itself. Otherwise end is pulled back by 2 to drop the break pair, except
                // when the text had no breaks at all.
                if(i == 0){
                	if(startsWithBreak == 1){
                		tw.writeTextRun(mods, internalBodyNode, clearText, 0, 1, attributes);
                		if(start+2 == end){
                			start = end-1;
                		}else{
                			offset1 = 1;
                		}
                	}else if(n != 2 || endsWithBreak != 0){
                		end -=2;
                	}
            	}else if(i > 0 && i < n -2){
            		if(start+2 == end){
            			start = end-1;
            		}else{
            			offset1 = 1;
            		}
            	}else if(i == n-2){
            		if(endsWithBreak == 1){
            			if(start+2 == end){
                			start = end-1;
                		}else{
                			offset1 = 1;
                		}
            		}else{
            			start++;
            		}
            	}
            	if(offset1 == 1){
                	start = start+1;
                	end = end-2;
                }
            	tw.writeTextRun(mods, internalBodyNode, clearText, start, end, attributes);
            }
        
        }
    }
}
