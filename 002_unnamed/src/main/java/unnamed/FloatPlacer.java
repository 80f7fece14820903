package unnamed;

/**
 * Places a run at a stop position for the line layouter.
 *
 * <p>The stop is taken from the slot lists of the layout state, or computed from its default
 * stop interval. The run at the stop is held as pending, together with the runs that follow it,
 * and is positioned according to the slot's alignment once those runs are known.
 *
 * @see LineLayouter#fitFragment
 * @see LayoutEnv
 */
final public class FloatPlacer {

    //
    // Data members
    //
    static ObjectPool< FloatSlot >    floatSlotPool = new ObjectPool< FloatSlot >( new FloatSlot.FloatSlotFactory() );
    protected LineLayouter            host          = null; //!< Pointer to the parent LineLayouter instance
    protected TextRun4                pendingRun    = null; //!< Run tracked as pending placement
    protected CircularList< TextRun4 > pendingRuns  = new CircularList< TextRun4 >(); //!< Runs tracked as pending placement
    protected FloatSlot               currentSlot   = new FloatSlot(); //!< Current float slot
    protected float                   lineOffset    = 0f; //!< Right edge of the current line's items when the pending run was placed
    protected float                   leadingGap    = 0f; //!< Right edge of the last content run among the pending runs
    protected float                   availableWidth = 0f; //!< Width of text line available to pendingRun
    protected int                     floatCount    = 0;
    protected boolean                 overflowed    = false; //!< Tracks the overflow condition for the related pendingRun

    /**
     * Creates a new FloatPlacer instance, sets the host parent instance to initialize the object.
     *
     * @param host Pointer to the parent LineLayouter instance
     */
    public FloatPlacer( LineLayouter host ) { this.host = host; }

    /**
     * Returns the slot to the pool shared by every FloatPlacer.
     */
    public static void releaseSlot( final FloatSlot slot ) { floatSlotPool.release( slot ); }

    /**
     * Gets the slot position for the next run placement.
     *
     * <p>This method sets the dest slot from the first listed slot past the offset, or else
     * to the next default stop of the layout environment past the offset.
     *
     * @param dest Pointer to the FloatSlot to update with the placement data for the next text run
     * @param offset Horizontal offset to calculate flow placement according to
     * @param slots List of slots to look the position up in
     * @return True if a slot from the list was copied into dest, false otherwise
     */
    private boolean resolveFloat( FloatSlot dest, float offset , CircularList<FloatSlot> slots ) {
        LayoutEnv layoutState = host.getLayoutState();
        float nextGutter = offset;

        if ( slots != null ) {
            final CircularList.Cursor2< FloatSlot > iterator = slots.iterator();

            while ( !iterator.isEnd() ) {
                final FloatSlot slot = iterator.next();

                // Slots whose low nibble is 4 are skipped, both as a match and as the grid
                // reference.
                if ( 4 != ( slot.flags & 0xf ) ) {
                    nextGutter = slot.position;

                    // Must be strictly past the offset; a slot exactly at the offset is not
                    // chosen.
                    if ( offset < slot.position ) {
                        dest.copyFrom( slot );
                        return true;
                    }
                }
            }
        }

        // With a zero interval the offset itself becomes the position.
        if ( layoutState.gutterOffset != 0f ) {
            float stop;

            // Align to the default stop grid near the last listed slot, then step past the offset
            if ( nextGutter < 0f ) {
                for ( stop = 0.0f; ( stop - layoutState.gutterOffset ) > nextGutter; stop -= layoutState.gutterOffset) {
                }
            } else {
                for ( stop = 0.0f; stop <= nextGutter; stop += layoutState.gutterOffset) {
                }
            }

            // With interval 36, offset 50 and no slots gives 72; a passed slot at 100 and offset
            // 150 gives 180.
            while ( stop <= offset ) { stop += layoutState.gutterOffset; }

            offset = stop;
        }

        dest.position = offset;
        // These four steps leave flags at zero, meaning alignment 0 and placement 0.
        dest.flags &= 0xf;
        dest.flags |= 0;
        dest.flags &= 0xf0;
        dest.flags |= 0;

        return false;
    }

    public static FloatSlot obtainSlot() {
        return floatSlotPool.acquire();
    }

