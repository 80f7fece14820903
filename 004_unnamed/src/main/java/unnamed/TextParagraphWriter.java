/*
 * Turns a slice of a text record into paragraph content made of runs, line breaks and date/time or
 * slide-number fields. writeParagraphText cuts the slice out, turns tabs and vertical tabs into
 * spaces, and splits the text at each vertical tab. Each piece goes through writeSegments and is
 * followed by a break from writeRun. writeSegments further splits a piece around field positions
 * read from the shared geometry context, writing plain text with writeNamedRun and fields with
 * writeField, each with run properties from TextRunWriter.
 */
package unnamed;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the runs, line breaks and fields of a paragraph's text.
 */
public final class TextParagraphWriter extends PresetShapeBase {

    public TextParagraphWriter(NodeTree nodeTree) {
        super(nodeTree);

        return;
    }

    /**
     * Only this constructor assigns geometry here; writeSegments, writeField and the run writers
     * read it.
     */
    public TextParagraphWriter(NodeTree nodeTree, PptContext gGeom) {
        super(nodeTree);
        this.geometry = gGeom;
        return;
    }
    

    /**
     * Writes a run holding properties and an empty text element, then a line break element;
     * writeParagraphText calls it once for each vertical tab.
     */
    private void writeRun(NodeIndex niP, CharacterRun ch, RulerLevelsAtom.RulerLevel lvl, ArrayList<TextSpan> arraList) {
        NodeIndex niR1;
        ElementNode eR1;
        EndNode enodeR1;

        eR1 = shape.appendElement(niP, OfficeXmlElement.A2006_R);
        enodeR1 = eR1.getEndNode();
        new TextRunWriter(this.shape, this.geometry).writeRunProperties(ch,
                lvl, enodeR1, OfficeXmlElement.A2006_RPR, arraList);
        niR1 = new NodeIndex(enodeR1);

        shape.appendElement(niR1, OfficeXmlElement.A2006_T);
        shape.appendElement(niP, OfficeXmlElement.A2006_BR);
        
    }

    /**
     * Appends an element of the given name, writes its run properties, then its text; every call
     * in this class passes the plain run element.
     */
    private void writeNamedRun(
            StringBuffer text, CharacterRun ch,
            RulerLevelsAtom.RulerLevel lvl, OfficeXmlElement name, NodeIndex niP, ArrayList<TextSpan> arraList) {
        ElementNode eR;
        EndNode enodeR;

        eR = shape.appendElement(niP, name);
        enodeR = eR.getEndNode();
        new TextRunWriter(shape, geometry).writeRunProperties(ch, lvl, enodeR,
                OfficeXmlElement.A2006_RPR, arraList);
        new TextRunWriter2(shape, geometry).writeText(text, enodeR);
        return;
    }

