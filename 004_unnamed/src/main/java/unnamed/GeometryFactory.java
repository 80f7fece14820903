package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds ShapeNode3 geometry from prstGeom or custGeom and consumes the element from
 * context.reader. Any other node gives null and leaves the reader where it was.
 */
public final class GeometryFactory {
    /*
    prstGeom    (prst, avLst)
    custGeom    (avLst, gdLst, ahLst, cxnLst, rect, pathLst)

    path        (w and h)

    close
    moveTo      (pt)
    lnTo        (pt)
    arcTo
    quadBezTo   (pt, pt)
    cubicBezTo  (pt, pt, pt)
    */          

    public static ShapeNode3 readGeometry(LayoutContext context) {
        Node2 node;
        ShapeNode3 result = null;
        
        node = context.reader.current();

        switch (node.getNodeType()) {
            case A2006_PRSTGEOM: {
                GraphEdge edge;
                
                edge = new GraphEdge();

                // prst must be read while the reader is still on prstGeom, because next() moves to
                // its children.
                edge.setShapeType(PresetShapeType.fromName((String)context.reader.current().getProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST).getValue()));
                
                context.reader.next(); // prstGeom
                
                // avLst is optional; readAdjustValues returns null when the next child is
                // something else.
                edge.setSource(readAdjustValues(context));
                
                context.reader.next(); // end prstGeom
                
                result = edge;
            } break;
            
            case A2006_CUSTGEOM: {
                GraphNode graph;
                
                graph = new GraphNode();
                    
                graph.setShapeType(PresetShapeType.GEOTYPE);
                
                context.reader.next(); // custGeom
                
                graph.setSource(readAdjustValues(context));
                
                // The custGeom children are checked in schema order: gdLst, ahLst, cxnLst, rect,
                // pathLst. Each is optional, but one that appears out of that order is not
                // consumed by these checks.
                if (context.reader.current().getNodeType() == OfficeXmlElement.A2006_GDLST) {
                    context.reader.skip(); // gdList
                    context.reader.next(); // end gdList
                }
                
                if (context.reader.current().getNodeType() == OfficeXmlElement.A2006_AHLST) {
                    context.reader.skip(); // ahLst
                    context.reader.next(); // end ahLst
                }
                
                if (context.reader.current().getNodeType() == OfficeXmlElement.A2006_CXNLST) {
                    context.reader.skip(); // cxnLst
                    context.reader.next(); // end cxnLst
                }
                
                if (context.reader.current().getNodeType() == OfficeXmlElement.A2006_RECT) {
                    context.reader.skip(); // rect
                    context.reader.next(); // end rect
                }
                
                if (context.reader.current().getNodeType() == OfficeXmlElement.A2006_PATHLST) {
                    // only the first path is read, the others are skipped
                    boolean skip = false;
                    ArrayList<Integer> indices;
                    ArrayList<Short> types;
                    
                    context.reader.next(); // pathLst

                    while (context.reader.current().getNodeType() == OfficeXmlElement.A2006_PATH) {
                        ShapeNode2[] childs;
                        
                        // Once the first path has been read, skip is true and later paths are
                        // consumed without touching graph.
                        if (skip) {
                            context.reader.skip(); // path
                            context.reader.next(); // end path
                        }
                        else {
                            Node2 child;
                            Integer w;
                            Integer h;

                            child = context.reader.current();
                            
                            Property x = child.getProperty(OoxmlPropertyTag.PR_A2006_PATH_W);
                            Property y = child.getProperty(OoxmlPropertyTag.PR_A2006_PATH_H);
                            
                            // A missing w or h becomes 0, which gives an empty target rectangle.
                            w = (x.empty()) ? 0 : (Integer)x.getValue();
                            h = (y.empty()) ? 0 : (Integer)y.getValue();

                            // TODO: consider to restore ratio if it equal 1?
                            
                            graph.setTarget(new FloatRectangle(0F, 0F, w, h));

                            // types gets one entry per drawing command, and indices gets two ints
                            // per point, so both lists must stay in step with the commands below.
                            // For example, moveTo(10,20) then lnTo(30,40) gives types [64, 0] and
                            // indices [10, 20, 30, 40].
                            types = new ArrayList<Short>();
                            indices = new ArrayList<Integer>();

                            context.reader.next(); // path

                            while (context.reader.current().getNodeType() == OfficeXmlElement.A2006_CLOSE ||
                                context.reader.current().getNodeType() == OfficeXmlElement.A2006_MOVETO ||
                                context.reader.current().getNodeType() == OfficeXmlElement.A2006_LNTO ||
                                context.reader.current().getNodeType() == OfficeXmlElement.A2006_ARCTO ||
                                context.reader.current().getNodeType() == OfficeXmlElement.A2006_QUADBEZTO ||
                                context.reader.current().getNodeType() == OfficeXmlElement.A2006_CUBICBEZTO) {
                                
                                switch (context.reader.current().getNodeType()) {
                                    // close adds a type but no coordinates.
                                    case A2006_CLOSE: {
                                        context.reader.skip(); // close
                                        context.reader.next(); // end close
                                        types.add((short) 96);
                                    } break;
                                    
                                    case A2006_MOVETO: {
                                        context.reader.next(); // moveTo
                                        
                                        addPoint(context, indices);
                                        
                                        context.reader.next(); // end moveTo
                                        
                                        types.add((short) 64);
                                    } break;
                                    
                                    case A2006_LNTO: {
                                        context.reader.next(); // lnTo
                                        
                                        addPoint(context, indices);
                                        
                                        context.reader.next(); // end lnTo
                                        
                                        types.add((short) 0);
                                    } break;
                                    
                                    // arcTo is consumed but adds neither a type nor points, so the
                                    // arc segment is dropped from the path.
                                    case A2006_ARCTO: {
                                        context.reader.skip(); // arcTo
                                        context.reader.next(); // end arcTo
                                    } break;
                                    
                                    case A2006_QUADBEZTO: {
                                        context.reader.next(); // quadBezTo

                                        // A quadratic segment appends two points (four ints); a
                                        // cubic segment appends three points (six ints).
                                        addPoint(context, indices);
                                        addPoint(context, indices);
                                        
                                        context.reader.next(); // end quadBezTo

                                        // TODO: if the number of points is not equal 2 exception must be thrown 
                                        
                                        types.add((short) 169);
                                    } break;
                                    
                                    case A2006_CUBICBEZTO: {
                                        context.reader.next(); // cubicBezTo
                                        
                                        addPoint(context, indices);
                                        addPoint(context, indices);
                                        addPoint(context, indices);
                                        
                                        context.reader.next(); // end cubicBezTo

                                        // TODO: if the number of points is not equal 3 exception must be thrown                                          
                                        
                                        types.add((short) 32);
                                    } break;
                                }
                            }
                            
                            // The lists are complete at this point; trimming drops spare capacity
                            // before they are handed on.
                            types.trimToSize();
                            indices.trimToSize();

                            // Only the command types go to parsePathCommands; the coordinates are
                            // passed separately through setIndices.
                            childs = ShapeUtil.parsePathCommands(types);
                            
                            graph.setChildren(childs);                            
                            graph.setIndices(indices);
                            
                            context.reader.next(); // end path
                            
                            skip = true;
                        }
                    }
                    
                    context.reader.next(); // end pathList
                }

                context.reader.next(); // end custGeom
                
                result = graph;
            } break;
        }
        
