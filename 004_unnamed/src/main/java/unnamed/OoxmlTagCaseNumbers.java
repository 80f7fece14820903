/*
 * Builds two int tables, once, when this class is initialized, each indexed by an enum constant's
 * ordinal(). One covers OoxmlPropertyTag and holds case numbers 1 to 474; the other covers
 * OfficeXmlElement and holds 1 to 356. Each number is used for exactly one listed entry, and every
 * unlisted slot keeps 0. The static block fills the property table first, then creates and fills
 * the element table, so both are complete before any other class can read them. Each write sits in
 * its own guard, so a constant missing from the loaded enum drops only its own entry.
 */
package unnamed;

/**
 * Has no instance members; all work happens in the static block, which the JVM runs once on the
 * first access to either table while any other thread touching the class waits for it to finish.
 * If that block throws anything other than the NoSuchFieldError it catches, the JVM reports an
 * ExceptionInInitializerError, and later accesses fail with NoClassDefFoundError.
 */
final class OoxmlTagCaseNumbers {
    /**
     * Sized from values().length so every ordinal has an in-range slot, including constants with
     * no entry. Indexing with any OoxmlPropertyTag ordinal therefore cannot throw
     * ArrayIndexOutOfBoundsException. Calling values() here also forces OoxmlPropertyTag to
     * initialize before any entry is written.
     */
    static final int[] PROPERTY_CASE_NUMBERS = new int[OoxmlPropertyTag.values().length];
    /**
     * Blank final, so the compiler allows exactly one assignment, and that assignment comes
     * partway through the static block, after the last property entry. Its length comes from
     * OfficeXmlElement.values().length and is unrelated to the property table's length. An element
     * ordinal must not be used against PROPERTY_CASE_NUMBERS, or a property ordinal against this
     * array, because the two enums number their constants independently and an out-of-table
     * ordinal could exceed the other array's length.
     */
    static final int[] ELEMENT_CASE_NUMBERS;