    private void writeSegments(StringBuffer textInfo, CharacterRun ch,
            RulerLevelsAtom.RulerLevel lvl, NodeIndex niP, int start, int end, ArrayList<TextSpan> arraList) {
        // previnc marks how much of the piece is already written and stays 0 until a field is
        // written, which the final step uses to tell whether any field was found.
        int previnc = 0;
        int curPos, posLoc;
        StringBuffer datetimeField = new StringBuffer();
        // Split the text around the date/time and slide number fields of this paragraph
        if (this.geometry.getSourceType() == 0) {
            for (DateTimeAtom dt : (List<DateTimeAtom>) this.geometry.getDateTimeFields()) {
                posLoc = dt.getPosition();
                // If position of the Field isn't in scope of this para then
                // continue
                 if ((posLoc < start) || (posLoc > end)){
                 continue;
                 }

                curPos = posLoc - start;

                    // Text between the previous field and this one is written first as a plain
                    // run; if the positions are reversed, the same span is taken in swapped order.
                    if(curPos != previnc) {
                        if(previnc > curPos) {
                            datetimeField = new StringBuffer(textInfo.substring(curPos , previnc));
                        }else{
                            datetimeField = new StringBuffer(textInfo.substring(previnc , curPos));
                        }
                        this.writeNamedRun(datetimeField, ch, lvl, OfficeXmlElement.A2006_R, niP, arraList);
                    }

                    // With a ruler level, the field text becomes the current date, formatted with
                    // the locale formats chosen from the level's left margin, using its right
                    // margin as the default format, and picked by the atom's format index; without
                    // a level, the field text is empty.
                    if (lvl != null) {
                        short defDateFmt;
                        defDateFmt = lvl.getRightMargin();
                        LocaleDateFormats localeDateFormat = LocaleDateFormats.forLcid(lvl.getLeftMargin(), defDateFmt);
                        DateFormat df = localeDateFormat.getDateFormat(dt.getFormatIndex());
                        Date dt1 = new Date();
                        // And then format the date.
                        datetimeField.replace(0, datetimeField.length(), df.format(dt1));
                    } else {
                        datetimeField.replace(0, datetimeField.length(), "");
                    }

                OfficeXmlElement tag = OfficeXmlElement.A2006_R;
                // Properties and RPRs:
                this.writeField(datetimeField, dt, ch, lvl, niP, arraList);
                // This adds a new <a:fld> tag
                curPos++;
                // Moving one past the field keeps its placeholder character out of the next plain
                // run: a field at piece offset 4 makes the next run start at 5.
                previnc = curPos;
            }
               for (PendingEntry pe : (List<PendingEntry>) this.geometry.getPendingEntries()) {
                posLoc = pe.getPosition();
                if ((posLoc < start) || (posLoc > end+1)) {
                    continue;
                }
                curPos = posLoc - start;
                if(curPos != previnc) {
                    if(previnc > curPos) {
                        datetimeField = new StringBuffer(textInfo.substring(curPos , previnc));
                    }else{
                        datetimeField = new StringBuffer(textInfo.substring(previnc , curPos));
                    }
                    this.writeNamedRun(datetimeField, ch, lvl, OfficeXmlElement.A2006_R, niP, arraList);
                }

                // The field shows the first slide number plus the slide index: 1 and 4 give 5.
                int slideNumber = this.geometry.getDocument().getSlideSize().getFirstSlideNumber()
                                  + this.geometry.getSlideIndex();
                // The field text is the slide number alone
                datetimeField.replace(0, datetimeField.length(), String.valueOf(slideNumber));

                OfficeXmlElement tag = OfficeXmlElement.A2006_R;
                // Properties and RPRs:
                this.writeField(datetimeField, null, ch, lvl, niP, arraList);
                // This adds a new <a:fld> tag
                curPos++;
                previnc = curPos;
            }
        }
        // If no field was written, the whole piece goes out as one run. Otherwise the tail from
        // previnc up to, but not including, the piece's last character is written, but only if
        // that span is non-empty: for a length of 10 with previnc 4, offsets 4 to 8 are written.
        if(previnc==0) {
            this.writeNamedRun(textInfo, ch, lvl, OfficeXmlElement.A2006_R, niP, arraList);
        } else if(previnc < (textInfo.length() - 1)) {
            datetimeField = new StringBuffer();
            datetimeField.replace(0, datetimeField.length(), textInfo.substring(previnc , textInfo.length() - 1));
            this.writeNamedRun(datetimeField, ch, lvl, OfficeXmlElement.A2006_R, niP, arraList);
        }
    }
    
    

    private void writeField(StringBuffer textInfo, DateTimeAtom dt, CharacterRun ch, RulerLevelsAtom.RulerLevel lvl, NodeIndex niP,
                            ArrayList<TextSpan> arraList) {
        ElementNode eFld;
        EndNode enodeFld;
        String uuid = "", typeStr = "";
        
        eFld = shape.appendElement(niP, OfficeXmlElement.A2006_FLD);
        // Each middle group is masked to 12 bits: a current id of 5 gives 1005 and a slide number
        // of 3 gives 1003, producing {12FF1C42-D199-1005-1003-587298610EC3}.
        uuid = "{12FF1C42-D199-" + ((this.geometry.getCurrentId() + 1000) & 0xFFF) + "-"
               + ((this.geometry.getSlideNumber() & 0xFFF) + 1000) + "-587298610EC3}";
        // Format index 0 gives datetime1, and a null atom marks a slide-number field.
        typeStr = (dt != null) ? "datetime" + (dt.getFormatIndex()+1) : "slidenum";
        eFld.setProperty(OoxmlPropertyTag.PR_A2006_FLD_ID, uuid);
        eFld.setProperty(OoxmlPropertyTag.PR_A2006_FLD_TYPE, typeStr);
        enodeFld = eFld.getEndNode();
        new TextRunWriter(this.shape, this.geometry).writeRunProperties(ch,
                lvl, enodeFld, OfficeXmlElement.A2006_RPR, arraList);
        new TextRunWriter2(shape, geometry).writeText(textInfo, enodeFld);
        return;
    }

    /**
     * Writes the end-paragraph run properties directly under the text body node, with no span
     * list.
     */
    public final void writeEndParagraphProps(CharacterRun chRun, RulerLevelsAtom.RulerLevel lvl, EndNode enodeTxBody) {
        // 2006:endParaRPR
        new TextRunWriter(this.shape, this.geometry).writeRunProperties(
                chRun, lvl, enodeTxBody, OfficeXmlElement.A2006_ENDPARARPR, null);
        return;
    }