        return result;
    }
    
    /**
     * Appends x, then y, of the current pt and consumes it. If the reader is not on a pt, nothing
     * is added and the reader does not move, so indices ends up shorter than the command types
     * imply.
     */
    private static void addPoint(LayoutContext context, List<Integer> indices) {
        if (context.reader.current().getNodeType() == OfficeXmlElement.A2006_PT) {
            Node2 node;
            Integer x;
            Integer y;
            
            node = context.reader.current();
            
            x = (Integer)node.getProperty(OoxmlPropertyTag.PR_A2006_PT_X).getValue();
            y = (Integer)node.getProperty(OoxmlPropertyTag.PR_A2006_PT_Y).getValue();

            indices.add(x);
            indices.add(y);
            
            context.reader.skip(); // pt
            context.reader.next(); // end pt
        }
    }
    
    /**
     * Reads avLst into an AdjustList and keeps the gd entries in document order. With no avLst it
     * returns null and does not move the reader; an empty avLst gives an empty, non-null list.
     */
    private static AdjustList readAdjustValues(LayoutContext context) {
        AdjustList result;

        if (context.reader.current().getNodeType() != OfficeXmlElement.A2006_AVLST) {
            result = null;
        }
        else {
            StringBuffer[] item;

            result = new AdjustList();
            
            context.reader.next(); // begin avLst

            // readAdjustValue consumes exactly one gd per call, which is what moves this loop
            // forward.
            while (context.reader.current().getNodeType() == OfficeXmlElement.A2006_GD) {
                // process gd (name, fmla)
                item = readAdjustValue(context);
                
                if (item != null)
                    result.addAdjust(item[0].toString(), item[1].toString());
            }
            
            context.reader.next(); // end avLst
        }
        
        return result;
    }
    
    /**
     * Returns {name, fmla} for the current gd and consumes it. The attributes are read before the
     * reader moves. When the reader is not on a gd, it returns null and does not move.
     */
    private static StringBuffer[] readAdjustValue(LayoutContext context) {
        StringBuffer[] result = null;
        Node2 node;
        String name;
        String formula;
        
        if (context.reader.current().getNodeType() != OfficeXmlElement.A2006_GD) {
        }
        else {
            node = context.reader.current();
            
            name = (String)node.getProperty(OoxmlPropertyTag.PR_A2006_GD_NAME).getValue();
            formula = (String)node.getProperty(OoxmlPropertyTag.PR_A2006_GD_FMLA).getValue();
                
            result = new StringBuffer[] {
                new StringBuffer().append(name),
                new StringBuffer().append(formula)
            };
            
            context.reader.next(); // begin gd
            context.reader.next(); // end gd
        }
        
        return result;
    }
}
