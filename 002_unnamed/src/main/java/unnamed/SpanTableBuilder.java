/*
 * Builds a table model from a run of paragraphs at one nesting level. The constructor splits the
 * paragraphs into rows of cells, derives one sorted grid of column positions shared by all rows,
 * and merges row properties into table-wide attributes. These steps must run in that order,
 * because endRange reads the last row and both grid assignment and shading propagation work on the
 * finished rows and cells. Positions come from each row's rowSet.getCenter values scaled by 20 and
 * truncated to int. Each row records how many grid columns it skips before and after its cells,
 * and each cell records how many it spans.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public final class SpanTableBuilder{
    DocumentView text;
    ParagraphCollection.ParagraphCursor startRange;
    int level;
    PropertyBuilder attributes;
    ArrayList<TableRow2> segments=new ArrayList<>(64);
    ParagraphCollection.ParagraphCursor endRange;
    int[] breakpoints;
    public SpanTableBuilder(DocumentView text,ParagraphCollection.ParagraphCursor startRange,int level){
        this.text=text;
        this.startRange=startRange;
        this.level=level;
        this.buildSegments(this.startRange ,this.level);
        // buildSegments adds one row before it loops, so the list is never empty here.
        this.endRange=this.segments.get(this.segments.size()-1).rowEnd;
        this.buildBreakpoints();
        this.mergeAttributes();
    }    
    /**
     * Sets gridBefore to the index of the first breakpoint not below the row's first scaled
     * position and returns it; with breakpoints [0, 1440, 2880, 4320] and a first position of
     * 72.0, the scaled 1440 gives index 1.
     */
    private static int assignStartIndex(int[] x,TableRow2 row){  
            int start_idx =(int)(row.rowSet.getCenter(0)*20.0f);
            int i=0;
            for(;i<x.length&&x[i]<start_idx;i++){}
            row.gridBefore=i;
            return i;
    }
    /**
     * Starting at idx, gives each cell a colSpan equal to the number of breakpoints below its end
     * position getCenter(i+1)*20 and returns the index reached. Continuing the example with
     * positions 72.0, 144.0 and 216.0, cell 0 consumes 1440 and cell 1 consumes 2880, each with
     * colSpan 1, and 3 is returned.
     */
    private static int assignSegmentCounts(int[] breakpoints,TableRow2 row,int idx){
        int n=row.cells.size();  
        for(int i=0;i<n;i++){ 
            TableCell5 seg=row.cells.get(i);
            seg.colSpan=0;
            int itemEnd=(int)(row.rowSet.getCenter(i+1)*20.0f);
            while( idx<breakpoints.length && breakpoints[idx]< itemEnd) {
                idx++;
                seg.colSpan++;
            }
            
        }
        return idx;
    }
    /**
     * Collects every row's cellCount+1 scaled positions into a TreeSet, which sorts them and drops
     * duplicates, before copying them into this.breakpoints.
     */
    private void buildBreakpoints(){    
            int idx=0;
            TreeSet<Integer> set = new TreeSet<>();
            int nsegs = this.segments.size(); 
            for (int si = 0; si < nsegs; si++) {
                TableRow2 row = this.segments.get(si);
                int i1=row.rowSet.getCellCount();
                for (int j = 0; j < i1+1; j++) {
                    int vi = (int)(row.rowSet.getCenter(j) * 20.0f);  
                    set.add(vi);
                }
            }           
           int[] breakpoints1 =new int[set.size()];
         Iterator<Integer> it = set.iterator();
         int k=0;
         while(it.hasNext()){
             breakpoints1[k]=it.next();
             // a value equal to the previous one is overwritten by the next
             k = k > 0 && Math.abs(breakpoints1[k] - breakpoints1[k - 1]) <= 0 ? k : k + 1;
         }
         // Shrinks the array to the k filled entries when the loop kept fewer than the set held.
         if(k!=breakpoints1.length){
            int[] src =breakpoints1;
            breakpoints1=new int[k];  
             System.arraycopy(src, 0, breakpoints1, 0, k);
         }
         this.breakpoints=breakpoints1;
         for (int si = 0; si < nsegs; si++) {
           TableRow2 row = this.segments.get(si);
            idx = assignStartIndex(breakpoints1, row);
            idx= assignSegmentCounts(breakpoints1,row,idx);
            // gridAfter counts the breakpoints after the last consumed one, excluding the final
            // position; in the example, 4 - 3 - 1 gives 0.
            row.gridAfter = breakpoints1.length-idx-1;
         }
    }

    /**
     * Table attributes start as a copy of the first row's properties, and every later row is
     * merged into them in list order.
     */
    private void mergeAttributes() {
        this.attributes = null;
        int i=0;
        int n=this.segments.size();
        while( i<n){   
          TableRow2 seg=this.segments.get(i);
          if(this.attributes == null) {
                this.attributes = seg.rowProps.copy();
            }else{
                this.attributes.merge(seg.rowProps);
            }
            i++;
        }
        
        ShadingSet ss;
        ShadingSet ss2;
        i=0;
        n=this.segments.size();
        // Shading 0 of the first row that carries property 268 becomes the candidate for a
        // table-wide value.
        CellPlacement cloneCp=null;
         while( i<n){
             TableRow2 seg=this.segments.get(i);
             ss=(ShadingSet)seg.rowProps.getProperty(268);
             if(ss!=null){
               cloneCp=ss.getShading(0);
               break;
             }
            i++;  
         }
        // The candidate is stored as table property 269 only if every row has property 268 and
        // every shading in each row equals it; a single row without 268 or any differing shading
        // cancels it.
        if( cloneCp!=null){
            boolean same=true;
            i=0;
            n=this.segments.size();
             while( i<n){
                 TableRow2 seg2=this.segments.get(i);
                   ss2=(ShadingSet)seg2.rowProps.getProperty(268);
                   if(ss2!=null){
                      int count=ss2.getCount();
                      boolean o=false;
                      for(int k=0;k<count;k++){
                          CellPlacement cc=ss2.getShading(k);
                          if(!cloneCp.equals(cc)){
                              same=false;
                              o=true;
                              break;
                          }
                      }
                      if(o){
                        break;
                      }
                   }else{
                      same=false;
                      break;
                   }
                i++;
            }
            if( same){
                this.attributes.setProperty(269, cloneCp);
            }
        }
        
        // Copies each row's shading j to cell j's property 269 unless the cell already has one,
        // stopping at the shorter of the shading count and the cell count.
        i=0;
        n=this.segments.size();
        while( i<n){  
        TableRow2 seg3=this.segments.get(i);
        ss=(ShadingSet)seg3.rowProps.getProperty(268);        
           if(ss!=null){
             int countber=ss.getCount();
             int cellCount=seg3.cells.size();
             for(int j=0;j< countber&&j<cellCount;j++){
                 TableCell5 seg4=seg3.cells.get(j);
                 if(seg4.cellProps.getProperty(269)==null){      
                      seg4.cellProps.setProperty(269, ss.getShading(j));  
                 } 
             } 
          }
         i++;}
    }      
    /**
     * Builds the first row unconditionally, then keeps adding rows while the paragraph after the
     * last row end is in a table at this level or deeper, because hasContinuation is called with
     * levelInt-1.
     */
    private void buildSegments(ParagraphCollection.ParagraphCursor startRange1,int levelInt){
        ParagraphCollection.ParagraphCursor currentPos=startRange1;
        TableRow2 segment=buildSegment(startRange1,levelInt);
        this.segments.add(segment);
        currentPos=segment.rowEnd.nextParagraph();
        while(hasContinuation(currentPos,levelInt-1)){
            segment=buildSegment(currentPos,levelInt);
            this.segments.add(segment);
            currentPos=segment.rowEnd.nextParagraph();
        }
    }
    
    /**
     * Starts with one open cell at segStart and walks paragraphs; only paragraphs whose property
     * 184 equals levelInt can end a cell or row, judged by the character just before their line
     * range end. At level 1 a cell ends on character 7 and a row on 7 with property 185 set;
     * deeper levels need '\r' plus property 186 for a cell end or 185 for a row end.
     */
    private TableRow2 buildSegment(ParagraphCollection.ParagraphCursor segStart,int levelInt){
        ParagraphCollection.ParagraphCursor currentPos=segStart;
        TableRow2 segment=new TableRow2(this,segStart,levelInt);
        TableCell5 cell=new TableCell5(segment,segStart);
        segment.addCell(cell);
        while(!currentPos.isEnd()){
            boolean isRowEnd=false; 
            PropertySet2 attrs7=currentPos.getAttrs();                
            if(attrs7==null){
                attrs7=PropertySet2.DEFAULT;
            }
            int itemLevel=attrs7.getInt(184,1);
            if(itemLevel==levelInt){
                int offset=text.getLineModel().rangeEnd(currentPos)-1;
                char c=text.charAt(offset);
                if(levelInt==1){
                    isRowEnd=c==7&&attrs7.getBoolean(185,false);
                }else{
                    isRowEnd=c=='\r'&&attrs7.getBoolean(185,false);
                }
            }
            if(isRowEnd){
                // The last cell, opened after the previous cell end, is removed instead of closed,
                // and the row ends at this paragraph.
                segment.cells.remove(segment.cells.size()-1);
                segment.rowEnd=currentPos;
                break;
            }else{
                PropertySet2 attrs=currentPos.getAttrs();
                if(attrs==null){
                    attrs=PropertySet2.DEFAULT;
                }
                int itemLevel2=attrs.getInt(184,1); 
                boolean isCellEnd=false;
                if(itemLevel2==levelInt){       
                      int offset2=text.getLineModel().rangeEnd(currentPos)-1;
                      char c2=text.charAt(offset2);
                      if(levelInt==1){
                          isCellEnd=c2==7;
                      }else{
                          isCellEnd=c2=='\r'&&attrs.getBoolean(186,false);
                      } 
                }
                // Closes the current cell at this paragraph and opens the next one at the
                // following paragraph.
                if(isCellEnd){
                     TableCell5 cellFin=segment.cells.get(segment.cells.size()-1);
                     cellFin.cellEnd=currentPos;
                     TableCell5 cell2=new TableCell5(segment,currentPos.nextParagraph());               
                     segment.addCell(cell2); 
                     currentPos=currentPos.nextParagraph();
                }else{
                    currentPos=currentPos.nextParagraph();
                }
            }                
        }
        segment.computeLayout();
        return segment;  
    }
    
    /**
     * True when p is not past the end and its properties mark it as in a table (183) with a level
     * (184) above levelInt; missing properties act as defaults, so false and level 1.
     */
    public static boolean hasContinuation(ParagraphCollection.ParagraphCursor p,int levelInt){
            // The end of the text (after a table that ends the document) has no attributes.
            if(p.isEnd()){
                return false;
            }
            PropertySet2 attrs=p.getAttrs();
            if(attrs==null){
                attrs=PropertySet2.DEFAULT;
            }
            boolean isInTable=attrs.getBoolean(183,false);
            int itemLevel=attrs.getInt(184,1);
            return isInTable&&itemLevel>levelInt;
    }
}