    static {
        // Each entry sits in its own try. If OoxmlPropertyTag is loaded without one of these names,
        // the JVM throws NoSuchFieldError when the field is resolved, and only that entry is
        // skipped. The remaining entries still load and the missing constant's slot stays 0.
        // Without the catch, one absent name would abort initialization of this class and make
        // both tables unusable.
        try {
            // Numbering starts at 1, so 0, the int array default, means no entry was written for a
            // slot. For example, if PR_A2006_BLIP_EMBED had ordinal 5, this line would set
            // PROPERTY_CASE_NUMBERS[5] to 1, while a constant never listed here would read 0
            // whatever its ordinal.
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BLIP_EMBED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Each entry's number is one more than the previous entry's, so a number equals the
        // entry's position in this list: the second entry gets 2 and the 474th gets 474. No
        // literal repeats, so no two listed constants share a number, and a number read back
        // identifies exactly one constant within this table.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The number is fixed by list position, not by the constant's ordinal.
        // PR_A2006_BODYPR_ANCHORCTR gets 4 wherever it is declared in OoxmlPropertyTag. Moving it
        // inside the enum changes which slot holds the 4, not the 4 itself, because ordinal() is
        // evaluated when this block runs.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_COMPATLNSPC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Removing an entry from the middle of this list without renumbering leaves a gap:
        // deleting entry 6 means no slot holds 6, while 7 keeps its number. Renumbering instead
        // shifts every later number and changes the value each later constant reads back.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXPPR_MARL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXPPR_INDENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SPCPTS_VAL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_RPRLANG_SPC.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // If the same constant were listed twice, both blocks would write its single slot, and the
        // later number would stick because the blocks run strictly top to bottom. The earlier
        // number would then be held by no slot.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXPPR_LVL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_VERT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNREF_IDX.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // PR_P2006_CNVPR_ID (13 here) and PR_DSP2008_CNVPR_ID (369 below) are separate constants
        // with separate numbers. A slot is chosen by the exact constant, so similar names under
        // different prefixes never share one.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CNVPR_ID.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // Numbers 14 to 21 go to four pairs in listing order, and the first name of each pair
        // takes the even number: PR_A2006_OFF_X 14 and OFF_Y 15, EXT_CX 16 and EXT_CY 17, CHOFF_X
        // 18 and CHOFF_Y 19, CHEXT_X 20 and CHEXT_Y 21.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_OFF_X.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_OFF_Y.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_EXT_CX.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_EXT_CY.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CHOFF_X.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CHOFF_Y.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CHEXT_X.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CHEXT_Y.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        // The listing order alone decides the numbers, not grouping by prefix. This PR_P2006 entry
        // takes 22 between the PR_A2006 entries at 21 and 23.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CNVSPPR_TXBOX.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        // The four PR_A2006_BODYPR_*INS entries take 24 to 27 in the order LINS, RINS, TINS, BINS.
        // Any use of these numbers as a contiguous run depends on that exact order being kept.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_LINS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_RINS.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_TINS.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_BINS.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        // PR_A2006_TXCPR_DIRTY and TXCPR_SMTCLEAN (28, 29) and the ENDPARARPR pair with the same
        // suffixes (31, 32) are four distinct constants. Matching suffixes give them no shared
        // number.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXCPR_DIRTY.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXCPR_SMTCLEAN.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BODYPR_WRAP.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ENDPARARPR_DIRTY.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ENDPARARPR_SMTCLEAN.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SPCPCT_VAL.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        // PH_IDX and PH_TYPE are resolved in separate tries. If the loaded enum lacked PH_IDX, its
        // lookup would throw and be caught, and the next block would still write 37 for PH_TYPE.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_PH_IDX.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_PH_TYPE.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2010_HIDDENLINE_W.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_OUTERSHDW_ALGN.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_OUTERSHDW_ROTWITHSHAPE.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXCPR_SZ.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        // PR_A2006_CHEXT_CX and CHEXT_CY (42, 43) are different constants from PR_A2006_CHEXT_X
        // and CHEXT_Y (20, 21), so each spelling has its own slot and its own number.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CHEXT_CX.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CHEXT_CY.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        // Numbers 44 to 64 are all PR_P2006 entries in one unbroken run, from SLDSZ_CX at 44 to
        // BGREF_IDX at 64. A PR_P2006 name appended at the end of the list would get 475, not a
        // number inside this run.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SLDSZ_CX.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SLDSZ_CY.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BLDP_SPID.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BLDP_GRPID.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BLDP_ANIMBG.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        // The eight PR_P2006_CTN_* entries take 49 to 56 with no gap. CTN_ID at 49 and CTN_AUTOREV
        // at 56 bound the run, so it spans 56 - 49 + 1 = 8 numbers, one per entry.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_ID.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_PRESETID.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_PRESETCLASS.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_PRESETSUBTYPE.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_GRPID.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_DUR.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_TMFILTER.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CTN_AUTOREV.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SEQ_CONCURRENT.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SPTGT_SPID.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        // TAV_TM 59 and TAV_FMLA 60 follow SPTGT_SPID 58. The numbers stay dense even where the
        // names change stem, so no number from 1 to 474 is skipped.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_TAV_TM.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_TAV_FMLA.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIM_CALCMODE.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_NOTESSZ_CX.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_NOTESSZ_CY.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BGREF_IDX.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        // PR_A2006_XFRM_ROT at 65 starts a PR_A2006 stretch that runs through 89. XFRM_FLIPH and
        // XFRM_FLIPV come later, at 82 and 83, so entries sharing a stem are not kept together by
        // this list.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_XFRM_ROT.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_GRIDCOL_W.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TR_H.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXCPR_SPC.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXCPR_KERN.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_EA_CHARSET.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LN_W.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_GS_POS.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        // The four PR_A2006_TC_* entries are 73 GRIDSPAN, 74 ROWSPAN, 75 HMERGE and 76 VMERGE.
        // PR_A2006_TCPR_ANCHOR, a different stem, gets 77 right after them.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TC_GRIDSPAN.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TC_ROWSPAN.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TC_HMERGE.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TC_VMERGE.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TCPR_ANCHOR.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LIN_ANG.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXPPR_ALGN.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        // The TXCPR entries are scattered: DIRTY 28, SMTCLEAN 29, SZ 41, SPC 68, KERN 69, I 80, B
        // 81. A single numeric range covering all of them would also cover unrelated entries.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXCPR_I.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXCPR_B.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_XFRM_FLIPH.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_XFRM_FLIPV.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_INSPCREDUCTION.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_FONTSCALE.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_PATH_W.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_PATH_H.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_PT_X.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_PT_Y.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        // Numbers 90 to 107 form a PR_P2006 run, from TRANSITION_SPD at 90 to TN_VAL at 107. Each
        // *_DIR entry inside it, such as BLINDS_DIR 91 or ZOOM_DIR 105, is its own constant with
        // its own slot.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_TRANSITION_SPD.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BLINDS_DIR.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CHECKER_DIR.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_COMB_DIR.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_COVER_DIR.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CUT_THRUBLK.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_FADE_THRUBLK.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_PULL_DIR.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_PUSH_DIR.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_RANDOMBAR_DIR.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SPLIT_ORIENT.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SPLIT_DIR.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_STRIPS_DIR.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_WHEEL_SPOKES.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_WIPE_DIR.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ZOOM_DIR.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        // PR_P2006_RTN_VAL 106 and PR_P2006_TN_VAL 107 differ by one letter yet are separate
        // fields. The JVM resolves field names by exact, case-sensitive match, so each try reaches
        // only its own name.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_RTN_VAL.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_TN_VAL.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        // The six PR_A2006_TILE_* entries take 108 to 113, PR_A2006_FILLREFF_IDX takes 114, and
        // the four PR_A2006_TILERECT_* entries take 115 to 118. Each name is used exactly as the
        // enum spells it.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILE_TX.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILE_TY.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILE_SX.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILE_SY.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILE_ALGN.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILE_FLIP.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_FILLREFF_IDX.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILERECT_B.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILERECT_L.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILERECT_R.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TILERECT_T.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        // PR_P2006_SLD_* takes 119 to 121 and PR_P2006_SLDLAYOUT_* takes 122 and 123.
        // SLD_SHOWMASTERSP (119) and SLDLAYOUT_SHOWMASTERSP (122) share a suffix but are distinct
        // constants three numbers apart.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SLD_SHOWMASTERSP.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SLD_SHOW.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SLD_SHOWMASTERPHANIM.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SLDLAYOUT_SHOWMASTERSP.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SLDLAYOUT_SHOWMASTERPHANIM.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        // CHARRG_ST and CHARRG_END take 124 and 125, and PRG_ST and PRG_END take 126 and 127. The
        // element entries P2006_CHARRG and P2006_PRG are the last two of the element table (355,
        // 356), numbered in that table's own sequence.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CHARRG_ST.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CHARRG_END.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_PRG_ST.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_PRG_END.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_FLATTX_Z.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        // Numbers 129 to 136 are a run of PR_P2010 entries, with the *_DIR ones first and the two
        // PRISM flags last. PRISM_DIR at 131 and PRISM_ISINVERTED at 135 share a stem but sit four
        // numbers apart because of listing order.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_WARP_DIR.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_DOORS_DIR.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_PRISM_DIR.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_GALLERY_DIR.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_SWITCH_DIR.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_FLIP_DIR.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_PRISM_ISINVERTED.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2010_PRISM_ISCONTENT.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        // Entries 137 to 163, 27 in all (163 - 137 + 1), are PR_A2006 constants. Within them the
        // HSLCLR trio at 146 to 148 is listed HUE, LUM, SAT, and its numbers follow that order.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ALPHA_VAL.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ALPHAMOD_VAL.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ALPHAOFF_VAL.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BLUE_VAL.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BLUEMOD_VAL.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BLUEOFF_VAL.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_GREEN_VAL.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_GREENMOD_VAL.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_GREENOFF_VAL.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HSLCLR_HUE.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HSLCLR_LUM.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HSLCLR_SAT.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HUE_VAL.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HUEMOD_VAL.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HUEOFF_VAL.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_INVGAMMA_VAL.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LUM_VAL.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LUMMOD_VAL.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LUMOFF_VAL.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TINT_VAL.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SATMOD_VAL.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SAT_VAL.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SATOFF_VAL.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_RED_VAL.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REDMOD_VAL.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REDOFF_VAL.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        // The LNTLTOBR entries take 164 to 167 (ALGN, CAP, CMPD, W), and the LNBLTOTR entries take
        // 168 to 171 with the same suffixes in the same order. Each LNBLTOTR number is therefore
        // its LNTLTOBR counterpart plus 4, e.g. CAP 165 and 169.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNTLTOBR_ALGN.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNTLTOBR_CAP.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNTLTOBR_CMPD.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNTLTOBR_W.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNBLTOTR_ALGN.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNBLTOTR_CAP.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNBLTOTR_CMPD.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_LNBLTOTR_W.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CELL3D_PRSTMATERIAL.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SHADE_VAL.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        // TBLPR_FIRSTROW 174 and TBLPR_BANROW 175 are the first TBLPR entries. TBLPR_RTL through
        // TBLPR_BANDCOL come far below at 457 to 462, so the TBLPR numbers form two separate runs.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_FIRSTROW.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        // TBLPR_BANROW (175 here) and TBLPR_BANDROW (461 below) are two names in the enum, spelled
        // as shown. Each has its own entry and number, and renaming or removing one leaves the
        // other's slot untouched.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_BANROW.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        // Numbers 176 to 243 are PR_C2006 entries, and they do not line up with the element table
        // at a fixed offset. PR_C2006_DATE1904_VAL is 176 against C2006_DATE1904's 173, while
        // PR_C2006_GAPWIDTH_VAL is 193 against C2006_GAPWIDTH's 192, so no arithmetic turns a
        // number from one table into the other.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_DATE1904_VAL.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ROUNDEDCORNERS_VAL.ordinal()] = 177;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_AUTOTITLEDELETED_VAL.ordinal()] = 178;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_BARDIR_VAL.ordinal()] = 179;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_GROUPING_VAL.ordinal()] = 180;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_VARYCOLORS_VAL.ordinal()] = 181;
        } catch (NoSuchFieldError e) {}
        // PR_C2006_IDX_VAL 182 and PR_C2006_PT_IDX 185 both end in IDX but are separate entries
        // three apart; only the full constant decides the slot.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_IDX_VAL.ordinal()] = 182;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ORDER_VAL.ordinal()] = 183;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_PTCOUNT_VAL.ordinal()] = 184;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_PT_IDX.ordinal()] = 185;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_INVERTIFNEGATIVE_VAL.ordinal()] = 186;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWLEGENDKEY_VAL.ordinal()] = 187;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWVAL_VAL.ordinal()] = 188;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWCATNAME_VAL.ordinal()] = 189;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWSERNAME_VAL.ordinal()] = 190;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWPERCENT_VAL.ordinal()] = 191;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWBUBBLESIZE_VAL.ordinal()] = 192;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_GAPWIDTH_VAL.ordinal()] = 193;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_AXID_VAL.ordinal()] = 194;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ORIENTATION_VAL.ordinal()] = 195;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_DELETE_VAL.ordinal()] = 196;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_AXPOS_VAL.ordinal()] = 197;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MAJORTICKMARK_VAL.ordinal()] = 198;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MINORTICKMARK_VAL.ordinal()] = 199;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_TICKLBLPOS_VAL.ordinal()] = 200;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_CROSSAX_VAL.ordinal()] = 201;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_CROSSES_VAL.ordinal()] = 202;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_CROSSBETWEEN_VAL.ordinal()] = 203;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_LEGENDPOS_VAL.ordinal()] = 204;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_OVERLAY_VAL.ordinal()] = 205;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_PLOTVISONLY_VAL.ordinal()] = 206;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_DISPBLANKSAS_VAL.ordinal()] = 207;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWDLBLSOVERMAX_VAL.ordinal()] = 208;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_AUTOUPDATE_VAL.ordinal()] = 209;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SYMBOL_VAL.ordinal()] = 210;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SMOOTH_VAL.ordinal()] = 211;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_DLBLPOS_VAL.ordinal()] = 212;
        } catch (NoSuchFieldError e) {}
        // PR_C2006_EXT_URI gets 213, and the element C2006_EXT also gets 213 in its own table.
        // Nothing here enforces that match, since each table's numbers come only from its own list
        // positions.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_EXT_URI.ordinal()] = 213;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_H_VAL.ordinal()] = 214;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_HMODE_VAL.ordinal()] = 215;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_LAYOUTTARGET_VAL.ordinal()] = 216;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_W_VAL.ordinal()] = 217;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_WMODE_VAL.ordinal()] = 218;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_X_VAL.ordinal()] = 219;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_XMODE_VAL.ordinal()] = 220;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_Y_VAL.ordinal()] = 221;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_YMODE_VAL.ordinal()] = 222;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_NUMFMT_FORMATCODE.ordinal()] = 223;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_NUMFMT_SOURCELINKED.ordinal()] = 224;
        } catch (NoSuchFieldError e) {}
        // PR_C2006_SPPR_BWMODE (225), PR_A2006_SPPR_BWMODE (328) and PR_DGM2006_SPPR_BWMODE (420)
        // are three constants with one suffix. Each is numbered where it is listed, 103 and then
        // 92 positions apart.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SPPR_BWMODE.ordinal()] = 225;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_OVERLAP_VAL.ordinal()] = 226;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_BUBBLE3D_VAL.ordinal()] = 227;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_EXPLOSION_VAL.ordinal()] = 228;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_APPLYTOEND_VAL.ordinal()] = 229;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_APPLYTOFRONT_VAL.ordinal()] = 230;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_APPLYTOSIDES_VAL.ordinal()] = 231;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_PICTURESTACKUNIT_VAL.ordinal()] = 232;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ERRBARTYPE_VAL.ordinal()] = 233;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ERRDIR_VAL.ordinal()] = 234;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ERRVALTYPE_VAL.ordinal()] = 235;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHAPE_VAL.ordinal()] = 236;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_BACKWARD_VAL.ordinal()] = 237;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_DISPEQ_VAL.ordinal()] = 238;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_DISPRSQR_VAL.ordinal()] = 239;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_FORWARD_VAL.ordinal()] = 240;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_INTERCEPT_VAL.ordinal()] = 241;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_PERIOD_VAL.ordinal()] = 242;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_TRENDLINETYPE_VAL.ordinal()] = 243;
        } catch (NoSuchFieldError e) {}
        // The four PR_A2006_SRCRECT_* entries are listed T, R, B, L at 244 to 247, while the
        // TILERECT entries above are listed B, L, R, T at 115 to 118. The same four letters take
        // different relative orders in the two runs.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SRCRECT_T.ordinal()] = 244;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SRCRECT_R.ordinal()] = 245;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SRCRECT_B.ordinal()] = 246;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SRCRECT_L.ordinal()] = 247;
        } catch (NoSuchFieldError e) {}
        // Entries 248 to 253 return to PR_C2006 after the SRCRECT run, so the PR_C2006 numbers are
        // not one block: they cover 176 to 243, 248 to 253, 323, and 329 to 361.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_CROSSESAT_VAL.ordinal()] = 248;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MAJORUNIT_VAL.ordinal()] = 249;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MINORUNIT_VAL.ordinal()] = 250;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_AUTO_VAL.ordinal()] = 251;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_LBLALGN_VAL.ordinal()] = 252;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_LBLOFFSET_VAL.ordinal()] = 253;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_TMPL_LVL.ordinal()] = 254;
        } catch (NoSuchFieldError e) {}
        // PR_P2006_SEQ_PREVAC at 255 is far from PR_P2006_SEQ_CONCURRENT at 57. Both SEQ entries
        // are in the table, but no arithmetic on one number yields the other.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_SEQ_PREVAC.ordinal()] = 255;
        } catch (NoSuchFieldError e) {}
        // ANIM_BY, ANIM_FROM and ANIM_TO take 256 to 258, and ANIMROT_BY, ANIMROT_FROM and
        // ANIMROT_TO take 269 to 271 in the same order. Each ANIMROT number is its ANIM
        // counterpart plus 13, e.g. FROM 257 and 270.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIM_BY.ordinal()] = 256;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIM_FROM.ordinal()] = 257;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIM_TO.ordinal()] = 258;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMCLR_CLRSPC.ordinal()] = 259;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMCLR_DIR.ordinal()] = 260;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMEFFECT_TRANSITION.ordinal()] = 261;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMEFFECT_FILTER.ordinal()] = 262;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMEFFECT_PRLST.ordinal()] = 263;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMMOTION_ORIGIN.ordinal()] = 264;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMMOTION_PATH.ordinal()] = 265;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMMOTION_PATHEDITMODE.ordinal()] = 266;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMMOTION_RANG.ordinal()] = 267;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMMOTION_PTSTYPES.ordinal()] = 268;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMROT_BY.ordinal()] = 269;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMROT_FROM.ordinal()] = 270;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMROT_TO.ordinal()] = 271;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ANIMSCALE_ZOOMCONTENTS.ordinal()] = 272;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CMD_TYPE.ordinal()] = 273;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_CMD_CMD.ordinal()] = 274;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_AUDIO_ISNARRATION.ordinal()] = 275;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_VIDEO_FULLSCRN.ordinal()] = 276;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BLDDGM_BLD.ordinal()] = 277;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BLDOLECHART_BLD.ordinal()] = 278;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BLDOLECHART_ANIMBG.ordinal()] = 279;
        } catch (NoSuchFieldError e) {}
        // BY_X/Y (280, 281), FROM_X/Y (282, 283), TO_X/Y (284, 285) and RCTR_X/Y (286, 287) are
        // listed BY, FROM, TO, RCTR. The element table lists P2006_FROM, RCTR, BY, TO as 268 to
        // 271, so the two tables do not share an order.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BY_X.ordinal()] = 280;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BY_Y.ordinal()] = 281;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_FROM_X.ordinal()] = 282;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_FROM_Y.ordinal()] = 283;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_TO_X.ordinal()] = 284;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_TO_Y.ordinal()] = 285;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_RCTR_X.ordinal()] = 286;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_RCTR_Y.ordinal()] = 287;
        } catch (NoSuchFieldError e) {}
        // The PR_A2006_REFLECTION_* entries take 289 to 300 as one run of 12, but
        // REFLECTION_ROTWITHSHAPE is listed apart at 312. A range check of 289 to 300 would
        // therefore miss one REFLECTION constant.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_GLOW_RAD.ordinal()] = 288;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_BLURRAD.ordinal()] = 289;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_STA.ordinal()] = 290;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_STPOS.ordinal()] = 291;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_ENDA.ordinal()] = 292;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_ENDPOS.ordinal()] = 293;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_DIST.ordinal()] = 294;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_DIR.ordinal()] = 295;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_FADEDIR.ordinal()] = 296;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_SX.ordinal()] = 297;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_SY.ordinal()] = 298;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_KX.ordinal()] = 299;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_KY.ordinal()] = 300;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SNDTGT_NAME.ordinal()] = 301;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SNDTGT_BUILTIN.ordinal()] = 302;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_INKTGT_SPID.ordinal()] = 303;
        } catch (NoSuchFieldError e) {}
        // BOOLVAL_VAL, INTVAL_VAL and STRVAL_VAL take 304 to 306, but PR_P2006_FLTVAL_VAL is 327.
        // The element table lists FLTVAL, INTVAL, BOOLVAL as 274 to 276, with P2006_STRVAL back at
        // 24, so each table's order is its own.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_BOOLVAL_VAL.ordinal()] = 304;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_INTVAL_VAL.ordinal()] = 305;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_STRVAL_VAL.ordinal()] = 306;
        } catch (NoSuchFieldError e) {}
        // ENDSYNC_EVT and ENDSYNC_DELAY (307, 308), ITERATE_TYPE and ITERATE_BACKWARDS (309, 310),
        // and COND_EVT (311) follow listing order. The element table puts P2006_ITERATE at 277
        // before P2006_ENDSYNC at 278, the reverse order.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ENDSYNC_EVT.ordinal()] = 307;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ENDSYNC_DELAY.ordinal()] = 308;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ITERATE_TYPE.ordinal()] = 309;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_ITERATE_BACKWARDS.ordinal()] = 310;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_COND_EVT.ordinal()] = 311;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_REFLECTION_ROTWITHSHAPE.ordinal()] = 312;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_PRSTTXWARP_PRST.ordinal()] = 313;
        } catch (NoSuchFieldError e) {}
        // Nine PR_P2006_MODIFYVERIFIER_* entries take 314 to 322 in one contiguous run (322 - 314
        // + 1 = 9). The element table has a single P2006_MODIFYVERIFIER entry, 279.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_CRYPTALGORITHMSID.ordinal()] = 314;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_SPINCOUNT.ordinal()] = 315;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_SALTDATA.ordinal()] = 316;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_HASHDATA.ordinal()] = 317;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_CRYPTPROVIDER.ordinal()] = 318;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_ALGIDEXT.ordinal()] = 319;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_ALGIDEXTSOURCE.ordinal()] = 320;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_CRYPTPROVIDERTYPEEXT.ordinal()] = 321;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_CRYPTPROVIDERTYPEEXTSOURCE.ordinal()] = 322;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_STYLE_VAL.ordinal()] = 323;
        } catch (NoSuchFieldError e) {}
        // TCPR_VERT, TCPR_ANCHORCTR and TCPR_HORZOVERFLOW take 324 to 326, while
        // PR_A2006_TCPR_ANCHOR was numbered 77 much earlier, so the four TCPR entries span two
        // runs.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TCPR_VERT.ordinal()] = 324;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TCPR_ANCHORCTR.ordinal()] = 325;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TCPR_HORZOVERFLOW.ordinal()] = 326;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_FLTVAL_VAL.ordinal()] = 327;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SPPR_BWMODE.ordinal()] = 328;
        } catch (NoSuchFieldError e) {}
        // Entries 329 to 361, 33 in all, form the last PR_C2006 run. A PR_C2006 name appended now
        // would get 475, not 362, which already belongs to PR_A2006_TXPPR_RTL.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_GAPDEPTH_VAL.ordinal()] = 329;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_RADARSTYLE_VAL.ordinal()] = 330;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SCATTERSTYLE_VAL.ordinal()] = 331;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_FIRSTSLICEANG_VAL.ordinal()] = 332;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_HOLESIZE_VAL.ordinal()] = 333;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_OFPIETYPE_VAL.ordinal()] = 334;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SPLITTYPE_VAL.ordinal()] = 335;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SPLITPOS_VAL.ordinal()] = 336;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SECONDPIESIZE_VAL.ordinal()] = 337;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SECONDPIEPT_VAL.ordinal()] = 338;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_WIREFRAME_VAL.ordinal()] = 339;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_BUBBLESCALE_VAL.ordinal()] = 340;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWNEGBUBBLES_VAL.ordinal()] = 341;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SIZEREPRESENTS_VAL.ordinal()] = 342;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWHORZBORDER_VAL.ordinal()] = 343;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWVERTBORDER_VAL.ordinal()] = 344;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWOUTLINE_VAL.ordinal()] = 345;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_SHOWKEYS_VAL.ordinal()] = 346;
        } catch (NoSuchFieldError e) {}
        // TICKLBLSKIP_VAL 347 comes before TICKMARKSKIP_VAL 348, but in the element table
        // C2006_TICKMARKSKIP 301 comes before C2006_TICKLBLSKIP 302. SHOWOUTLINE/SHOWKEYS and
        // MAX/MIN are swapped between the tables in the same way, so one table's order cannot be
        // read off the other.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_TICKLBLSKIP_VAL.ordinal()] = 347;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_TICKMARKSKIP_VAL.ordinal()] = 348;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_BASETIMEUNIT_VAL.ordinal()] = 349;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MAJORTIMEUNIT_VAL.ordinal()] = 350;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MINORTIMEUNIT_VAL.ordinal()] = 351;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_LOGBASE_VAL.ordinal()] = 352;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MAX_VAL.ordinal()] = 353;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_MIN_VAL.ordinal()] = 354;
        } catch (NoSuchFieldError e) {}
        // ROTX 355, HPERCENT 356, ROTY 357, DEPTHPERCENT 358, RANGAX 359, PERSPECTIVE 360 and
        // THICKNESS 361 close this run. The element table orders the same stems ROTY, PERSPECTIVE,
        // ROTX, RANGAX, HPERCENT, DEPTHPERCENT, THICKNESS as 309 to 315.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ROTX_VAL.ordinal()] = 355;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_HPERCENT_VAL.ordinal()] = 356;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_ROTY_VAL.ordinal()] = 357;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_DEPTHPERCENT_VAL.ordinal()] = 358;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_RANGAX_VAL.ordinal()] = 359;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_PERSPECTIVE_VAL.ordinal()] = 360;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_C2006_THICKNESS_VAL.ordinal()] = 361;
        } catch (NoSuchFieldError e) {}
        // PR_A2006_TXPPR_RTL at 362 joins the TXPPR entries MARL 6, INDENT 7, LVL 10 and ALGN 79.
        // Each is numbered by its own list position, which is why the TXPPR numbers are scattered.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TXPPR_RTL.ordinal()] = 362;
        } catch (NoSuchFieldError e) {}
        // SCRGBCLR_R/G/B take 363 to 365 and PR_P2006_RGB_R/G/B take 366 to 368, both in R, G, B
        // order. Each RGB number is therefore its SCRGBCLR counterpart plus 3, e.g. G is 364 and
        // 367.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SCRGBCLR_R.ordinal()] = 363;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SCRGBCLR_G.ordinal()] = 364;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_SCRGBCLR_B.ordinal()] = 365;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_RGB_R.ordinal()] = 366;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_RGB_G.ordinal()] = 367;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_RGB_B.ordinal()] = 368;
        } catch (NoSuchFieldError e) {}
        // Seven PR_DSP2008 entries, from CNVPR_ID at 369 to DATAMODELEXT_MINVER at 375, form one
        // run; the three TXXFRM entries follow later at 454 to 456. PR_DSP2008_CNVPR_ID and
        // PR_P2006_CNVPR_ID (13) are distinct constants 356 numbers apart.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_CNVPR_ID.ordinal()] = 369;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_CNVPR_NAME.ordinal()] = 370;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_CNVPR_DESCR.ordinal()] = 371;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_SP_MODELID.ordinal()] = 372;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_CNVSPPR_TXBOX.ordinal()] = 373;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_DATAMODELEXT_RELID.ordinal()] = 374;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_DATAMODELEXT_MINVER.ordinal()] = 375;
        } catch (NoSuchFieldError e) {}
        // PR_DGM2006 entries fill 376 to 453 without interruption, 78 numbers in all (453 - 376 +
        // 1). The run opens with the four RELIDS entries DM, LO, QS and CS at 376 to 379.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_RELIDS_DM.ordinal()] = 376;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_RELIDS_LO.ordinal()] = 377;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_RELIDS_QS.ordinal()] = 378;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_RELIDS_CS.ordinal()] = 379;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PT_CXNID.ordinal()] = 380;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PT_MODELID.ordinal()] = 381;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PT_TYPE.ordinal()] = 382;
        } catch (NoSuchFieldError e) {}
        // The PR_DGM2006_PRSET_* entries run from PRESASSOCID at 383 to CUSTRADSCALEINC at 410, 28
        // contiguous numbers. When adding one, check the exact spelling against the enum: a name
        // absent from the loaded enum is caught and writes nothing.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_PRESASSOCID.ordinal()] = 383;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_PRESNAME.ordinal()] = 384;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_PRESSTYLELBL.ordinal()] = 385;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_PRESSTYLEIDX.ordinal()] = 386;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_PRESSTYLECNT.ordinal()] = 387;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_LOTYPEID.ordinal()] = 388;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_LOCATID.ordinal()] = 389;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_QSTYPEID.ordinal()] = 390;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_QSCATID.ordinal()] = 391;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CSTYPEID.ordinal()] = 392;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CSCATID.ordinal()] = 393;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_COHERENT3DOFF.ordinal()] = 394;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_PHLDRT.ordinal()] = 395;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_PHLDR.ordinal()] = 396;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTANG.ordinal()] = 397;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTFLIPVERT.ordinal()] = 398;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTFLIPHOR.ordinal()] = 399;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTSZX.ordinal()] = 400;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTSZY.ordinal()] = 401;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTSCALEX.ordinal()] = 402;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTSCALEY.ordinal()] = 403;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTT.ordinal()] = 404;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTLINFACTX.ordinal()] = 405;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTLINFACTY.ordinal()] = 406;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTLINFACTNEIGHBORX.ordinal()] = 407;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTLINFACTNEIGHBORY.ordinal()] = 408;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTRADSCALERAD.ordinal()] = 409;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_PRSET_CUSTRADSCALEINC.ordinal()] = 410;
        } catch (NoSuchFieldError e) {}
        // Entries 411 to 419 are nine DGM2006 *_VAL entries whose stems each also appear in the
        // element table, under different numbers. PR_DGM2006_ORGCHART_VAL is 411 here, while the
        // element DGM2006_ORGCHART is 328.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_ORGCHART_VAL.ordinal()] = 411;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CHMAX_VAL.ordinal()] = 412;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CHPREF_VAL.ordinal()] = 413;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_BULLETENABLED_VAL.ordinal()] = 414;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_DIR_VAL.ordinal()] = 415;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_HIERBRANCH_VAL.ordinal()] = 416;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_ANIMONE_VAL.ordinal()] = 417;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_ANIMLVL_VAL.ordinal()] = 418;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_RESIZEHANDLES_VAL.ordinal()] = 419;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_SPPR_BWMODE.ordinal()] = 420;
        } catch (NoSuchFieldError e) {}
        // Nine PR_DGM2006_CXN_* entries take 421 to 429. The element table has a single
        // DGM2006_CXN at 332, and A2006_CXN at 126 is another constant altogether.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_MODELID.ordinal()] = 421;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_TYPE.ordinal()] = 422;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_SRCID.ordinal()] = 423;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_DESTID.ordinal()] = 424;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_SRCORD.ordinal()] = 425;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_DESTORD.ordinal()] = 426;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_PARTRANSID.ordinal()] = 427;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_SIBTRANSID.ordinal()] = 428;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CXN_PRESID.ordinal()] = 429;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_COLORSDEF_UNIQUEID.ordinal()] = 430;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_COLORSDEF_MINVER.ordinal()] = 431;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TITLE_LANG.ordinal()] = 432;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TITLE_VAL.ordinal()] = 433;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_DESC_LANG.ordinal()] = 434;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_DESC_VAL.ordinal()] = 435;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_STYLELBL_NAME.ordinal()] = 436;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CAT_TYPE.ordinal()] = 437;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_CAT_PRI.ordinal()] = 438;
        } catch (NoSuchFieldError e) {}
        // From 439 to 450, six *CLRLST stems each get a METH entry and then a HUEDIR entry, in the
        // order FILLCLRLST, LINCLRLST, EFFECTCLRLST, TXLINCLRLST, TXFILLCLRLST, TXEFFECTCLRLST.
        // Every METH number is odd and every HUEDIR number even, e.g. 445 and 446 for TXLINCLRLST.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_FILLCLRLST_METH.ordinal()] = 439;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_FILLCLRLST_HUEDIR.ordinal()] = 440;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_LINCLRLST_METH.ordinal()] = 441;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_LINCLRLST_HUEDIR.ordinal()] = 442;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_EFFECTCLRLST_METH.ordinal()] = 443;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_EFFECTCLRLST_HUEDIR.ordinal()] = 444;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TXLINCLRLST_METH.ordinal()] = 445;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TXLINCLRLST_HUEDIR.ordinal()] = 446;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TXFILLCLRLST_METH.ordinal()] = 447;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TXFILLCLRLST_HUEDIR.ordinal()] = 448;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TXEFFECTCLRLST_METH.ordinal()] = 449;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_TXEFFECTCLRLST_HUEDIR.ordinal()] = 450;
        } catch (NoSuchFieldError e) {}
        // COLORSDEFHDR_* take 451 to 453, while the COLORSDEF entries UNIQUEID and MINVER are 430
        // and 431. In this list only COLORSDEFHDR has a RESID entry, so the two groups differ in
        // size as well as position.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_COLORSDEFHDR_UNIQUEID.ordinal()] = 451;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_COLORSDEFHDR_MINVER.ordinal()] = 452;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DGM2006_COLORSDEFHDR_RESID.ordinal()] = 453;
        } catch (NoSuchFieldError e) {}
        // DSP2008_TXXFRM_ROT, FLIPH and FLIPV (454 to 456) follow the same order as
        // PR_A2006_XFRM_ROT 65, XFRM_FLIPH 82 and XFRM_FLIPV 83. The A2006 trio is split by other
        // entries, while this one is contiguous.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_TXXFRM_ROT.ordinal()] = 454;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_TXXFRM_FLIPH.ordinal()] = 455;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_DSP2008_TXXFRM_FLIPV.ordinal()] = 456;
        } catch (NoSuchFieldError e) {}
        // TBLPR_RTL through TBLPR_BANDCOL take 457 to 462, six contiguous numbers that complete
        // the TBLPR entries begun at 174 and 175.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_RTL.ordinal()] = 457;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_FIRSTCOL.ordinal()] = 458;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_LASTROW.ordinal()] = 459;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_LASTCOL.ordinal()] = 460;
        } catch (NoSuchFieldError e) {}
        // Because BANDROW here (461) and BANROW above (175) are separate constants, an enum that
        // carries only one of them still loads this class. The other entry's lookup throws
        // NoSuchFieldError, its catch swallows it, and its number is held by no slot.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_BANDROW.ordinal()] = 461;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_TBLPR_BANDCOL.ordinal()] = 462;
        } catch (NoSuchFieldError e) {}
        // ALPHABILEVEL_THRESH, ALPHAMODFIX_AMT, ALPHAREPL_A and BILEVEL_THRESH take 463 to 466.
        // The element table lists the same stems as ALPHAMODFIX 348, ALPHAREPL 349, ALPHABILEVEL
        // 350, BILEVEL 351, so the first entry of one run is the third of the other.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ALPHABILEVEL_THRESH.ordinal()] = 463;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ALPHAMODFIX_AMT.ordinal()] = 464;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_ALPHAREPL_A.ordinal()] = 465;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_BILEVEL_THRESH.ordinal()] = 466;
        } catch (NoSuchFieldError e) {}
        // PR_A2006_HSL_HUE/SAT/LUM take 467 to 469 in HUE, SAT, LUM order, while the HSLCLR trio
        // above uses HUE, LUM, SAT at 146 to 148. SAT is therefore the second of its trio here
        // (468) but the third there (148).
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HSL_HUE.ordinal()] = 467;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HSL_SAT.ordinal()] = 468;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_HSL_LUM.ordinal()] = 469;
        } catch (NoSuchFieldError e) {}
        // PR_P2006_HSL_H/S/L at 470 to 472 are distinct from the PR_A2006_HSL trio just above. The
        // element table separately lists A2006_HSL (352) and P2006_HSL (353).
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_HSL_H.ordinal()] = 470;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_HSL_S.ordinal()] = 471;
        } catch (NoSuchFieldError e) {}
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_P2006_HSL_L.ordinal()] = 472;
        } catch (NoSuchFieldError e) {}
        // CONT_TYPE and CONT_NAME take 473 and 474, which ends the property sequence. After
        // initialization every value this class leaves in PROPERTY_CASE_NUMBERS lies between 0 and
        // 474.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CONT_TYPE.ordinal()] = 473;
        } catch (NoSuchFieldError e) {}
        // Last property entry. A new property entry placed after this one with number 475 leaves
        // every existing number unchanged; since the property array already exists, it would also
        // work below the element array's creation, but each table's entries are kept in one block.
        try {
            PROPERTY_CASE_NUMBERS[OoxmlPropertyTag.PR_A2006_CONT_NAME.ordinal()] = 474;
        } catch (NoSuchFieldError e) {}
        // Created only after every property entry has been written, so OfficeXmlElement is first
        // initialized when the property table is already complete. The catches below guard only
        // NoSuchFieldError. If OfficeXmlElement itself fails to initialize, this class fails as a
        // whole and neither table can be used.
        ELEMENT_CASE_NUMBERS = new int[OfficeXmlElement.values().length];
        // Entry 1 of the element table, which again starts at 1 so that 0 marks an unlisted
        // OfficeXmlElement constant. P2006_CNVPR's slot gets 1 here, while PR_P2006_CNVPR_ID's
        // slot in the other table holds 13; this class never indexes one array with the other
        // enum's ordinals.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CNVPR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Element numbers follow the same rule as property numbers: entry m in this list gets m,
        // from 1 up to 356 at the end, with no gaps and no repeats. A2006_OFF gets 2, which has no
        // connection to property number 2, PR_A2006_BODYPR_ANCHOR.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_OFF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CHOFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CNVSPPR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BODYPR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_RPR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // A2006_SRGBCLR 7 and A2006_SCHEMECLR 8 are adjacent, but the other *CLR elements,
        // A2006_SYSCLR 98, A2006_PRSTCLR 108 and A2006_SCRGBCLR 316, are spread through the list,
        // so no numeric range collects them.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SRGBCLR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SCHEMECLR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ENDPARARPR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BG.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_PH.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_EXT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CHEXT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_DEFRPR.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // The constant name P2006_SLDlAYOUTID contains a lowercase l and is used exactly as
        // written. Field references resolve by exact, case-sensitive name, and P2006_SLDLAYOUT at
        // 45 is a different constant from this one at 16.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SLDlAYOUTID.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PPR.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SLDSZ.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BLDP.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CTN.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SEQ.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_COND.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SPTGT.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_STRVAL.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ANIM.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_TAV.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BLIP.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_NOTESSZ.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_PRESENTATION.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SLDID.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SLDMASTERID.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        // The nine A2006_LVL*PPR entries run from LVL9PPR at 32 down to LVL1PPR at 40, so for
        // level digit d the number is 41 - d: LVL9PPR gives 41 - 9 = 32, and LVL5PPR gives 36.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL9PPR.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL8PPR.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL7PPR.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL6PPR.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL5PPR.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL4PPR.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL3PPR.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL2PPR.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        // LVL1PPR closes that descending run at 40. A2006_PPR (17) and A2006_DEFPPR (86) are
        // separate constants outside the 41 - d pattern.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LVL1PPR.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SPCPCT.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LATIN.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_EA.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CS.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SLDLAYOUT.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CSLD.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SPLOCKS.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_EXT.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        // P2006_TRANSITION at 49 is followed by sixteen P2006 entries, from BLINDS at 50 to ZOOM
        // at 65. P2006_EXTLST at 56 sits inside that run only because of where it is listed.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_TRANSITION.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BLINDS.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CHECKER.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_COMB.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_COVER.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CUT.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_DIAMOND.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_EXTLST.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_FADE.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_PULL.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_PUSH.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_RANDOMBAR.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SPLIT.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_STRIPS.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_WHEEL.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_WIPE.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ZOOM.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        // A2006_THEME at 66 starts a stretch of A2006 elements through A2006_PATH at 80.
        // P2006_SPPR at 81 breaks it, and A2006 entries resume at 82.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_THEME.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FMTSCHEME.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GRADFILL.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GS.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TINT.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SATMOD.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CLRSCHEME.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FONTSCHEME.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LIN.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_OUTERSHDW.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SHADE.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PRSTDASH.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        // A2006_ALPHA is 78 here and PR_A2006_ALPHA_VAL is 137 in the property table, while
        // A2006_ALPHAMOD and A2006_ALPHAOFF are 148 and 149 in this table. Names sharing a stem
        // are not numbered together either across or within the tables.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ALPHA.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BEVELT.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PATH.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SPPR.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FILLTORECT.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_RECT.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_HEADEND.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TAILEND.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_DEFPPR.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CAMERA.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ROT.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LIGHTRIG.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PRSTTXWARP.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        // Three distinct *_CLRMAP constants take three numbers: P2006_CLRMAP 91 and A2006_CLRMAP
        // 92 here, and P2010_CLRMAP 105 later. Which of them a lookup reads depends only on the
        // constant's ordinal, not on the shared stem.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CLRMAP.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CLRMAP.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FONT.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BUCHAR.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_TN.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_RTN.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BUFONT.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SYSCLR.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PRSTGEOM.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FLD.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PICLOCKS.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BGREF.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_NOTESMASTERID.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GRAPHICFRAMELOCKS.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_CLRMAP.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GRAPHICDATA.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TBLPR.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PRSTCLR.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TR.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GRIDCOL.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        // A2006_LNR, LNB, LNT and LNL take 111 to 114 in that order, and the single A2006_LN is
        // 10, far earlier.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LNR.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LNB.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LNT.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LNL.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_NORMAUTOFIT.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BUAUTONUM.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_CREATIONID.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2010_USELOCALDPI.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SPCPTS.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LNREF.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FILLREF.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_EFFECTREF.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FONTREF.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GD.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_POS.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CXN.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PT.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_HLINKCLICK.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SND.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TBLSTYLELST.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TBLSTYLE.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TCTXSTYLE.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_HANDOUTMASTERID.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TC.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TCPR.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_XFRM.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_SLD.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_OVERRIDECLRMAPPING.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TILE.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_TILERECT.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FLATTX.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        // P2010_WARP, DOORS, GALLERY, SWITCH, FLIP and PRISM take 142 to 147. The PR_P2010
        // property run instead puts PRISM_DIR third, at 131.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_WARP.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_DOORS.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_GALLERY.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_SWITCH.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_FLIP.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2010_PRISM.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        // Entries 148 to 166 are 19 A2006 elements (166 - 148 + 1). A2006_SAT 162 and A2006_SATOFF
        // 163 are here, but A2006_SATMOD is 71 and A2006_TINT is 70 from the earlier run. This run
        // therefore does not hold every stem in the property table's 137-to-163 run.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ALPHAMOD.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ALPHAOFF.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BLUE.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BLUEMOD.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BLUEOFF.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GREEN.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GREENMOD.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GREENOFF.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_HUE.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_HUEMOD.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_HUEOFF.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LUM.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LUMMOD.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LUMOFF.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SAT.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SATOFF.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_RED.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_REDMOD.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_REDOFF.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_INVGAMMA.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        // A2006_LNTLTOBR 168 and A2006_LNBLTOTR 169 are single elements, while the property table
        // gives each stem four suffixed entries (164 to 171). One element number stands beside
        // several property numbers that share its stem.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LNTLTOBR.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_LNBLTOTR.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CELL3D.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_OLEOBJ.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CUSTSHOW.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        // C2006_DATE1904 at 173 opens the C2006 elements, which continue to 242 without a break.
        // C2006_LANG at 174 has no PR_C2006 entry with its stem in the property list, so the two
        // lists need not cover the same names.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_DATE1904.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_LANG.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ROUNDEDCORNERS.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_AUTOTITLEDELETED.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_BARDIR.ordinal()] = 177;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_CHART.ordinal()] = 178;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_GROUPING.ordinal()] = 179;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_VARYCOLORS.ordinal()] = 180;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_IDX.ordinal()] = 181;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ORDER.ordinal()] = 182;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_PTCOUNT.ordinal()] = 183;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_PT.ordinal()] = 184;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_INVERTIFNEGATIVE.ordinal()] = 185;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWLEGENDKEY.ordinal()] = 186;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWVAL.ordinal()] = 187;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWCATNAME.ordinal()] = 188;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWSERNAME.ordinal()] = 189;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWPERCENT.ordinal()] = 190;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWBUBBLESIZE.ordinal()] = 191;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_GAPWIDTH.ordinal()] = 192;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_AXID.ordinal()] = 193;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ORIENTATION.ordinal()] = 194;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_DELETE.ordinal()] = 195;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_AXPOS.ordinal()] = 196;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MAJORTICKMARK.ordinal()] = 197;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MINORTICKMARK.ordinal()] = 198;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_TICKLBLPOS.ordinal()] = 199;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_CROSSAX.ordinal()] = 200;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_CROSSES.ordinal()] = 201;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_CROSSBETWEEN.ordinal()] = 202;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_LEGENDPOS.ordinal()] = 203;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_OVERLAY.ordinal()] = 204;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_PLOTVISONLY.ordinal()] = 205;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_DISPBLANKSAS.ordinal()] = 206;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWDLBLSOVERMAX.ordinal()] = 207;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_EXTERNALDATA.ordinal()] = 208;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_AUTOUPDATE.ordinal()] = 209;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SYMBOL.ordinal()] = 210;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SMOOTH.ordinal()] = 211;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_DLBLPOS.ordinal()] = 212;
        } catch (NoSuchFieldError e) {}
        // C2006_EXT is 213, A2006_EXT is 13 and P2006_EXT is 48: three *_EXT constants with three
        // unrelated numbers. PR_C2006_EXT_URI is also 213, but that comes from list position
        // alone.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_EXT.ordinal()] = 213;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_H.ordinal()] = 214;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_HMODE.ordinal()] = 215;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_LAYOUTTARGET.ordinal()] = 216;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_W.ordinal()] = 217;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_WMODE.ordinal()] = 218;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_X.ordinal()] = 219;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_XMODE.ordinal()] = 220;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_Y.ordinal()] = 221;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_YMODE.ordinal()] = 222;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_NUMFMT.ordinal()] = 223;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SPPR.ordinal()] = 224;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_OVERLAP.ordinal()] = 225;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_BUBBLE3D.ordinal()] = 226;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_EXPLOSION.ordinal()] = 227;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_APPLYTOEND.ordinal()] = 228;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_APPLYTOFRONT.ordinal()] = 229;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_APPLYTOSIDES.ordinal()] = 230;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_PICTURESTACKUNIT.ordinal()] = 231;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ERRBARTYPE.ordinal()] = 232;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ERRDIR.ordinal()] = 233;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ERRVALTYPE.ordinal()] = 234;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHAPE.ordinal()] = 235;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_BACKWARD.ordinal()] = 236;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_DISPEQ.ordinal()] = 237;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_DISPRSQR.ordinal()] = 238;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_FORWARD.ordinal()] = 239;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_INTERCEPT.ordinal()] = 240;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_PERIOD.ordinal()] = 241;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_TRENDLINETYPE.ordinal()] = 242;
        } catch (NoSuchFieldError e) {}
        // A2006_BLUR through A2006_SOFTEDGE take 243 to 250, with A2006_SRCRECT at 248 among them.
        // The PR_A2006_SRCRECT_* properties are 244 to 247 in their own table.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BLUR.ordinal()] = 243;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_FILLOVERLAY.ordinal()] = 244;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_GLOW.ordinal()] = 245;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_INNERSHDW.ordinal()] = 246;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_PRSTSHDW.ordinal()] = 247;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SRCRECT.ordinal()] = 248;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_REFLECTION.ordinal()] = 249;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SOFTEDGE.ordinal()] = 250;
        } catch (NoSuchFieldError e) {}
        // C2006_CROSSESAT through C2006_LBLOFFSET take 251 to 256. These are the same six stems
        // the property table lists at 248 to 253, in the same order, so here each element number
        // is its property number plus 3.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_CROSSESAT.ordinal()] = 251;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MAJORUNIT.ordinal()] = 252;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MINORUNIT.ordinal()] = 253;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_AUTO.ordinal()] = 254;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_LBLALGN.ordinal()] = 255;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_LBLOFFSET.ordinal()] = 256;
        } catch (NoSuchFieldError e) {}
        // P2006_TMPL at 257 starts a P2006 run through P2006_TO at 271. A2006_SNDTGT at 272
        // interrupts it, and P2006 entries resume at 273.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_TMPL.ordinal()] = 257;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ANIMCLR.ordinal()] = 258;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ANIMEFFECT.ordinal()] = 259;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ANIMMOTION.ordinal()] = 260;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ANIMROT.ordinal()] = 261;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ANIMSCALE.ordinal()] = 262;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CMD.ordinal()] = 263;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_AUDIO.ordinal()] = 264;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_VIDEO.ordinal()] = 265;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BLDDGM.ordinal()] = 266;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BLDOLECHART.ordinal()] = 267;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_FROM.ordinal()] = 268;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_RCTR.ordinal()] = 269;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BY.ordinal()] = 270;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_TO.ordinal()] = 271;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SNDTGT.ordinal()] = 272;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_INKTGT.ordinal()] = 273;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_FLTVAL.ordinal()] = 274;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_INTVAL.ordinal()] = 275;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_BOOLVAL.ordinal()] = 276;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ITERATE.ordinal()] = 277;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_ENDSYNC.ordinal()] = 278;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_MODIFYVERIFIER.ordinal()] = 279;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_STYLE.ordinal()] = 280;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_RGB.ordinal()] = 281;
        } catch (NoSuchFieldError e) {}
        // Four *_SPPR element constants sit far apart: P2006_SPPR 81, C2006_SPPR 224, A2006_SPPR
        // 282 here, and DGM2006_SPPR 323. Each try writes only its own slot.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SPPR.ordinal()] = 282;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_GAPDEPTH.ordinal()] = 283;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_RADARSTYLE.ordinal()] = 284;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SCATTERSTYLE.ordinal()] = 285;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_FIRSTSLICEANG.ordinal()] = 286;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_HOLESIZE.ordinal()] = 287;
        } catch (NoSuchFieldError e) {}
        // C2006_SPLITPOS (288) comes before C2006_SPLITTYPE (289) and C2006_OFPIETYPE (290), the
        // reverse of the property table's OFPIETYPE 334, SPLITTYPE 335, SPLITPOS 336.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SPLITPOS.ordinal()] = 288;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SPLITTYPE.ordinal()] = 289;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_OFPIETYPE.ordinal()] = 290;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SECONDPIESIZE.ordinal()] = 291;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SECONDPIEPT.ordinal()] = 292;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_WIREFRAME.ordinal()] = 293;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SIZEREPRESENTS.ordinal()] = 294;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWNEGBUBBLES.ordinal()] = 295;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_BUBBLESCALE.ordinal()] = 296;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWKEYS.ordinal()] = 297;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWOUTLINE.ordinal()] = 298;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWHORZBORDER.ordinal()] = 299;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_SHOWVERTBORDER.ordinal()] = 300;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_TICKMARKSKIP.ordinal()] = 301;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_TICKLBLSKIP.ordinal()] = 302;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_BASETIMEUNIT.ordinal()] = 303;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MINORTIMEUNIT.ordinal()] = 304;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MAJORTIMEUNIT.ordinal()] = 305;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MIN.ordinal()] = 306;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_MAX.ordinal()] = 307;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_LOGBASE.ordinal()] = 308;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ROTY.ordinal()] = 309;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_PERSPECTIVE.ordinal()] = 310;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_ROTX.ordinal()] = 311;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_RANGAX.ordinal()] = 312;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_HPERCENT.ordinal()] = 313;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_DEPTHPERCENT.ordinal()] = 314;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.C2006_THICKNESS.ordinal()] = 315;
        } catch (NoSuchFieldError e) {}
        // A2006_SCRGBCLR at 316 is the last A2006 element before the DSP2008 and DGM2006 elements.
        // It is a single entry here, while the PR_A2006_SCRGBCLR_R/G/B properties take 363 to 365.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_SCRGBCLR.ordinal()] = 316;
        } catch (NoSuchFieldError e) {}
        // DSP2008_CNVPR, DSP2008_SP, DSP2008_CNVSPPR and DSP2008_DATAMODELEXT take 317 to 320.
        // DSP2008_TXXFRM comes later, at 347, after the DGM2006 run, so as in the property table
        // the DSP2008 numbers form two runs.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DSP2008_CNVPR.ordinal()] = 317;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DSP2008_SP.ordinal()] = 318;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DSP2008_CNVSPPR.ordinal()] = 319;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DSP2008_DATAMODELEXT.ordinal()] = 320;
        } catch (NoSuchFieldError e) {}
        // DGM2006 elements take 321 to 346, 26 in all. Their order starts RELIDS, BULLETENABLED,
        // SPPR, DIR, unlike the property table, where the RELIDS entries are followed by PT
        // entries.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_RELIDS.ordinal()] = 321;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_BULLETENABLED.ordinal()] = 322;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_SPPR.ordinal()] = 323;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_DIR.ordinal()] = 324;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_RESIZEHANDLES.ordinal()] = 325;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_CHMAX.ordinal()] = 326;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_ANIMONE.ordinal()] = 327;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_ORGCHART.ordinal()] = 328;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_PT.ordinal()] = 329;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_CHPREF.ordinal()] = 330;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_HIERBRANCH.ordinal()] = 331;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_CXN.ordinal()] = 332;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_ANIMLVL.ordinal()] = 333;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_PRSET.ordinal()] = 334;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_STYLELBL.ordinal()] = 335;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_TITLE.ordinal()] = 336;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_COLORSDEF.ordinal()] = 337;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_DESC.ordinal()] = 338;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_CAT.ordinal()] = 339;
        } catch (NoSuchFieldError e) {}
        // The six *CLRLST elements are listed LINCLRLST, FILLCLRLST, TXFILLCLRLST, TXLINCLRLST,
        // EFFECTCLRLST, TXEFFECTCLRLST at 340 to 345. That order differs from the property table's
        // METH/HUEDIR pairs at 439 to 450, so no fixed formula converts between them.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_LINCLRLST.ordinal()] = 340;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_FILLCLRLST.ordinal()] = 341;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_TXFILLCLRLST.ordinal()] = 342;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_TXLINCLRLST.ordinal()] = 343;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_EFFECTCLRLST.ordinal()] = 344;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_TXEFFECTCLRLST.ordinal()] = 345;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DGM2006_COLORSDEFHDR.ordinal()] = 346;
        } catch (NoSuchFieldError e) {}
        // DSP2008_TXXFRM at 347 directly follows DGM2006_COLORSDEFHDR (346). The property table
        // likewise places the PR_DSP2008_TXXFRM entries right after the COLORSDEFHDR ones, at 454
        // to 456.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.DSP2008_TXXFRM.ordinal()] = 347;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ALPHAMODFIX.ordinal()] = 348;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ALPHAREPL.ordinal()] = 349;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_ALPHABILEVEL.ordinal()] = 350;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_BILEVEL.ordinal()] = 351;
        } catch (NoSuchFieldError e) {}
        // A2006_HSL 352 and P2006_HSL 353 are separate constants. A2006_CONT at 354 follows, a
        // stem also carried by the last two property entries.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_HSL.ordinal()] = 352;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_HSL.ordinal()] = 353;
        } catch (NoSuchFieldError e) {}
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.A2006_CONT.ordinal()] = 354;
        } catch (NoSuchFieldError e) {}
        // P2006_CHARRG and P2006_PRG take 355 and 356, the final element entries, in the same
        // order as their property entries at 124 to 127.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_CHARRG.ordinal()] = 355;
        } catch (NoSuchFieldError e) {}
        // Last element entry and the end of the static block. After this line both tables are
        // complete and every element value lies between 0 and 356. A new element entry belongs
        // after this one as 357, so that no existing number moves.
        try {
            ELEMENT_CASE_NUMBERS[OfficeXmlElement.P2006_PRG.ordinal()] = 356;
        } catch (NoSuchFieldError e) {}
    }
}