    public final void writeParagraphText(CharacterRun ch, RulerLevelsAtom.RulerLevel lvl, EndNode enodeTxBody, PptRecord rec, int start, int end, ArrayList<TextSpan> arraList) {
        NodeIndex niShapeTxBody;
        // A reversed range writes nothing.
        if(start > end){
            return;
        }
        StringBuffer textInfo = new StringBuffer();

        if (rec instanceof TextRun6) {
            textInfo.append(((TextRun6) rec).getText());
        } else if (rec instanceof SymbolRun) {
            textInfo.append(((SymbolRun) rec).getText());
        }

        // end is inclusive, so start 0 and end 4 take five characters.
        String subStringTab  = textInfo.substring(start , end+1);

        // A slice holding only a carriage return produces no content at all.
        if("\r".equals(subStringTab)){return;}

        textInfo.replace(0, textInfo.length(), subStringTab);

        niShapeTxBody = new NodeIndex(enodeTxBody);

        String verticalTab  = String.valueOf((char) 0x000B);
        String spaceString  = String.valueOf((char) 0x0020);
        String tabCharacter = String.valueOf((char) 0x0009);

        int segmentPiece = 0;
        int indexofTabCharFlag = 1, indexofTab = 0, indexofVerticalTabFlag = 1 ;
        List<Integer> pcl = new ArrayList<Integer>();

        // The flag starts as the earlier of the first vertical tab and the first tab, or -1 when
        // neither is found; the loop only tests it against -1.
        indexofVerticalTabFlag =  textInfo.indexOf(verticalTab, 0);
        indexofTab         =  textInfo.indexOf(tabCharacter, 0);
        if(indexofVerticalTabFlag!=-1 && indexofTab!=-1){
             if(indexofVerticalTabFlag<indexofTab)
                 indexofTabCharFlag = indexofVerticalTabFlag; //verticalTab
             else
                 indexofTabCharFlag = indexofTab;
         }else if(!(indexofVerticalTabFlag==-1) && indexofTab==-1){
             indexofTabCharFlag = indexofVerticalTabFlag; //verticalTab
         }else if(indexofVerticalTabFlag==-1 && !(indexofTab==-1)){
             indexofTabCharFlag = indexofTab;
         }else if(indexofVerticalTabFlag==-1 && indexofTab==-1){
             indexofTabCharFlag=-1;
         }


        // Replace tabs and vertical tabs by spaces, remembering where the vertical tabs were
        while(indexofTabCharFlag!=-1){

            // Each pass replaces whichever character comes first. When one kind runs out, the next
            // pass falls into the branch for the other kind, and the loop ends once the last
            // remaining kind is exhausted. Replacing one character with one space keeps the
            // length, so the recorded positions stay valid for splitting.
            if(indexofVerticalTabFlag==-1){//only tab in this run

                textInfo.replace(indexofTab,indexofTab+1,spaceString);

                indexofTab  = textInfo.indexOf(tabCharacter, indexofTab+1);
                indexofTabCharFlag = indexofTab;

            }else if(indexofTab==-1){ //only vertical tab in this run

                // Only vertical tab positions are kept, since they become line breaks; tabs just
                // become spaces.
                pcl.add(indexofVerticalTabFlag);
                textInfo.replace(indexofVerticalTabFlag,indexofVerticalTabFlag+1,spaceString);

                indexofVerticalTabFlag  =  textInfo.indexOf(verticalTab, indexofVerticalTabFlag+1);
                indexofTabCharFlag = indexofVerticalTabFlag;

            }else if(indexofVerticalTabFlag < indexofTab){ //VT is ahead

                pcl.add(indexofVerticalTabFlag);
                textInfo.replace(indexofVerticalTabFlag,indexofVerticalTabFlag+1,spaceString);

                indexofVerticalTabFlag  = textInfo.indexOf(verticalTab, indexofVerticalTabFlag+1);

            }else{  //tab is ahead

                textInfo.replace(indexofTab,indexofTab+1,spaceString);

                indexofTab  = textInfo.indexOf(tabCharacter, indexofTab+1);

            }

       }


        StringBuffer textTab = new StringBuffer();
        // For "ab", a vertical tab, then "cd", the positions are [2]: "ab" is written, then a
        // break, then "cd". Adjacent vertical tabs at 0 and 1 give two breaks with no text between
        // them.
        if(!(pcl.size()<=0)){

            Iterator<Integer> iterator = pcl.iterator();
            while(iterator.hasNext()){
                int segPiece = iterator.next();
                 if(!(segmentPiece>=segPiece)){

                     textTab = new StringBuffer(textInfo.substring(segmentPiece, segPiece));
                     this.writeSegments(textTab, ch, lvl, niShapeTxBody, start, end, arraList);
                     this.writeRun(niShapeTxBody, ch, lvl, arraList);
                     segmentPiece = segPiece + 1;
                 }else if(segmentPiece==segPiece){
                     this.writeRun(niShapeTxBody, ch, lvl, arraList);
                     segmentPiece++;
                 }
             }
            // Text after the last vertical tab is written only when some remains.
            if(segmentPiece < textInfo.length()){
                textTab = new StringBuffer(textInfo.substring(segmentPiece));
                this.writeSegments(textTab, ch, lvl, niShapeTxBody, start, end, arraList);
            }
         }else{
            this.writeSegments(textInfo, ch, lvl, niShapeTxBody, start, end, arraList);
        }
     }
}
