/*
 * Emits a preset geometry element with its adjust value list for a shape. writePresetGeometry
 * appends the geometry, names its preset, and fills the list from a per-shape-type table of
 * defaults overridden by the shape's own adjust properties. ShapeAdjustConverter2 converts the
 * collected values using the shape's aspect ratio, and addGuide writes each value as a guide.
 * Rectangles and shape types with an adjust count of zero get an empty list.
 */
package unnamed;

/**
 * Writes the preset geometry of a shape together with its adjust guides.
 */
public final class PresetGeometryWriter extends PresetShapeBase {

    public PresetGeometryWriter(NodeTree nodeTree) {
        super(nodeTree);
        return;
    }

    /**
     * Appends one guide under en2 whose formula is "val N", with N being val rounded to the
     * nearest whole number: 5400.6 becomes "val 5401".
     */
    private void addGuide(EndNode en2, String name, double val){
    	NodeIndex niGd = new NodeIndex(en2);
    	ElementNode gd = this.shape.appendElement(niGd,OfficeXmlElement.A2006_GD);
		gd.setProperty(OoxmlPropertyTag.PR_A2006_GD_NAME,name);	
		gd.setProperty(OoxmlPropertyTag.PR_A2006_GD_FMLA,"val "+Math.round(val));
    }
    
   

    public final void writePresetGeometry(ChangeListener3 form,
            EndNode enodeCNvPr, boolean isRect, int fShapeType,
            String prst, FloatRectangle r) {
    	
    	
    	ParamMap paramValue = null;
    		
        // Forcing rect here also makes the adjust section skip, so a rectangle always gets an
        // empty adjust list whatever prst was passed.
        if (isRect) {
        	 prst = "rect";
        }
    
        NodeIndex niPrstGeom, niAvLst;
        ElementNode ePrstGeom;
        ElementNode eAv;
        int adjustnum=0;
        EndNode prstEn;

        niPrstGeom = new NodeIndex(enodeCNvPr);
        ePrstGeom = shape.appendElement(niPrstGeom,
                OfficeXmlElement.A2006_PRSTGEOM);
        prstEn = ePrstGeom.getEndNode();
        niAvLst = new NodeIndex(prstEn);
        
        ePrstGeom.setProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST, prst);
        eAv=shape.appendElement(niAvLst,OfficeXmlElement.A2006_AVLST);
        
      	//add adjust
      	adjustnum=ShapeAdjustConverter2.getAdjustNum(fShapeType);
      	
