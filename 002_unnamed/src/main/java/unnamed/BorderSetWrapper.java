package unnamed;

/**
 * Adapter describing a set of border edges.
 * The implementation retains the source TableBorders3 element and
 * converts individual components into BorderStyleFormat adapters
 * on demand.
 */
public final class BorderSetWrapper extends TableBorders {

    private TableBorders3 source;
    private BorderEdge cachedLeft, cachedRight, cachedTop, cachedBottom;
    private BorderEdge cachedDiagonalDown, cachedDiagonalUp, cachedInsideH, cachedInsideV;

    /**
     * Create a border adapter backed by the supplied
     * TableBorders3 element. The provided element is stored and
     * conversions are performed lazily as accessors are invoked.
     */
    public BorderSetWrapper(TableBorders3 accum) {
        super();
        // The source is kept by reference. Edges added to it before an accessor's first successful
        // call are seen by that accessor.
        source = accum;
        // A null cache means the edge has not been converted yet or was absent at the last lookup.
        cachedLeft = null;
        cachedRight = null;
        cachedTop = null;
        cachedBottom = null;
        cachedDiagonalDown = null;
        cachedDiagonalUp = null;
        cachedInsideH = null;
        cachedInsideV = null;
    }

    @Override
    public final BorderEdge getTopBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedLeft;
        // After the first conversion the same adapter instance goes to every caller, so any state
        // it holds is shared.
        if (cached != null) {
            return cachedLeft;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 arr = source;
        Borders blt = arr.getTop();
        // An absent edge leaves the cache null. The lookup then repeats on each call until the
        // edge appears.
        if (blt == null) {
            return null;
        } else {
            // Once stored, this adapter is kept for the life of the wrapper, even if the source
            // edge is later replaced.
            cachedLeft = new BorderStyleFormat(blt);
            return cachedLeft;
        }
    }

    @Override
    public final BorderEdge getBottomBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedRight;
        if (cached != null) {
            return cachedRight;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 mar = source;
        Borders blr = mar.getLeft();
        if (blr == null) {
            return null;
        } else {
            cachedRight = new BorderStyleFormat(blr);
            return cachedRight;
        }
    }


    @Override
    public final BorderEdge getLeftBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedTop;
        if (cached != null) {
            return cachedTop;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 byt = source;
        Borders blb = byt.getBottom();
        if (blb == null) {
            return null;
        } else {
            cachedTop = new BorderStyleFormat(blb);
            return cachedTop;
        }
    }


    @Override
    public final BorderEdge getRightBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedBottom;
        if (cached != null) {
            return cachedBottom;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 btr = source;
        Borders blrt = btr.getRight();
        if (blrt == null) {
            return null;
        } else {
            cachedBottom = new BorderStyleFormat(blrt);
            return cachedBottom;
        }
    }


    @Override
    public final BorderEdge getInsideHorizontalBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedInsideH;
        // Each accessor fills only its own cache field, so converting one edge never affects
        // another accessor's result.
        if (cached != null) {
            return cached;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 mitsh = source;
        Borders blt = mitsh.getStart();
        if (blt == null) {
            return null;
        } else {
            // No locking is used. The lazy fill assumes one thread at a time; two concurrent first
            // calls could each build an adapter, and the last store is kept.
            BorderEdge tbs = new BorderStyleFormat(blt);
            cachedInsideH = tbs;
            return tbs;
        }
    }

    @Override
    public final BorderEdge getInsideVerticalBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedInsideV;
        if (cached != null) {
            return cached;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 mitsv = source;
        Borders blr = mitsv.getEnd();
        if (blr == null) {
            return null;
        } else {
            BorderEdge tbs = new BorderStyleFormat(blr);
            cachedInsideV = tbs;
            return tbs;
        }
    }


    @Override
    public final BorderEdge getTopLeftBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedDiagonalDown;
        if (cached != null) {
            return cachedDiagonalDown;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 mitsh = source;
        // The same rule holds here: null from the source is never cached, and a stored adapter is
        // never rebuilt.
        Borders blt = mitsh.getInsideH();
        if (blt == null) {
            return null;
        } else {
            cachedDiagonalDown = new BorderStyleFormat(blt);
            return cachedDiagonalDown;
        }
    }

    @Override
    public final BorderEdge getBottomRightBorder() {
        // Return cached value if present.
        BorderEdge cached = cachedDiagonalUp;
        if (cached != null) {
            return cachedDiagonalUp;
        }

        // Convert the Borders element to a BorderEdge adapter if
        // present; otherwise return null. The cache is populated
        // before returning the value.
        TableBorders3 mitsv = source;
        Borders blrt = mitsv.getInsideV();
        if (blrt == null) {
            return null;
        } else {
            cachedDiagonalUp = new BorderStyleFormat(blrt);
            return cachedDiagonalUp;
        }
    }
}
