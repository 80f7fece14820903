/*
 * Turns the fill element at the reader's current node into a Fill object and moves context.reader
 * past that element, so the caller carries on at the next sibling. readFill and readShapeFill
 * choose a private reader by node type, and readShapeFill accepts only no, solid, gradient and
 * pattern fills. Each reader steps into the element, consumes its children and passes its end tag,
 * so the reader must start on the fill element itself. blipFill also writes source-rectangle
 * bounds onto context.frame and finds the image through the document's relationships and media.
 */
package unnamed;

public final class FillFactory {
    /*
    noFill
    solidFill -   color
    gradFill -    gsLst (gs: pos, color), lin or path, tileRect
    blipFill -    blip, srcRect (l, t, r, b), tile, stretch
    pattFill
    grpFill
    */          
    
    public static Fill readFill(LayoutContext context) {
        // Stays null for any node type not handled below, and in that case the reader is not
        // moved, so a caller can test for null and go on parsing from the same node.
        Fill result = null;
        final Node2 node = context.reader.getNode();

        switch (node.getNodeType()) {
            case A2006_NOFILL: {
                result = noFill(context);
            } break;
                    
            case A2006_SOLIDFILL: {
                result = solidFill(context);
            } break;
            
            case A2006_GRADFILL: {
                result = gradientFill(context);
            } break;
            
            case A2006_BLIPFILL: {
                result = blipFill(context);
            } break;
            
            case A2006_PATTFILL: {
                result = pattFill(context);
            } break;
            
            case A2006_GRPFILL: {
                // The two moves step over the start and end of an element that has no children,
                // and no data is read from it.
                result = new DefaultFill();
                
                context.reader.moveNextNode(); // grpFill
                context.reader.moveNextNode(); // end grpFill
            } break;
        }
        
        return result;
    }
    
    /**
     * Uses the same dispatch as readFill, without blipFill and grpFill; for those or any other
     * node it returns null and does not move the reader.
     */
    public static Fill readShapeFill(LayoutContext context) {
        Fill result = null;
        final Node2 node = context.reader.getNode();

        switch (node.getNodeType()) {
            case A2006_NOFILL: {
                result = noFill(context);
            } break;
                    
            case A2006_SOLIDFILL: {
                result = solidFill(context);
            } break;
            
            case A2006_GRADFILL: {
                result = gradientFill(context);
            } break;
            
            case A2006_PATTFILL: {
               result = pattFill(context);
            } break;
        }
        
        return result;
    }
    
    private static Fill noFill(LayoutContext context) {
        Fill result;
        
        // Two moves pass the start and end of an element with no children.
        context.reader.moveNextNode(); // nofill
        context.reader.moveNextNode(); // end nofill
        
        // Returns the shared Fill.WHITE instance, which LineFactory tells apart from other fills
        // by identity.
        result = Fill.WHITE;
        
        return result;
    }
    
    private static Fill solidFill(LayoutContext context) {
        Fill result;
        Color2 color;
        
        // After this step the reader is on the color child, which ColorParser consumes before the
        // end tag is passed.
        context.reader.moveNextNode(); // solidFill
        
        color = ColorParser.parseColor(context);

        context.reader.moveNextNode(); // end solidFill
        
        result = new FillShape();
        
        ((FillShape)result).setColor(color);
        
        return result;
    }

    private static Fill gradientFill(LayoutContext context) {
        Fill result;
        GradientStopList stops;
        
        context.reader.moveNextNode(); // gradFill
        
        // gsLst is optional, and without it the stop list stays null and is passed on as null.
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_GSLST) {
            stops = null;
        }
        else {
            context.reader.moveNextNode(); // gsLst
            
            stops = new GradientStopList();
            
            // Each gs is read until a sibling of another type comes up, so an empty gsLst gives an
            // empty list rather than null.
            while (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GS) {
                Node2 child;
                GradientStop stop;
                int offset;
                Color2 color;
                
                child = context.reader.getNode();
                
                offset = (Integer)child.getProperty(OoxmlPropertyTag.PR_A2006_GS_POS).getValue();
                
                context.reader.moveNextNode(); // gs
                
                color = ColorParser.parseColor(context);
                
                context.reader.moveNextNode(); // end gs
                
                stop = new GradientStop();
                
                // pos is in thousandths of a percent: pos 50000 gives an offset of 50000 / 100000
                // = 0.5, and pos 100000 gives 1.0.
                stop.setOffset(offset / 100000F);
                stop.setColor(color);
                
                stops.addStop(stop);
            }

            context.reader.moveNextNode(); // end gsLst
        }
            