    /**
     * Places the pending run in the text flow.
     *
     * <p>The run is positioned at the current slot's position, centered on it, right-aligned
     * to it or aligned on the first '.' of the pending runs, depending on the slot's alignment,
     * and is then handed to the host.
     */
    private void flushPending() {
        pendingRun.setLeft( 0f );

        // The low nibble is the alignment: 0 at the stop, 1 centered, 2 right-aligned, 3 on '.'.
        switch ( currentSlot.flags & 0xf ) {

        case 0:
            // The pending run starts at 0, so its right edge is its width: the gap from the line's
            // end to the stop.
            pendingRun.setRight( currentSlot.position - lineOffset );

            break;

        case 1:
            measureLeadingRun();
            // Stop 200, lineOffset 120 and leadingGap 40 give 80 - 20 = 60.
            pendingRun.setRight( Math.max( 0f, ( currentSlot.position - lineOffset ) - ( leadingGap / 2.0f ) ) );

            final float flowWidth = host.getCurrentSegment().right - lineOffset;

            // Unless overflowed, the gap is reduced so that gap plus following runs fit the rest
            // of the line.
            if ( !overflowed ) {
                if ( pendingRun.width() + leadingGap > flowWidth ) {
                    pendingRun.setRight( Math.max( 0f, flowWidth - leadingGap ) );
                }
            }

            break;

        case 2:
            measureLeadingRun();

            // Here availableWidth is the stop minus lineOffset, so the following runs end at the
            // stop.
            final float adjustedRight = availableWidth - leadingGap;
            pendingRun.setRight( ( adjustedRight >= 0f ) ? adjustedRight : 0f );

            break;

        case 3:
            measureLeadingRun();

            final LayoutEnv layoutState = host.getLayoutState();
            CircularList.Cursor2< TextRun4 > iterator = pendingRuns.iterator();
            final char[] element = new char[ 1 ];
            float widthToDecimal = 0f;

            iterator.resetToLast();

            // Scans from the last pending run backwards, so the type 1 run nearest the end whose
            // first character is '.' is used. Without one, the whole measured width is used.
            while ( true ) {
                if ( iterator.isEnd() == false ) {
                    final TextRun4 run = iterator.previous();

                    int runType = run.getRunType();

                    if ( 1 != runType )
                        continue;

                    int offset = LayoutDocument.getStartPosition(run.getStartIndex(), layoutState.text);

                    layoutState.text.readChars( offset, offset + 1, element, 0 );

                    if ( '.' == element[ 0 ]) {
                        widthToDecimal = run.getLeft();
                        break;
                    }
                } else {
                    widthToDecimal = leadingGap;
                    break;
                }
            }

            pendingRun.setRight( Math.max( 0f, ( currentSlot.position - lineOffset ) - widthToDecimal ) );
            float space = host.getCurrentSegment().right - lineOffset;

            if ( !overflowed ) {
                if ( pendingRun.width() + leadingGap > space ) {
                    pendingRun.setRight( Math.max( 0f, space - leadingGap ) );
                }
            }

            break;

        default:
            break;
        }

        host.fitFragment(pendingRun, true);

        pendingRun = null;
    }

    /**
     * Sets leadingGap to the right edge of the last pending run that is not space-like and not of
     * type 2, 4 or 5. Pending runs sit end to end from 0, so this is their width up to that run.
     * It is zero if no run qualifies.
     */
    private void measureLeadingRun() {
        final CircularList.Cursor2< TextRun4 > iterator = pendingRuns.iterator();

        iterator.resetToLast();

        while ( iterator.isEnd() == false ) {
            final TextRun4 run = iterator.previous();

            int runType = run.getRunType();

            if (( 2 == runType ) || ( 4 == runType ) || ( 5 == runType ) || run.isSpaceLike()) {
                continue;
            }

            leadingGap = run.getRight();

            return;
        }

        leadingGap = 0f;
    }

    public static void releaseSlots( final CircularList< FloatSlot > slots ) {
        floatSlotPool.merge( slots );
    }

    public final void offsetRun( final TextRun4 run, float offset ) {
        final FloatSlot slot = new FloatSlot();
        resolveFloat( slot, offset, host.getLayoutState().floatingRight );
        float rHandPos = run.getLeft();
        // Offset 50, next stop 72 and left 10 give a right edge of 32.
        run.setRight( slot.position - offset + rHandPos );
    }

    public final boolean isOverflowed() { return overflowed; }

    public final boolean hasPending() { return pendingRun != null; }

    /**
     * Places the pending run, then fits the following runs in order, stopping at the first that
     * does not fit. Returns true when nothing is pending.
     */
    public final boolean commit() {
        boolean fit = true;

        if ( pendingRun != null ) {
            flushPending();

            while ( pendingRuns.isEmpty() == false ) {
                final TextRun4 run = pendingRuns.removeFirst();
                fit = host.fitFragment( run, false );

                if ( fit == false )
                    break;
            }

            // The list is recycled even when a run did not fit.
            ElementPools.recycleList( pendingRuns );
        }

        return fit;
    }

