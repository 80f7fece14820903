/*
 * Turns numeric fill and line ids into Fill and LineFormat2 objects by looking up a node in the
 * slide's NodeIndexMap and parsing it. For each lookup, the node is wrapped in a NodeIndex and
 * placed with the caller's color map in a fresh LayoutContext, which is handed to FillFactory or
 * LineFactory. An id that yields no node gives the shared Fill.WHITE or LineFormat2.DEFAULT. Theme
 * and slide data start as empty instances.
 */
package unnamed;

public final class ContentBuilder extends Frame {
    private ColorScheme2 theme = new ColorScheme2();
    private NodeIndexMap slideData = new NodeIndexMap();

    public final ColorScheme2 getTheme() {
        return theme;
    }

    public final NodeIndexMap getSlideData() {
        return slideData;
    }


    public final Fill createPicture( int imageId, Color2 colorMap ) {
        NodeIndexMap slideData = this.slideData;
        Node2 imageTableId;
        // Ids 0 and 1000 select no node and fall through to the white default. Ids above 1000 are
        // used unchanged against highIndexNodes, capped at its size plus 1000: with 5 entries,
        // 1007 becomes 1005. Lower ids go to lowIndexNodes, capped at its size.
        if( imageId != 0 && imageId != 1000 ) {
            // indices above 1000 refer to the background fill styles
            if( imageId > 1000 ) {
                int index = imageId > slideData.highIndexNodes.size() + 1000 ? slideData.highIndexNodes.size() + 1000 : imageId;
                imageTableId = slideData.highIndexNodes.get( index );
            } else {
                int index = imageId > slideData.lowIndexNodes.size() ? slideData.lowIndexNodes.size() : imageId;
                imageTableId = slideData.lowIndexNodes.get( index );
            }
        } else {
            imageTableId = null;
        }
        Fill result;
        // A null node, from ids 0 or 1000 or from a lookup that returned null, skips parsing and
        // returns the shared white fill.
        if( imageTableId != null ) {
            NodeIndex nodeIndex = new NodeIndex( imageTableId );
            LayoutContext layoutContext = new LayoutContext();
            layoutContext.reader = nodeIndex;
            layoutContext.color = colorMap;
            result = FillFactory.readFill( layoutContext );
        } else {
            result = Fill.WHITE;
        }

        return result;
    }

    public final LineFormat2 createLine( int lineId, Color2 color ) {
        NodeIndexMap slideData = this.slideData;
        Node2 imageTableId;
        // Id 0 means no line. Other ids are capped at alternateNodes.size() before the lookup, so
        // with 3 entries id 9 reads index 3.
        if( lineId == 0 ) {
            imageTableId = null;
        } else {
            int index = lineId > slideData.alternateNodes.size() ? slideData.alternateNodes.size() : lineId;
            imageTableId = slideData.alternateNodes.get( index );
        }
        LineFormat2 result;
        // Without a node the shared LineFormat2.DEFAULT is returned rather than a new object.
        if( imageTableId != null ) {
            NodeIndex nodeIndex = new NodeIndex( imageTableId );
            LayoutContext layoutContext = new LayoutContext();
            layoutContext.reader = nodeIndex;
            layoutContext.color = color;
            result = LineFactory.readLine( layoutContext );
        } else {
            result = LineFormat2.DEFAULT;
        }
        return result;
    }

    public final void setTheme( ColorScheme2 theme ) {
        this.theme = theme;
    }
}