    	// The adjust count decides whether guides are written at all and, outside the group-two
    	// path, how many values are read.
    	if(adjustnum==0||isRect){//no adjust values to write
    	}else{
    		paramValue=new ParamMap();
    		
    		IntProperty[] adjs=PropertyUtils.getAdjustValues(form);
    		int[] svrs=null;
    		
    		// Group-two types use their whole default array, whose length can differ from the
    		// adjust count, and shape values replace defaults index by index.
    		if(ParamMap.isGroupTwoCode(fShapeType)){
    			switch(fShapeType){
    			case 50: case 47: case 44:  case 41:
    				svrs=new int[]{-8280,24300,-1800,4050};
    				break;
    			case 51: case 48: case 45: case 42:
    				svrs=new int[]{-10080,24300,-3600,4050,-1800,4050};
    				break;
    			case 52: case 49: case 46: case 43:
    				svrs=new int[]{23400,24390,25200,21600,25200,4050,23400,4050};
    				break;
    			case 106: case 63: case 61:   
    				svrs=new int[]{1350,25920};
    				break;
    			case 62: 
    				svrs=new int[]{1350,25920,14400};
    				break;
    			case 178: case 179: case 180: case 181:
    				svrs=new int[]{-1800,22950,-1800,2700};
    				break;     					
    			}
    			int l1=svrs.length;
    			
    			// shape's own values override the defaults
    			for(int i=0;i<l1;i++){
    				// A null entry keeps the default: for type 62, defaults 1350, 25920, 14400
    				// with only the second property set to 20000 give 1350, 20000, 14400.
    				IntProperty iv=adjs[i];
    				if(iv!=null)
    					svrs[i]=iv.getIntValue();
    			}
    			for(int i=0,len=svrs.length;i<len;i++){
        			paramValue.putParam(i+0,svrs[i]);  				
    			}
    		}else{    			
    			switch(fShapeType){    				
    			case 64:
    				svrs=new int[]{2809,10800};
    				break;
    			case 108:
    				svrs=new int[]{5400,16200,2700};
    				break;

    			case 65:
    				svrs=new int[]{18900};
    				break;				
    			case 23:   case 9: case 7:
    				svrs=new int[]{5400};
    				break;
    			case 13:
    				svrs=new int[]{16200,5400};
    				break;
    			case 53: 
    				svrs=new int[]{5400,2700};	
    				break;
    			case 107: 
    				svrs=new int[]{5400,5400,18900};
    				break;
    				
    			case 182:
    				svrs=new int[]{6480,8640,6171};
    				break;  
    			case 54: 
    				svrs=new int[]{5400,18900};	
    				break;
    			case 34:   
    				svrs=new int[]{10800};
    				break;	
    			case 76:
    				svrs=new int[]{6480,8640,4320};
    				break;
    			case 38:
    				svrs=new int[]{0};
    				break;
    			case 188: 
    				svrs=new int[]{1404,10800};
    				break;
    			case 69:
    				svrs=new int[]{4320,5400};	
    				break;
    			case 70:
    				svrs=new int[]{5400,4320};	
    				break;
    			case 66: case 68:
    				svrs=new int[]{5400,5400};	
    				break;
    			case 85: case 86:
    				svrs=new int[]{1800};	
    				break;
    			case 87: case 88:
    				svrs=new int[]{1800,10800};	
    				break;
    			case 90:
    				svrs=new int[]{9257,18514,7200};	
    				break;
    			case 89:
    				svrs=new int[]{9257,18514,6171};	
    				break;
    			case 102: case 105:
    				svrs=new int[]{12960,19440,14400};	
    				break;
    			case 103: case 104:
    				svrs=new int[]{12960,19440,7200};	
    				break;
    			case 77: case 79:
    				svrs=new int[]{7200,5400,3600,8100};	
    				break;
    			case 78: case 80:
    				svrs=new int[]{14400,5400,18000,8100};	
    				break;
    	    	case 81:
	    			svrs=new int[]{5400,5400,2700,8100};
    				break;
    	    	case 82:
	    			svrs=new int[]{5400,5400,2700,8100};
    				break;
    			case 83:   
    				svrs=new int[]{5400,8100,2700,9450};	
    				break;
    			case 67: case 93: case 94:
    				svrs=new int[]{16200,5400};	
    				break;	  
    			case 97: case 98:   
    				svrs=new int[]{2700};	
    				break;
    			}
    			// Types without a table entry store only the adjust values the shape actually has,
    			// so indices with a null property are absent from the map.
    			if(svrs==null){
    				int l1=adjustnum;
        			
        			for(int i=0;i<l1;i++){
        				IntProperty iv=adjs[i];
        				if(iv!=null)
        					paramValue.putParam(i+0,iv.getIntValue());
        			}
    			}else{//has default value, svrs
    				// Defaults go in first and are then overwritten by any non-null shape value at
    				// the same index: for type 13 with an adjust count of 2 and a shape value of
    				// 3000 at index 1, this gives 16200, 3000.
    				for(int i=0,len=adjustnum;i<len;i++){//set default
            			paramValue.putParam(i+0,svrs[i]);
    				}
    				for(int i=0,len=adjustnum;i<len;i++){
	    				IntProperty iv=adjs[i];
	    				if(iv!=null)
	    					paramValue.putParam(i+0,iv.getIntValue());
	    			}
    				
    			}  			
    		}
    		int len=paramValue.getSize();
    		if(len>0){
    			// The aspect ratio passed is width divided by height, and the returned map
    			// replaces the collected one.
    			paramValue=ShapeAdjustConverter2.convertAdjVML2GSpace(paramValue,fShapeType,r.getWidth()/r.getHeight());
    		}
    		
    		// The size is read again because the converted map may hold a different number of
    		// values.
    		if(paramValue!=null)
    			len=paramValue.getSize();
    		
    		for(int i=0;i<len;i++){
    			String nameAdj;
    			// A single value is named adj, except for types 34 and 38, which use adj1; several
    			// values are named adj1, adj2 and so on in index order.
    			if(len==1){
    				switch(fShapeType){
    				case 34: case 38:
    					nameAdj="adj1";
    					break;
    				default:
    					nameAdj="adj";   				
    				}
    			}else{
    				 nameAdj="adj"+(i+1);
    			}
    			// An index missing from the map is written as 0.
    			int adjval=0;
    			if(paramValue.hasParam(i))
    				adjval=paramValue.getParam(i);
    			
    			addGuide(eAv.getEndNode(),nameAdj,adjval);
    			
    			// For a hexagon preset, an extra vf guide with a fixed value follows the first
    			// adjust guide.
    			if(i==0){
    				if("hexagon".equals(prst)){
    					addGuide(eAv.getEndNode(),"vf",115470.0);
    				}
    			}
    		}
    	}
             
        return;
    }

}
