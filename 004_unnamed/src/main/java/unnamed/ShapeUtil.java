package unnamed;

/**
 * Tree searches over shapes and their backing nodes.
 */
public final class ShapeUtil {

    /**
     * Returns the shape itself when its class matches. Only the exact class matches, not
     * subclasses. Gives null if no ancestor matches.
     */
    public static Shape findAncestor(Shape shape, Class<? extends Shape> type) {
        
        Shape ancestor = shape;
        
        while (ancestor != null) {

            if (ancestor.getClass() == type)
                break;
            
            ancestor = ancestor.getParent();
        }
        
        return ancestor;
    }

    /**
     * Scans the nodes between parent's start and end node. After a match the cursor steps to the
     * parent before advancing. The last match in scan order is returned, or null.
     */
    private static Node2 findNode(Node2 parent, Class<? extends Shape> type) {

        Node2 run = null;

        NodeCursor cursor = new NodeCursor(parent);
        NodeCursor endCursor = new NodeCursor(parent.getEndNode());

        cursor.moveNextNode();
        while (!cursor.isSameNode(endCursor)) {

            Node2 context = cursor.getNode();

            Object element = context.getTreeCache();
            
            if (type.isInstance(element)) {
                run = context;
                cursor.toParent();
                cursor.moveNextNode();
            } else
                cursor.moveNextNode();

        }
        
        return run;

    }

    /**
     * Depth-first. Each match overwrites match[0], so it ends holding the last one, and a matching
     * shape's children are not searched. match needs at least one slot.
     */
    public static void findMatches(Shape shape, ObjectMatcher matcher, Shape[] match) {
        
        ChildList children = shape.getChildren();
        
        for (int i = 0; i < children.getItemCount(); ++i) {
            
            Shape test = children.get(i);
            
            if (matcher.matches(test))
                match[0] = test;
            else
                findMatches(test, matcher, match);
        }
    }

    public static void findMatches(Shape shape, XRangeMatcher matcher, Shape[] match) {
        
        ChildList children = shape.getChildren();
        
        int len = children.getItemCount();
        
        // isInside chooses forward or reverse child order. In reverse, the match left in match[0]
        // is the earliest child that matches.
        if (matcher.isInside()) {
            
            for (int i = 0; i < len; ++i) {
                
                Shape test = children.get(i);
                
                if (matcher.matches(test))
                    match[0] = test;
                else
                    findMatches(test, matcher, match);
            }
        }
        else {
            
            for (int i = len - 1; i >= 0; i--) {
                
                Shape test = children.get(i);
                
                if (matcher.matches(test))
                    match[0] = test;
                else
                    findMatches(test, matcher, match);
            }
        }
    }

    public static boolean isEmptyRun(TextBodyNode run) {
        return isEmptyRun(run, true);
    }

    /**
     * True when every run or field text piece is empty, or there is no text at all. With in false,
     * any text piece makes it false. A null run gives false. A leading paragraph property node is
     * skipped, and the scan stops at the first node that is not r, br or fld.
     */
    public static boolean isEmptyRun(TextBodyNode run, boolean in) {

        if (run != null) {

            NodeCursor cursor = new NodeCursor(run.getNode());

            cursor.moveNextNode();

            if (cursor.getNode().getNodeType() == ElementType.A2006_PPR) {
                cursor.toParent();
                cursor.moveNextNode();
            }

            while (cursor.getNode().getNodeType() == ElementType.A2006_R || cursor.getNode().getNodeType() == ElementType.A2006_BR || cursor.getNode().getNodeType() == ElementType.A2006_FLD) {

                switch (cursor.getNode().getNodeType()) {

                    case A2006_BR: {
                        cursor.toParent();
                        cursor.moveNextNode();
                        break;
                    }

                    case A2006_R: {

                        cursor.moveNextNode();

                        if (cursor.getNode().getNodeType() == ElementType.A2006_RPR) {
                            cursor.toParent();
                            cursor.moveNextNode();
                        }

                        ElementType t = cursor.getNode().getNodeType();

                        t = ElementType.A2006_T;

                        cursor.moveNextNode();

                        if (cursor.getNode().getNodeType() == ElementType.P2006_PIECE) {

                            TextNode piece = (TextNode) cursor.getNode();

                            if (!in)
                                return false;

                            if (piece.getText().length() != 0)
                                return false;

                            cursor.moveNextNode();
                        }

                        cursor.moveNextNode();

                        break;
                    }

                    case A2006_FLD: {

                        cursor.moveNextNode();

                        if (cursor.getNode().getNodeType() == ElementType.A2006_RPR) {
                            cursor.toParent();
                            cursor.moveNextNode();
                        }

                        if (cursor.getNode().getNodeType() == ElementType.A2006_PPR) {
                            cursor.toParent();
                            cursor.moveNextNode();
                        }

                        if (cursor.getNode().getNodeType() == ElementType.A2006_T) {
                            cursor.moveNextNode();

                            if (cursor.getNode().getNodeType() == ElementType.P2006_PIECE) {

                                TextNode piece = (TextNode) cursor.getNode();

                                if (!in)
                                    return false;

                                if (piece.getText().length() != 0)
                                    return false;

                                cursor.moveNextNode();
                            }

                            cursor.moveNextNode();
                        }

                        break;
                    }

                }

            }

            return true;

        }

        return false;

    }

    /**
     * Group and line types are rejected with IllegalArgumentException. For ConnectorElement the
     * getNext2 chain is followed to its last element.
     */
    public static Shape findChildRun(Shape shape, Class<? extends Shape> type) {

        if (type == ShapeGroup.class || type == TextLineGroup.class || type == LineElement.class)
            throw new IllegalArgumentException();

        Node2 context = findNode(shape.getNode(), type);

        if (context != null) {

            if (type == ConnectorElement.class) {

                ConnectorElement last = null;
                Shape element = (ConnectorElement) context.getTreeCache();

                while (element != null) {
                    last = (ConnectorElement) element;
                    element = ((ConnectorElement) element).getNext2();
                }

                return last;
            } else

                return context.getTreeCache();

        } else

            return null;

    }

}