    public final void dispose() {
        host = null;
        pendingRun = null;

        if ( pendingRuns != null ) {
            pendingRuns.dispose();
            pendingRuns = null;
        }
    }

    public final void init() {
        overflowed = false;
    }

    public final void reset() {
        pendingRun = null;
        overflowed = false;

        ElementPools.recycleList( pendingRuns );
    }

    /**
     * Takes the next stop past the line's right edge from floatingLeft. A stop at or past the
     * line's right end places the run at once on an empty line. On a non-empty line the run is
     * refused unless the stop came from the slot list, which sets overflowed.
     */
    public final boolean tryPlaceInFloat( final TextRun4 run ) {
        if ( run == null )
            return false;

        lineOffset = host.getCurrentSegment().items.getRight();

        boolean floatContact = resolveFloat( currentSlot, lineOffset, host.getLayoutState().floatingLeft );
        LineContext2 line = host.getCurrentSegment();

        if ( currentSlot.position >= line.right ) {
            if ( floatContact ) {
                overflowed = true;
            }

            if ( lineOffset <= line.items.getLeft() ) {
                pendingRun = run;
                run.setLevel( currentSlot.getPlacement() );

                if ( 2 == ( currentSlot.flags & 0xf ) ) {
                    availableWidth = ( currentSlot.position - lineOffset );
                }

                flushPending();

                return true;
            }

            if ( !overflowed )
                return false;
        }

        pendingRun = run;

        run.setLevel( currentSlot.getPlacement() );

        availableWidth = 0f;

        line = host.getCurrentSegment();

        // availableWidth is the room for the following runs: after the stop for alignment 0,
        // before it for 2, and to the line's end for 1 and 3.
        switch ( currentSlot.flags & 0xf ) {

        case 0:
            availableWidth = ( line.right - currentSlot.position );

            break;

        case 1:
        case 3:
            availableWidth = ( line.right - lineOffset );

            break;

        case 2:
            availableWidth = ( currentSlot.position - lineOffset );

            break;

        default:
            break;
        }

        return true;
    }

    public final boolean acceptRun( final TextRun4 run ) {
        if ( run == null )
            return false;

        int runType = run.getRunType();
        boolean fit = true;

        // A non-space type 3 run closes the current placement and starts a new one.
        if ( 3 == runType ) {
            if ( run.isSpaceLike() == false ) {
                if ( commit() == false ) {
                    fit = false;
                } else {
                    fit = tryPlaceInFloat( run );
                }

                return fit;
            }
        }

        // Pending runs are laid end to end, starting at 0.
        if ( pendingRuns.isEmpty() ) {
            run.offsetTo( 0f, run.getTop() );
        } else {
            run.offsetTo( pendingRuns.last().getRight(), run.getTop() );
        }

        pendingRuns.addLastNode( run );

        if ( run.isSpaceLike() == false ) {
            switch ( runType ) {

            // Types 5, 4 and 6 close the placement at once; type 2 never does.
            case 5:
            case 4:
            case 6:
                return commit();

            case 2:
                break;

            default:
                // Any other run closes it once it passes availableWidth, unless overflowed.
                if ( !overflowed && ( run.getRight() > availableWidth ) ) {
                    return commit();
                }
            }
        }

        return fit;
    }

    final static public class FloatSlot extends CircularList.ListNode {

        public byte flags = 0; //!< Flags for this slot
        public float position = 0f;

        public FloatSlot() {}

        public FloatSlot( int verticalOffset, int placement, float readPosition ) {
            this();
            setFlags( verticalOffset, placement, readPosition );
        }

        /**
         * flags is sign-extended, but the mask keeps the result between 0 and 15.
         */
        public int getPlacement() { return ( flags & 0xf0 ) >> 4;
        }

        public void copyFrom( final FloatSlot ref ) {
            flags = ref.flags;
            position = ref.position;
        }

        /**
         * Bits are ORed into the current ones, so a reused slot must be cleared first. A placement
         * above 15 loses its high bits in the byte.
         */
        public void setFlags( int verticalOffset, int placement, float readPosition ) {
            flags |= verticalOffset;
            flags |= ( placement << 4 );
            position = readPosition;
        }

        @Override
        public void init() {
            super.init();

            flags = 0;
            position = 0f;
        }

        final static public class FloatSlotFactory implements CircularList.NodeSource {
            @Override
            public CircularList.ListNode getNode() { return new FloatSlot(); }
        }
    }

}
