/*
 * One node in a chain of text style trees: ten ParagraphStyle slots (a default plus levels 0 to 8)
 * and a parent tree. Lookups fall back up the chain. findLevel returns this tree's slot for a
 * level or asks the parent. findShapeStyle keeps climbing until some paragraph on the way carries
 * a TextRunStyle. The level setters record this tree as each assigned paragraph's masterOwner,
 * which ParagraphStyle uses to reach the parent tree.
 */
package unnamed;

public class TextStyleLevel extends StyleNode {

    /**
     * Next tree up, where lookups that miss here continue. It must be non-null wherever a slot
     * here can be empty.
     */
    private TextStyleLevel parent;
    private ParagraphStyle defaultLevel;
    private ParagraphStyle level0;
    private ParagraphStyle level1;
    private ParagraphStyle level2;
    private ParagraphStyle level3;
    private ParagraphStyle level4;
    private ParagraphStyle level5;
    private ParagraphStyle level6;
    private ParagraphStyle level7;
    private ParagraphStyle level8;

    /**
     * Label returned by toString; it keeps this initial string until setName.
     */
    private String name = "Unkown";

    /**
     * Dereferences all ten slots, so each must be set before calling. It resolves every level of
     * this tree to fixed defaults and leaves the parent alone.
     */
    public final void resolveDefaults() {
        defaultLevel.resolveDefaults();
        level0.resolveDefaults();
        level1.resolveDefaults();
        level2.resolveDefaults();
        level3.resolveDefaults();
        level4.resolveDefaults();
        level5.resolveDefaults();
        level6.resolveDefaults();
        level7.resolveDefaults();
        level8.resolveDefaults();
    }

    public final TextStyleLevel getParent() {
        return parent;
    }

    public final ParagraphStyle getDefaultLevel() {
        return defaultLevel;
    }

    public final ParagraphStyle getLevel0() {
        return level0;
    }

    public final ParagraphStyle getLevel1() {
        return level1;
    }

    public final ParagraphStyle getLevel2() {
        return level2;
    }

    public final ParagraphStyle getLevel3() {
        return level3;
    }

    public final ParagraphStyle getLevel4() {
        return level4;
    }

    public final ParagraphStyle getLevel5() {
        return level5;
    }

    public final ParagraphStyle getLevel6() {
        return level6;
    }

    public final ParagraphStyle getLevel7() {
        return level7;
    }

    public final ParagraphStyle getLevel8() {
        return level8;
    }

    public final void setParent( TextStyleLevel parent ) {
        this.parent = parent;
    }

    /**
     * Like the numbered setters, records this tree as the paragraph's masterOwner. A null clears
     * the slot but leaves the old paragraph's back-link pointing here.
     */
    public final void setDefaultLevel( ParagraphStyle defaultLevel ) {
        this.defaultLevel = defaultLevel;
        if( this.defaultLevel != null ) {
            this.defaultLevel.setMasterOwner( this );
        }
    }

    public final void setLevel0( ParagraphStyle level0 ) {
        this.level0 = level0;
        if( level0 != null ) {
            this.level0.setMasterOwner( this );
        }
    }

    public final void setLevel1( ParagraphStyle level1 ) {
        this.level1 = level1;
        if( level1 != null ) {
            this.level1.setMasterOwner( this );
        }
    }

    public final void setLevel2( ParagraphStyle level2 ) {
        this.level2 = level2;
        if( level2 != null ) {
            this.level2.setMasterOwner( this );
        }
    }

    /**
     * Maps 0 to 8 to their slots and any other value, such as -1, 9 or Integer.MAX_VALUE, to
     * defaultLevel. Returns null for an empty slot.
     */
    public final ParagraphStyle getLevel( int level ) {
        ParagraphStyle result;
        switch( level ) {
            case 0:
                result = this.level0;
                break;
            case 1:
                result = this.level1;
                break;
            case 2:
                result = this.level2;
                break;
            case 3:
                result = this.level3;
                break;
            case 4:
                result = this.level4;
                break;
            case 5:
                result = this.level5;
                break;
            case 6:
                result = this.level6;
                break;
            case 7:
                result = this.level7;
                break;
            case 8:
                result = this.level8;
                break;
            default:
                result = this.defaultLevel;
                break;
        }
        return result;
    }

    /**
     * At each tree, findLevel supplies the paragraph for the level, possibly from an ancestor. If
     * that paragraph has no shape style, the search continues in the parent at that paragraph's
     * own level. Example: asked for level 2 where level2 has no shape style and level 0, the
     * parent is searched at level 0. Some tree in the chain must supply a shape style for the
     * search to end.
     */
    public final TextRunStyle findShapeStyle( int level ) {
        TextStyleLevel current = this;
        do {
            ParagraphStyle paragraph = current.findLevel( level );
            assert paragraph != null;
            TextRunStyle shapeStyle = paragraph.getShapeStyle();
            if( shapeStyle != null )
                return shapeStyle;

            level = paragraph.getLevel();
            current = current.parent;

        } while( true );
    }

    /**
     * Returns the first non-null slot for the level, walking up the parents. For example, level 3
     * empty here but set in the parent returns the parent's level3. Package-private;
     * ParagraphStyle.getInheritedStyle and findShapeStyle rely on it.
     */
    final ParagraphStyle findLevel( int level ) {
        return getLevel( level ) != null ? getLevel( level ) : this.parent.findLevel( level );
    }

    public final void setLevel3( ParagraphStyle level3 ) {
        this.level3 = level3;
        if( level3 != null ) {
            this.level3.setMasterOwner( this );
        }
    }

    public final void setLevel4( ParagraphStyle level4 ) {
        this.level4 = level4;
        if( level4 != null ) {
            this.level4.setMasterOwner( this );
        }
    }

    public final void setName( String name ) {
        this.name = name;
    }

    public final void setLevel5( ParagraphStyle level5 ) {
        this.level5 = level5;
        if( level5 != null ) {
            this.level5.setMasterOwner( this );
        }
    }

    public final void setLevel6( ParagraphStyle level6 ) {
        this.level6 = level6;
        if( level6 != null ) {
            this.level6.setMasterOwner( this );
        }
    }

    public final void setLevel7( ParagraphStyle level7 ) {
        this.level7 = level7;
        if( level7 != null ) {
            this.level7.setMasterOwner( this );
        }
    }

    public final void setLevel8( ParagraphStyle level8 ) {
        this.level8 = level8;
        if( level8 != null ) {
            this.level8.setMasterOwner( this );
        }
    }

    /**
     * Prints the tree's name, such as the labels MasterStyles assigns.
     */
    @Override
    public String toString() {
        return name;
    }
}