        // The lin or path child is skipped without being read. The tests run in the fixed order
        // gsLst, lin or path, tileRect, so an element that appears in another order is not matched
        // here.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LIN ||
            context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PATH) {
            
            context.reader.toParent(); // lin
            context.reader.moveNextNode(); // end lin
        }
        
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TILERECT) {
            context.reader.toParent(); // tileRect
            context.reader.moveNextNode(); // end tileRect
        }
        
        // This move must land on the gradFill end tag, which needs every child to have been
        // consumed above.
        context.reader.moveNextNode(); // end gradFill
        
        // The gradient is returned as a ConnectorShape2 that holds only the stop list.
        result = new ConnectorShape2();
        ((ConnectorShape2)result).setPaths(stops);

        return result;
    }
    
    /**
     * It returns null when the image cannot be resolved, but in every case the reader is first
     * moved past the whole blipFill element.
     */
    public static Fill blipFill(LayoutContext context) {
        Fill result;
        PictureShape2 picture;
        
        float x;
        float y;
        float w;
        float h;
        
        ShapeProperties3 properties;
        
        String relationshipId;
        String targetName;
        
        Node2 documentNode;
        
        context.reader.moveNextNode(); // blipFill
        
        // BlipFillParser reads the blip child, and the name it returns is used below as the
        // relationship id of the image.
        properties = BlipFillParser.parseBlipFill(context);
        
        relationshipId = properties.getName();
        
        // A missing side defaults to 0. Values are in thousandths of a percent: l = 10000, t = 0,
        // r = 60000 and b = 50000 give x = 0.1, y = 0, w = 0.6 and h = 0.5.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SRCRECT) {
            Node2 child;
            Property property;
            
            child = context.reader.getNode();
            
            property = child.getProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_L);
            if (!property.empty())
                x = (Integer)property.getValue() / 100000F;
            else
                x = 0F;
            
            property = child.getProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_T);
            if (!property.empty())
                y = (Integer)property.getValue() / 100000F;
            else
                y = 0F;
            
            property = child.getProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_R);
            if (!property.empty())
                w = (Integer)property.getValue() / 100000F;
            else
                w = 0F;
            
            property = child.getProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_B);
            if (!property.empty())
                h = (Integer)property.getValue() / 100000F;
            else
                h = 0F;
            
            // The rectangle is (x, y, w - x, h - y), which with the numbers above is (0.1, 0, 0.5,
            // 0.5). Only frames of these two types receive it, and for any other frame the values
            // are dropped.
            if (context.frame instanceof FillBoundsNode) {
                FillBoundsNode fillTarget;
                
                fillTarget = (FillBoundsNode)context.frame;
                
                fillTarget.setBounds(new FloatRectangle(x, y, w - x, h - y));
            }
            else if (context.frame instanceof FillColorNode) {
                FillColorNode fillTarget;
                
                fillTarget = (FillColorNode)context.frame;

                fillTarget.setBounds(new FloatRectangle(x, y, w - x, h - y));
            }
            
            context.reader.toParent(); // srcRect
            context.reader.moveNextNode(); // end srcRect
        }
        
        // tile and stretch are skipped without being read, in that order, before the end of
        // blipFill.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TILE) {
            context.reader.toParent(); // tile
            context.reader.moveNextNode(); // end tile
        }
        
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_STRETCH) {
            context.reader.toParent(); // stretch
            context.reader.moveNextNode(); // end stretch
        }
        
        context.reader.moveNextNode(); // end blipFill

        // The media are looked up through the repository root's document, while the relationship
        // id is resolved through the document of the reader's container.
        documentNode = context.reader.getNode().getRepository().getRoot();
        
        // A missing id or a missing container document leaves the result null.
        if (relationshipId == null || context.reader.getContainer().getDocument() == null) {
            result = null;
        }
        else {
            targetName = context.reader.getContainer().getDocument().getRelationships().getById(relationshipId).getTarget();

            result = null;
            
            // A relationship target that is not found among the media also gives null.
            PackagePart part = documentNode.getDocument().getMedia(targetName);
            if (part != null) {
                ExternalPartNode source;

                source = (ExternalPartNode)part.getSourceTarget();
                // The picture is built from the external part behind the media entry and keeps the
                // parsed blip properties.
                picture = new PictureShape2(2, source.getPart());
                picture.setProperties(properties);

                result = picture;
            }
        }
        
        return result;
    }
    
    /**
     * The dispatchers call this while the reader is on pattFill. It steps over the whole element
     * without reading any pattern data and returns null, so a pattern fill yields null.
     */
    private static Fill pattFill(LayoutContext context) {
        Fill result = null;
       
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PATTFILL) {
            // process pattFill
            context.reader.toParent(); // pattFill
            context.reader.moveNextNode(); // end pattFill
        }
        
        return result;
    }
}
