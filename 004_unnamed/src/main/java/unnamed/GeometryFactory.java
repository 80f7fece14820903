/*
 * Reads the shape geometry element at the reader's current position into a shape node and leaves
 * the reader after that element. A preset geometry becomes a GraphEdge that carries the preset
 * type and the adjust values. A custom geometry becomes a GraphNode that carries adjust values, a
 * target rectangle, path command codes and a flat list of point coordinates. readAdjustValues,
 * readAdjustValue and addPoint are helpers that each consume their own element and return with the
 * reader on the next sibling. The guide, handle, connection and rect children of a custom geometry
 * are stepped over without being read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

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
        // Stays null, and the reader does not move, when the current node is neither prstGeom nor
        // custGeom.
        ShapeNode3 result = null;
        
        node = context.reader.getNode();

        switch (node.getNodeType()) {
            case A2006_PRSTGEOM: {
                GraphEdge edge;
                
                edge = new GraphEdge();

                // The prst attribute is read before the move below, because that move leaves the
                // prstGeom node.
                edge.setShapeType(PresetShapeType.fromName((String)context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST).getValue()));
                
                context.reader.moveNextNode(); // prstGeom
                
                // readAdjustValues returns null when the first child is not avLst, so a preset
                // without adjustments gets a null source.
                edge.setSource(readAdjustValues(context));
                
                context.reader.moveNextNode(); // end prstGeom
                
                result = edge;
            } break;
            
            case A2006_CUSTGEOM: {
                GraphNode graph;
                
                graph = new GraphNode();
                    
                // A custom geometry is tagged with the GEOTYPE preset value in place of a named
                // preset.
                graph.setShapeType(PresetShapeType.GEOTYPE);
                
                context.reader.moveNextNode(); // custGeom
                
                graph.setSource(readAdjustValues(context));
                
                // These optional children are tested in the fixed order gdLst, ahLst, cxnLst,
                // rect, and each one present is skipped whole.
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GDLST) {
                    context.reader.toParent(); // gdList
                    context.reader.moveNextNode(); // end gdList
                }
                
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_AHLST) {
                    context.reader.toParent(); // ahLst
                    context.reader.moveNextNode(); // end ahLst
                }
                
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CXNLST) {
                    context.reader.toParent(); // cxnLst
                    context.reader.moveNextNode(); // end cxnLst
                }
                
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_RECT) {
                    context.reader.toParent(); // rect
                    context.reader.moveNextNode(); // end rect
                }
                
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PATHLST) {
                    // only the first path is read, the others are skipped
                    boolean skip = false;
                    // indices holds the coordinates as flat x, y pairs, and types holds one code
                    // per recorded command.
                    ArrayList<Integer> indices;
                    ArrayList<Short> types;
                    
                    context.reader.moveNextNode(); // pathLst

                    // The loop ends on the first sibling that is not a path. With no path at all,
                    // the graph gets no target, children or indices.
                    while (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PATH) {
                        PathCommand[] childs;
                        
                        if (skip) {
                            context.reader.toParent(); // path
                            context.reader.moveNextNode(); // end path
                        }
                        else {
                            Node2 child;
                            Integer w;
                            Integer h;

                            child = context.reader.getNode();
                            
                            Property x = child.getProperty(OoxmlPropertyTag.PR_A2006_PATH_W);
                            Property y = child.getProperty(OoxmlPropertyTag.PR_A2006_PATH_H);
                            
                            // A missing w or h becomes 0. With w = 100 and h = 200 the target is
                            // (0, 0, 100, 200), and with both missing it is (0, 0, 0, 0).
                            w = (x.empty()) ? 0 : (Integer)x.getValue();
                            h = (y.empty()) ? 0 : (Integer)y.getValue();

                            // TODO: consider to restore ratio if it equal 1?
                            
                            graph.setTarget(new FloatRectangle(0F, 0F, w, h));

                            types = new ArrayList<Short>();
                            indices = new ArrayList<Integer>();

                            context.reader.moveNextNode(); // path

                            // Commands are read in document order until a sibling that is not a
                            // command appears. For example, moveTo (0,0), lnTo (100,0), close
                            // gives types [64, 0, 96] and indices [0, 0, 100, 0].
                            while (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CLOSE ||
                                context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MOVETO ||
                                context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNTO ||
                                context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ARCTO ||
                                context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_QUADBEZTO ||
                                context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CUBICBEZTO) {
                                
                                switch (context.reader.getNode().getNodeType()) {
                                    case A2006_CLOSE: {
                                        // close has no point children, so it is stepped over whole
                                        // and only its code is recorded.
                                        context.reader.toParent(); // close
                                        context.reader.moveNextNode(); // end close
                                        types.add((short) 96);
                                    } break;
                                    
                                    case A2006_MOVETO: {
                                        context.reader.moveNextNode(); // moveTo
                                        
                                        // addPoint consumes the pt child only when the reader is
                                        // on one, and otherwise adds nothing.
                                        addPoint(context, indices);
                                        
                                        context.reader.moveNextNode(); // end moveTo
                                        
                                        types.add((short) 64);
                                    } break;
                                    
                                    case A2006_LNTO: {
                                        context.reader.moveNextNode(); // lnTo
                                        
                                        addPoint(context, indices);
                                        
                                        context.reader.moveNextNode(); // end lnTo
                                        
                                        types.add((short) 0);
                                    } break;
                                    
                                    case A2006_ARCTO: {
                                        // arcTo is skipped and records no code, so arcs do not
                                        // appear in the command list.
                                        context.reader.toParent(); // arcTo
                                        context.reader.moveNextNode(); // end arcTo
                                    } break;
                                    
                                    case A2006_QUADBEZTO: {
                                        context.reader.moveNextNode(); // quadBezTo

                                        // Each addPoint call appends one x, y pair, so one
                                        // quadratic segment adds four integers to indices and one
                                        // code to types.
                                        addPoint(context, indices);
                                        addPoint(context, indices);
                                        
                                        context.reader.moveNextNode(); // end quadBezTo

                                        // TODO: if the number of points is not equal 2 exception must be thrown 
                                        
                                        types.add((short) 169);
                                    } break;
                                    
                                    case A2006_CUBICBEZTO: {
                                        context.reader.moveNextNode(); // cubicBezTo
                                        
                                        // Three control points add six integers to indices and one
                                        // code to types.
                                        addPoint(context, indices);
                                        addPoint(context, indices);
                                        addPoint(context, indices);
                                        
                                        context.reader.moveNextNode(); // end cubicBezTo

                                        // TODO: if the number of points is not equal 3 exception must be thrown                                          
                                        
                                        types.add((short) 32);
                                    } break;
                                }
                            }
                            
                            // Both lists are trimmed to their size before they are handed to
                            // ShapeUtil and to the graph.
                            types.trimToSize();
                            indices.trimToSize();

                            // ShapeUtil turns the code list into PathCommand objects, and the
                            // coordinates are given to the graph separately.
                            childs = ShapeUtil.parsePathCommands(types);
                            
                            graph.setChildren(childs);                            
                            graph.setIndices(indices);
                            
                            context.reader.moveNextNode(); // end path
                            
                            // Set once the first path has been stored, so every later path takes
                            // the skip branch.
                            skip = true;
                        }
                    }
                    
                    // Passes the end of pathLst once no more path siblings remain.
                    context.reader.moveNextNode(); // end pathList
                }

                context.reader.moveNextNode(); // end custGeom
                
                result = graph;
            } break;
        }
        
        return result;
    }
    
    /**
     * Appends x and then y from a pt node. A node that is not pt leaves both the list and the
     * reader unchanged.
     */
    private static void addPoint(LayoutContext context, List<Integer> indices) {
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PT) {
            Node2 node;
            Integer x;
            Integer y;
            
            node = context.reader.getNode();
            
            x = (Integer)node.getProperty(OoxmlPropertyTag.PR_A2006_PT_X).getValue();
            y = (Integer)node.getProperty(OoxmlPropertyTag.PR_A2006_PT_Y).getValue();

            indices.add(x);
            indices.add(y);
            
            // Both attributes have already been read, so the reader can now leave the pt node.
            context.reader.toParent(); // pt
            context.reader.moveNextNode(); // end pt
        }
    }
    
    /**
     * Returns null without moving the reader when the current node is not avLst. Otherwise it
     * returns a list, empty when avLst has no gd children, and leaves the reader after avLst.
     */
    private static AdjustList readAdjustValues(LayoutContext context) {
        AdjustList result;

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_AVLST) {
            result = null;
        }
        else {
            StringBuffer[] item;

            result = new AdjustList();
            
            context.reader.moveNextNode(); // begin avLst

            // Each readAdjustValue call moves past one gd, so the loop ends on the first sibling
            // that is not gd.
            while (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GD) {
                // process gd (name, fmla)
                item = readAdjustValue(context);
                
                // readAdjustValue returns null only for a node that is not gd, which the loop
                // condition already rules out here.
                if (item != null)
                    result.addAdjust(item[0].toString(), item[1].toString());
            }
            
            context.reader.moveNextNode(); // end avLst
        }
        
        return result;
    }
    
    /**
     * Returns the gd name and formula as a two-element array in that order, or returns null
     * without moving the reader when the current node is not gd.
     */
    private static StringBuffer[] readAdjustValue(LayoutContext context) {
        StringBuffer[] result = null;
        Node2 node;
        String name;
        String formula;
        
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_GD) {
        }
        else {
            node = context.reader.getNode();
            
            // The attributes are taken before the two moves below step over the childless gd
            // element.
            name = (String)node.getProperty(OoxmlPropertyTag.PR_A2006_GD_NAME).getValue();
            formula = (String)node.getProperty(OoxmlPropertyTag.PR_A2006_GD_FMLA).getValue();
                
            result = new StringBuffer[] {
                new StringBuffer().append(name),
                new StringBuffer().append(formula)
            };
            
            context.reader.moveNextNode(); // begin gd
            context.reader.moveNextNode(); // end gd
        }
        
        return result;
    }
}
