/*
 * Holds a fixed table of built-in Word styles: for each style it keeps the name, a numeric id and
 * a numeric type. A static initializer fills three HashMaps once, when the class is initialized:
 * name to StyleEntry, id to name, and id to type. After that, the static lookups only read these
 * maps. getStyle and hasStyle work by exact name, getName works by id, and isValidStyleId is a
 * plain range test that callers can run before getName. Entries built here carry only a type and
 * an id; their other fields keep their defaults unless other package code sets them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * All state and lookups are static, so callers use the class itself rather than an instance.
 * Because the class is final, subclasses cannot change how a lookup behaves.
 */
public final class WordStyleRegistry {
    /**
     * Mutable holder for one style. The registry builds each entry with only a type and an id, so
     * the name is null, the three indices are 4095 and the byte arrays are null. getStyle returns
     * the stored object itself, so any later write to it is seen by every later lookup of the same
     * name.
     */
    public static final class StyleEntry {
        /**
         * Numeric type of the style. In the registry it is always 1, 2, 3 or 4, and it matches the
         * value styleTypeById holds for the same id. It is public and not final, so any caller can
         * overwrite it without going through a setter.
         */
        public int type;
        /**
         * Shares its numbering with the styleNameById keys, so WordStyleRegistry.getName(styleId)
         * gives back the name this entry is stored under. For example, id 39 yields annotation
         * reference. After setId or a direct write to this field, that round trip no longer holds
         * for this entry.
         */
        public int styleId;

        /**
         * Sets only the type and the id; no name is passed in. Every entry built by the registry
         * therefore has a null name field, even though it is stored under a name key in
         * styleByName.
         */
        public StyleEntry(int initType, int initStyleId) {
            this.type = initType;
            this.styleId = initStyleId;
        }

        /** A style read from a Word binary document's stylesheet: name, linked styles, formatting. */
        String name;
        /**
         * Starts at 4095, the no-base value that getBaseIndex documents. Nothing in this class
         * assigns it, so every registry entry reports no base style unless code in the same
         * package changes the field.
         */
        int baseIndex = 4095;
        /**
         * Shares the 4095 default with baseIndex. This class never assigns a next-paragraph index,
         * so registry entries report 4095 here unless package code writes the field.
         */
        int nextIndex = 4095;
        /**
         * Also defaults to 4095, and this class never assigns it. Callers reading getOutlineIndex
         * on a registry entry therefore see 4095.
         */
        int outlineIndex = 4095;
        /**
         * Null until package code assigns an array. The getter hands out this very array rather
         * than a copy, so writing into the returned bytes changes what this entry holds.
         */
        byte[] characterData;
        /**
         * Null by default. Like characterData, the array is shared with callers of the getter, so
         * changes made through it stay on the entry.
         */
        byte[] paragraphData;
        /**
         * Null by default, and null for every entry the registry creates. The getter shares the
         * array itself with its callers.
         */
        byte[] additionalData;

        /**
         * Returns whatever the constructor or a direct write last stored. For example, the entry
         * under Normal gives 1 and the entry under No List gives 4.
         */
        public int getType() {
            return type;
        }

        /**
         * Returns the id given to the constructor or the last setId. For example, the entry under
         * Normal gives 0, which is the smallest id in the tables.
         */
        public int getId() {
            return styleId;
        }

        /**
         * Stores any int with no range check, so the entry can end up with an id that fails
         * isValidStyleId. styleNameById is not updated, so getName on the new id may return
         * another style's name or null.
         */
        public void setId(int id) {
            this.styleId = id;
        }

        /**
         * Returns only what setName stored, so it is null for entries taken straight from the
         * registry. To get the built-in name, use the key passed to getStyle, or pass getId() to
         * WordStyleRegistry.getName.
         */
        public String getName() {
            return name;
        }

        /**
         * Changes only this object's field. styleByName stays keyed by the original string, so
         * after a rename, hasStyle and getStyle with the new name still fail unless that string is
         * already a registered key.
         */
        public void setName(String name) {
            this.name = name;
        }

        /** The index of the style this one is based on; 4095 for none. */
        public int getBaseIndex() {
            // Returned as a raw index. Nothing here turns it into a StyleEntry, so callers must
            // resolve it themselves and treat 4095 as absent.
            return baseIndex;
        }

        /** The index of the style of the next paragraph. */
        public int getNextIndex() {
            // Has the same 4095 default as the base index, so callers can test it against 4095 in
            // the same way.
            return nextIndex;
        }

        /** The index of the linked style. */
        public int getOutlineIndex() {
            // Also 4095 unless set. Registry entries always return 4095 here because this class
            // never assigns the field.
            return outlineIndex;
        }

        /** The character property operations, or null. */
        public byte[] getCharacterData() {
            // Hands out the stored array itself. Writing into the returned bytes changes this
            // entry's character data for every holder of the entry.
            return characterData;
        }

        /** The style index and paragraph property operations, or null. */
        public byte[] getParagraphData() {
            // Returns the stored array itself, or null for entries as the registry builds them.
            // Callers that need to change the bytes should copy them first, or the change reaches
            // the shared entry.
            return paragraphData;
        }

        /** The table property operations of a table style, or null. */
        public byte[] getAdditionalData() {
            // Shares the stored array with the caller. It is null for every entry the registry
            // itself builds.
            return additionalData;
        }
    }

    /**
     * Name-to-entry map read by hasStyle and getStyle. Keys are compared with String.equals, so
     * case and spacing must match exactly: heading 1 is found, but Heading 1 and heading1 are not.
     */
    private static Map<String, StyleEntry> styleByName;
    /**
     * Id-to-name map read by getName. It is the reverse of styleByName: for example, 62 holds
     * Title, and the entry stored under Title has id 62.
     */
    private static Map<Integer, String>    styleNameById;
    /**
     * Id-to-type map holding the same type that the StyleEntry for that id carries. For example,
     * 107 maps to 4, and the entry stored under No List is built with type 4.
     */
    private static Map<Integer, Integer>    styleTypeById;

    static {
        // The maps must exist before the puts below, because a put on a still-null static field
        // throws NullPointerException. The block runs once, during class initialization, and the
        // JVM finishes it before any thread can call the static methods.
        styleByName = new HashMap<>();
        styleNameById = new HashMap<>();
        // The three fill blocks each write to their own map and read none, so their order relative
        // to one another does not affect the result. Only the map creation above has to come
        // first.
        styleTypeById = new HashMap<>();

        // Ids appear in the same sequence as the two name blocks further down. This first put
        // lines up with annotation reference in styleNameById and with StyleEntry(2, 39) in
        // styleByName.
        styleTypeById.put(39, 2);
        styleTypeById.put(106, 1);
        styleTypeById.put(30, 1);
        styleTypeById.put(153, 1);
        styleTypeById.put(265, 1);
        styleTypeById.put(84, 1);
        styleTypeById.put(66, 1);
        styleTypeById.put(80, 1);
        styleTypeById.put(81, 1);
        styleTypeById.put(77, 1);
        styleTypeById.put(78, 1);
        styleTypeById.put(67, 1);
        styleTypeById.put(82, 1);
        styleTypeById.put(83, 1);
        styleTypeById.put(264, 2);
        styleTypeById.put(34, 1);
        styleTypeById.put(63, 1);
        // These 28 ids, all of type 3, belong to the Colorful Grid, Colorful List, Colorful
        // Shading and Dark List groups and their six accent variants each. Within a group, the
        // accents run in steps of 14, for example 189, 203, 217.
        styleTypeById.put(171, 3);
        styleTypeById.put(189, 3);
        styleTypeById.put(203, 3);
        styleTypeById.put(217, 3);
        styleTypeById.put(231, 3);
        styleTypeById.put(245, 3);
        styleTypeById.put(259, 3);
        styleTypeById.put(170, 3);
        styleTypeById.put(188, 3);
        styleTypeById.put(202, 3);
        styleTypeById.put(216, 3);
        styleTypeById.put(230, 3);
        styleTypeById.put(244, 3);
        styleTypeById.put(258, 3);
        styleTypeById.put(169, 3);
        styleTypeById.put(187, 3);
        styleTypeById.put(201, 3);
        styleTypeById.put(215, 3);
        styleTypeById.put(229, 3);
        styleTypeById.put(243, 3);
        styleTypeById.put(257, 3);
        styleTypeById.put(168, 3);
        styleTypeById.put(186, 3);
        styleTypeById.put(200, 3);
        styleTypeById.put(214, 3);
        styleTypeById.put(228, 3);
        styleTypeById.put(242, 3);
        styleTypeById.put(256, 3);
        styleTypeById.put(76, 1);
        styleTypeById.put(65, 2);
        styleTypeById.put(89, 1);
        styleTypeById.put(91, 1);
        styleTypeById.put(88, 2);
        // 42 (endnote reference) is type 2, while 43 (endnote text) is type 1. The footnote pair
        // (38 and 29) and the annotation pair (39 and 30) split the same way between types 2 and
        // 1.
        styleTypeById.put(42, 2);
        styleTypeById.put(43, 1);
        styleTypeById.put(36, 1);
        styleTypeById.put(37, 1);
        styleTypeById.put(86, 2);
        styleTypeById.put(32, 1);
        styleTypeById.put(38, 2);
        styleTypeById.put(29, 1);
        styleTypeById.put(31, 1);
        // Ids 1 to 9 are heading 1 to heading 9, so a heading's level equals its id. For example,
        // getName(3) returns heading 3.
        styleTypeById.put(1, 1);
        styleTypeById.put(2, 1);
        styleTypeById.put(3, 1);
        styleTypeById.put(4, 1);
        styleTypeById.put(5, 1);
        styleTypeById.put(6, 1);
        styleTypeById.put(7, 1);
        styleTypeById.put(8, 1);
        styleTypeById.put(9, 1);
        styleTypeById.put(95, 2);
        styleTypeById.put(96, 1);
        styleTypeById.put(93, 1);
        styleTypeById.put(97, 2);
        styleTypeById.put(98, 2);
        styleTypeById.put(99, 2);
        styleTypeById.put(100, 2);
        styleTypeById.put(101, 1);
        styleTypeById.put(102, 2);
        styleTypeById.put(92, 1);
        styleTypeById.put(103, 2);
        styleTypeById.put(104, 2);
        styleTypeById.put(85, 2);
        // Ids 10 to 18 are index 1 to index 9, so index level n has id n + 9. The toc levels
        // further down follow the same pattern with n + 18, so toc 1 is 19.
        styleTypeById.put(10, 1);
        styleTypeById.put(11, 1);
        styleTypeById.put(12, 1);
        styleTypeById.put(13, 1);
        styleTypeById.put(14, 1);
        styleTypeById.put(15, 1);
        styleTypeById.put(16, 1);
        styleTypeById.put(17, 1);
        styleTypeById.put(18, 1);
        styleTypeById.put(33, 1);
        styleTypeById.put(261, 2);
        styleTypeById.put(181, 1);
        styleTypeById.put(263, 2);
        // The Light Grid, Light List and Light Shading groups with their accents: 21 ids, all of
        // type 3.
        styleTypeById.put(160, 3);
        styleTypeById.put(174, 3);
        styleTypeById.put(192, 3);
        styleTypeById.put(206, 3);
        styleTypeById.put(220, 3);
        styleTypeById.put(234, 3);
        styleTypeById.put(248, 3);
        styleTypeById.put(159, 3);
        styleTypeById.put(173, 3);
        styleTypeById.put(191, 3);
        styleTypeById.put(205, 3);
        styleTypeById.put(219, 3);
        styleTypeById.put(233, 3);
        styleTypeById.put(247, 3);
        styleTypeById.put(158, 3);
        styleTypeById.put(172, 3);
        styleTypeById.put(190, 3);
        styleTypeById.put(204, 3);
        styleTypeById.put(218, 3);
        styleTypeById.put(232, 3);
        styleTypeById.put(246, 3);
        styleTypeById.put(40, 2);
        styleTypeById.put(47, 1);
        styleTypeById.put(50, 1);
        styleTypeById.put(51, 1);
        styleTypeById.put(52, 1);
        styleTypeById.put(53, 1);
        styleTypeById.put(48, 1);
        styleTypeById.put(54, 1);
        styleTypeById.put(55, 1);
        styleTypeById.put(56, 1);
        styleTypeById.put(57, 1);
        styleTypeById.put(68, 1);
        styleTypeById.put(69, 1);
        styleTypeById.put(70, 1);
        styleTypeById.put(71, 1);
        styleTypeById.put(72, 1);
        styleTypeById.put(49, 1);
        styleTypeById.put(58, 1);
        styleTypeById.put(59, 1);
        styleTypeById.put(60, 1);
        styleTypeById.put(61, 1);
        styleTypeById.put(179, 1);
        styleTypeById.put(45, 1);
        // The Medium Grid 1 to 3, Medium List 1 and 2, and Medium Shading 1 and 2 groups, each
        // with six accents: 49 ids, all of type 3.
        styleTypeById.put(165, 3);
        styleTypeById.put(183, 3);
        styleTypeById.put(197, 3);
        styleTypeById.put(211, 3);
        styleTypeById.put(225, 3);
        styleTypeById.put(239, 3);
        styleTypeById.put(253, 3);
        styleTypeById.put(166, 3);
        styleTypeById.put(184, 3);
        styleTypeById.put(198, 3);
        styleTypeById.put(212, 3);
        styleTypeById.put(226, 3);
        styleTypeById.put(240, 3);
        styleTypeById.put(254, 3);
        styleTypeById.put(167, 3);
        styleTypeById.put(185, 3);
        styleTypeById.put(199, 3);
        styleTypeById.put(213, 3);
        styleTypeById.put(227, 3);
        styleTypeById.put(241, 3);
        styleTypeById.put(255, 3);
        styleTypeById.put(163, 3);
        styleTypeById.put(177, 3);
        styleTypeById.put(195, 3);
        styleTypeById.put(209, 3);
        styleTypeById.put(223, 3);
        styleTypeById.put(237, 3);
        styleTypeById.put(251, 3);
        styleTypeById.put(164, 3);
        styleTypeById.put(182, 3);
        styleTypeById.put(196, 3);
        styleTypeById.put(210, 3);
        styleTypeById.put(224, 3);
        styleTypeById.put(238, 3);
        styleTypeById.put(252, 3);
        styleTypeById.put(161, 3);
        styleTypeById.put(175, 3);
        styleTypeById.put(193, 3);
        styleTypeById.put(207, 3);
        styleTypeById.put(221, 3);
        styleTypeById.put(235, 3);
        styleTypeById.put(249, 3);
        styleTypeById.put(162, 3);
        styleTypeById.put(176, 3);
        styleTypeById.put(194, 3);
        styleTypeById.put(208, 3);
        styleTypeById.put(222, 3);
        styleTypeById.put(236, 3);
        styleTypeById.put(250, 3);
        styleTypeById.put(73, 1);
        // 107 to 110 are type 4. They pair with No List and Outline List 1 to 3 in the name tables
        // below.
        styleTypeById.put(107, 4);
        styleTypeById.put(157, 1);
        // Id 0 is Normal, the lowest id in all three tables. getName(0) returns that name.
        styleTypeById.put(0, 1);
        styleTypeById.put(94, 1);
        styleTypeById.put(28, 1);
        styleTypeById.put(105, 3);
        styleTypeById.put(79, 1);
        styleTypeById.put(108, 4);
        styleTypeById.put(109, 4);
        styleTypeById.put(110, 4);
        styleTypeById.put(41, 2);
        styleTypeById.put(156, 2);
        styleTypeById.put(90, 1);
        styleTypeById.put(180, 1);
        styleTypeById.put(178, 1);
        styleTypeById.put(75, 1);
        styleTypeById.put(64, 1);
        styleTypeById.put(87, 2);
        styleTypeById.put(74, 1);
        styleTypeById.put(260, 2);
        styleTypeById.put(262, 2);
        // The table styles from 111 to 152, plus 154 and 155, are all type 3 in this stretch. The
        // id 153 between them is Balloon Text, which was entered as type 1 near the top of the
        // block.
        styleTypeById.put(142, 3);
        styleTypeById.put(143, 3);
        styleTypeById.put(144, 3);
        styleTypeById.put(114, 3);
        styleTypeById.put(115, 3);
        styleTypeById.put(116, 3);
        styleTypeById.put(117, 3);
        styleTypeById.put(118, 3);
        styleTypeById.put(119, 3);
        styleTypeById.put(120, 3);
        styleTypeById.put(121, 3);
        styleTypeById.put(122, 3);
        styleTypeById.put(123, 3);
        styleTypeById.put(124, 3);
        styleTypeById.put(125, 3);
        styleTypeById.put(145, 3);
        styleTypeById.put(146, 3);
        styleTypeById.put(154, 3);
        styleTypeById.put(126, 3);
        styleTypeById.put(127, 3);
        styleTypeById.put(128, 3);
        styleTypeById.put(129, 3);
        styleTypeById.put(130, 3);
        styleTypeById.put(131, 3);
        styleTypeById.put(132, 3);
        styleTypeById.put(133, 3);
        styleTypeById.put(134, 3);
        styleTypeById.put(135, 3);
        styleTypeById.put(136, 3);
        styleTypeById.put(137, 3);
        styleTypeById.put(138, 3);
        styleTypeById.put(139, 3);
        styleTypeById.put(140, 3);
        styleTypeById.put(141, 3);
        styleTypeById.put(44, 1);
        styleTypeById.put(35, 1);
        styleTypeById.put(147, 3);
        styleTypeById.put(111, 3);
        styleTypeById.put(112, 3);
        styleTypeById.put(113, 3);
        styleTypeById.put(148, 3);
        styleTypeById.put(149, 3);
        styleTypeById.put(155, 3);
        styleTypeById.put(150, 3);
        styleTypeById.put(151, 3);
        styleTypeById.put(152, 3);
        styleTypeById.put(62, 1);
        styleTypeById.put(46, 1);
        styleTypeById.put(19, 1);
        styleTypeById.put(20, 1);
        styleTypeById.put(21, 1);
        styleTypeById.put(22, 1);
        styleTypeById.put(23, 1);
        styleTypeById.put(24, 1);
        styleTypeById.put(25, 1);
        styleTypeById.put(26, 1);
        styleTypeById.put(27, 1);
        // 266 is the highest id in these tables. isValidStyleId accepts one more value, 267, which
        // has no entry here.
        styleTypeById.put(266, 1);
        
        // Names keep their mixed case, such as annotation reference next to Balloon Text. Each
        // string here reappears verbatim as a key in styleByName, so the result of getName can be
        // passed straight to getStyle or hasStyle.
        styleNameById.put(39, "annotation reference");
        styleNameById.put(106, "annotation subject");
        styleNameById.put(30, "annotation text");
        styleNameById.put(153, "Balloon Text");
        styleNameById.put(265, "Bibliography");
        styleNameById.put(84, "Block Text");
        styleNameById.put(66, "Body Text");
        styleNameById.put(80, "Body Text 2");
        styleNameById.put(81, "Body Text 3");
        styleNameById.put(77, "Body Text First Indent");
        styleNameById.put(78, "Body Text First Indent 2");
        styleNameById.put(67, "Body Text Indent");
        styleNameById.put(82, "Body Text Indent 2");
        styleNameById.put(83, "Body Text Indent 3");
        styleNameById.put(264, "Book Title");
        styleNameById.put(34, "caption");
        styleNameById.put(63, "Closing");
        styleNameById.put(171, "Colorful Grid");
        styleNameById.put(189, "Colorful Grid Accent 1");
        styleNameById.put(203, "Colorful Grid Accent 2");
        styleNameById.put(217, "Colorful Grid Accent 3");
        styleNameById.put(231, "Colorful Grid Accent 4");
        styleNameById.put(245, "Colorful Grid Accent 5");
        styleNameById.put(259, "Colorful Grid Accent 6");
        styleNameById.put(170, "Colorful List");
        styleNameById.put(188, "Colorful List Accent 1");
        styleNameById.put(202, "Colorful List Accent 2");
        styleNameById.put(216, "Colorful List Accent 3");
        styleNameById.put(230, "Colorful List Accent 4");
        styleNameById.put(244, "Colorful List Accent 5");
        styleNameById.put(258, "Colorful List Accent 6");
        styleNameById.put(169, "Colorful Shading");
        styleNameById.put(187, "Colorful Shading Accent 1");
        styleNameById.put(201, "Colorful Shading Accent 2");
        styleNameById.put(215, "Colorful Shading Accent 3");
        styleNameById.put(229, "Colorful Shading Accent 4");
        styleNameById.put(243, "Colorful Shading Accent 5");
        styleNameById.put(257, "Colorful Shading Accent 6");
        styleNameById.put(168, "Dark List");
        styleNameById.put(186, "Dark List Accent 1");
        styleNameById.put(200, "Dark List Accent 2");
        styleNameById.put(214, "Dark List Accent 3");
        styleNameById.put(228, "Dark List Accent 4");
        styleNameById.put(242, "Dark List Accent 5");
        styleNameById.put(256, "Dark List Accent 6");
        styleNameById.put(76, "Date");
        styleNameById.put(65, "Default Paragraph Font");
        styleNameById.put(89, "Document Map");
        styleNameById.put(91, "E-mail Signature");
        styleNameById.put(88, "Emphasis");
        styleNameById.put(42, "endnote reference");
        styleNameById.put(43, "endnote text");
        styleNameById.put(36, "envelope address");
        styleNameById.put(37, "envelope return");
        // FollowedHyperlink has no internal space, unlike most names here. A lookup by name must
        // use this exact spelling to find id 86.
        styleNameById.put(86, "FollowedHyperlink");
        styleNameById.put(32, "footer");
        styleNameById.put(38, "footnote reference");
        styleNameById.put(29, "footnote text");
        styleNameById.put(31, "header");
        styleNameById.put(1, "heading 1");
        styleNameById.put(2, "heading 2");
        styleNameById.put(3, "heading 3");
        styleNameById.put(4, "heading 4");
        styleNameById.put(5, "heading 5");
        styleNameById.put(6, "heading 6");
        styleNameById.put(7, "heading 7");
        styleNameById.put(8, "heading 8");
        styleNameById.put(9, "heading 9");
        styleNameById.put(95, "HTML Acronym");
        styleNameById.put(96, "HTML Address");
        styleNameById.put(93, "HTML Bottom of Form");
        styleNameById.put(97, "HTML Cite");
        styleNameById.put(98, "HTML Code");
        styleNameById.put(99, "HTML Definition");
        styleNameById.put(100, "HTML Keyboard");
        styleNameById.put(101, "HTML Preformatted");
        styleNameById.put(102, "HTML Sample");
        styleNameById.put(92, "HTML Top of Form");
        styleNameById.put(103, "HTML Typewriter");
        styleNameById.put(104, "HTML Variable");
        styleNameById.put(85, "Hyperlink");
        styleNameById.put(10, "index 1");
        styleNameById.put(11, "index 2");
        styleNameById.put(12, "index 3");
        styleNameById.put(13, "index 4");
        styleNameById.put(14, "index 5");
        styleNameById.put(15, "index 6");
        styleNameById.put(16, "index 7");
        styleNameById.put(17, "index 8");
        styleNameById.put(18, "index 9");
        styleNameById.put(33, "index heading");
        styleNameById.put(261, "Intense Emphasis");
        styleNameById.put(181, "Intense Quote");
        styleNameById.put(263, "Intense Reference");
        styleNameById.put(160, "Light Grid");
        styleNameById.put(174, "Light Grid Accent 1");
        styleNameById.put(192, "Light Grid Accent 2");
        styleNameById.put(206, "Light Grid Accent 3");
        styleNameById.put(220, "Light Grid Accent 4");
        styleNameById.put(234, "Light Grid Accent 5");
        styleNameById.put(248, "Light Grid Accent 6");
        styleNameById.put(159, "Light List");
        styleNameById.put(173, "Light List Accent 1");
        styleNameById.put(191, "Light List Accent 2");
        styleNameById.put(205, "Light List Accent 3");
        styleNameById.put(219, "Light List Accent 4");
        styleNameById.put(233, "Light List Accent 5");
        styleNameById.put(247, "Light List Accent 6");
        styleNameById.put(158, "Light Shading");
        styleNameById.put(172, "Light Shading Accent 1");
        styleNameById.put(190, "Light Shading Accent 2");
        styleNameById.put(204, "Light Shading Accent 3");
        styleNameById.put(218, "Light Shading Accent 4");
        styleNameById.put(232, "Light Shading Accent 5");
        styleNameById.put(246, "Light Shading Accent 6");
        styleNameById.put(40, "line number");
        styleNameById.put(47, "List");
        styleNameById.put(50, "List 2");
        styleNameById.put(51, "List 3");
        styleNameById.put(52, "List 4");
        styleNameById.put(53, "List 5");
        styleNameById.put(48, "List Bullet");
        styleNameById.put(54, "List Bullet 2");
        styleNameById.put(55, "List Bullet 3");
        styleNameById.put(56, "List Bullet 4");
        styleNameById.put(57, "List Bullet 5");
        styleNameById.put(68, "List Continue");
        styleNameById.put(69, "List Continue 2");
        styleNameById.put(70, "List Continue 3");
        styleNameById.put(71, "List Continue 4");
        styleNameById.put(72, "List Continue 5");
        styleNameById.put(49, "List Number");
        styleNameById.put(58, "List Number 2");
        styleNameById.put(59, "List Number 3");
        styleNameById.put(60, "List Number 4");
        styleNameById.put(61, "List Number 5");
        styleNameById.put(179, "List Paragraph");
        styleNameById.put(45, "macro");
        styleNameById.put(165, "Medium Grid 1");
        styleNameById.put(183, "Medium Grid 1 Accent 1");
        styleNameById.put(197, "Medium Grid 1 Accent 2");
        styleNameById.put(211, "Medium Grid 1 Accent 3");
        styleNameById.put(225, "Medium Grid 1 Accent 4");
        styleNameById.put(239, "Medium Grid 1 Accent 5");
        styleNameById.put(253, "Medium Grid 1 Accent 6");
        styleNameById.put(166, "Medium Grid 2");
        styleNameById.put(184, "Medium Grid 2 Accent 1");
        styleNameById.put(198, "Medium Grid 2 Accent 2");
        styleNameById.put(212, "Medium Grid 2 Accent 3");
        styleNameById.put(226, "Medium Grid 2 Accent 4");
        styleNameById.put(240, "Medium Grid 2 Accent 5");
        styleNameById.put(254, "Medium Grid 2 Accent 6");
        styleNameById.put(167, "Medium Grid 3");
        styleNameById.put(185, "Medium Grid 3 Accent 1");
        styleNameById.put(199, "Medium Grid 3 Accent 2");
        styleNameById.put(213, "Medium Grid 3 Accent 3");
        styleNameById.put(227, "Medium Grid 3 Accent 4");
        styleNameById.put(241, "Medium Grid 3 Accent 5");
        styleNameById.put(255, "Medium Grid 3 Accent 6");
        styleNameById.put(163, "Medium List 1");
        styleNameById.put(177, "Medium List 1 Accent 1");
        styleNameById.put(195, "Medium List 1 Accent 2");
        styleNameById.put(209, "Medium List 1 Accent 3");
        styleNameById.put(223, "Medium List 1 Accent 4");
        styleNameById.put(237, "Medium List 1 Accent 5");
        styleNameById.put(251, "Medium List 1 Accent 6");
        styleNameById.put(164, "Medium List 2");
        styleNameById.put(182, "Medium List 2 Accent 1");
        styleNameById.put(196, "Medium List 2 Accent 2");
        styleNameById.put(210, "Medium List 2 Accent 3");
        styleNameById.put(224, "Medium List 2 Accent 4");
        styleNameById.put(238, "Medium List 2 Accent 5");
        styleNameById.put(252, "Medium List 2 Accent 6");
        styleNameById.put(161, "Medium Shading 1");
        styleNameById.put(175, "Medium Shading 1 Accent 1");
        styleNameById.put(193, "Medium Shading 1 Accent 2");
        styleNameById.put(207, "Medium Shading 1 Accent 3");
        styleNameById.put(221, "Medium Shading 1 Accent 4");
        styleNameById.put(235, "Medium Shading 1 Accent 5");
        styleNameById.put(249, "Medium Shading 1 Accent 6");
        styleNameById.put(162, "Medium Shading 2");
        styleNameById.put(176, "Medium Shading 2 Accent 1");
        styleNameById.put(194, "Medium Shading 2 Accent 2");
        styleNameById.put(208, "Medium Shading 2 Accent 3");
        styleNameById.put(222, "Medium Shading 2 Accent 4");
        styleNameById.put(236, "Medium Shading 2 Accent 5");
        styleNameById.put(250, "Medium Shading 2 Accent 6");
        styleNameById.put(73, "Message Header");
        styleNameById.put(107, "No List");
        styleNameById.put(157, "No Spacing");
        // The name for id 0. An id with no entry here, such as 267 or -1, makes getName return
        // null rather than throw.
        styleNameById.put(0, "Normal");
        // The parentheses are part of the key. A lookup for Normal Web without them does not find
        // id 94.
        styleNameById.put(94, "Normal (Web)");
        styleNameById.put(28, "Normal Indent");
        styleNameById.put(105, "Normal Table");
        styleNameById.put(79, "Note Heading");
        styleNameById.put(108, "Outline List 1");
        styleNameById.put(109, "Outline List 2");
        styleNameById.put(110, "Outline List 3");
        styleNameById.put(41, "page number");
        styleNameById.put(156, "Placeholder Text");
        styleNameById.put(90, "Plain Text");
        styleNameById.put(180, "Quote");
        styleNameById.put(178, "Revision");
        styleNameById.put(75, "Salutation");
        styleNameById.put(64, "Signature");
        styleNameById.put(87, "Strong");
        styleNameById.put(74, "Subtitle");
        styleNameById.put(260, "Subtle Emphasis");
        styleNameById.put(262, "Subtle Reference");
        styleNameById.put(142, "Table 3D effects 1");
        styleNameById.put(143, "Table 3D effects 2");
        styleNameById.put(144, "Table 3D effects 3");
        styleNameById.put(114, "Table Classic 1");
        styleNameById.put(115, "Table Classic 2");
        styleNameById.put(116, "Table Classic 3");
        styleNameById.put(117, "Table Classic 4");
        styleNameById.put(118, "Table Colorful 1");
        styleNameById.put(119, "Table Colorful 2");
        styleNameById.put(120, "Table Colorful 3");
        styleNameById.put(121, "Table Columns 1");
        styleNameById.put(122, "Table Columns 2");
        styleNameById.put(123, "Table Columns 3");
        styleNameById.put(124, "Table Columns 4");
        styleNameById.put(125, "Table Columns 5");
        styleNameById.put(145, "Table Contemporary");
        styleNameById.put(146, "Table Elegant");
        styleNameById.put(154, "Table Grid");
        styleNameById.put(126, "Table Grid 1");
        styleNameById.put(127, "Table Grid 2");
        styleNameById.put(128, "Table Grid 3");
        styleNameById.put(129, "Table Grid 4");
        styleNameById.put(130, "Table Grid 5");
        styleNameById.put(131, "Table Grid 6");
        styleNameById.put(132, "Table Grid 7");
        styleNameById.put(133, "Table Grid 8");
        styleNameById.put(134, "Table List 1");
        styleNameById.put(135, "Table List 2");
        styleNameById.put(136, "Table List 3");
        styleNameById.put(137, "Table List 4");
        styleNameById.put(138, "Table List 5");
        styleNameById.put(139, "Table List 6");
        styleNameById.put(140, "Table List 7");
        styleNameById.put(141, "Table List 8");
        styleNameById.put(44, "table of authorities");
        styleNameById.put(35, "table of figures");
        styleNameById.put(147, "Table Professional");
        styleNameById.put(111, "Table Simple 1");
        styleNameById.put(112, "Table Simple 2");
        styleNameById.put(113, "Table Simple 3");
        styleNameById.put(148, "Table Subtle 1");
        styleNameById.put(149, "Table Subtle 2");
        styleNameById.put(155, "Table Theme");
        styleNameById.put(150, "Table Web 1");
        styleNameById.put(151, "Table Web 2");
        styleNameById.put(152, "Table Web 3");
        styleNameById.put(62, "Title");
        styleNameById.put(46, "toa heading");
        styleNameById.put(19, "toc 1");
        styleNameById.put(20, "toc 2");
        styleNameById.put(21, "toc 3");
        styleNameById.put(22, "toc 4");
        styleNameById.put(23, "toc 5");
        styleNameById.put(24, "toc 6");
        styleNameById.put(25, "toc 7");
        styleNameById.put(26, "toc 8");
        styleNameById.put(27, "toc 9");
        styleNameById.put(266, "TOC Heading");

        // Each name gets its own StyleEntry built from (type, id). The id equals the styleNameById
        // key for the same name, so getName(getStyle("annotation reference").getId()) returns
        // annotation reference again.
        styleByName.put("annotation reference", new StyleEntry(2, 39));
        styleByName.put("annotation subject", new StyleEntry(1, 106));
        styleByName.put("annotation text", new StyleEntry(1, 30));
        styleByName.put("Balloon Text", new StyleEntry(1, 153));
        styleByName.put("Bibliography", new StyleEntry(1, 265));
        styleByName.put("Block Text", new StyleEntry(1, 84));
        styleByName.put("Body Text", new StyleEntry(1, 66));
        styleByName.put("Body Text 2", new StyleEntry(1, 80));
        styleByName.put("Body Text 3", new StyleEntry(1, 81));
        styleByName.put("Body Text First Indent", new StyleEntry(1, 77));
        styleByName.put("Body Text First Indent 2", new StyleEntry(1, 78));
        styleByName.put("Body Text Indent", new StyleEntry(1, 67));
        styleByName.put("Body Text Indent 2", new StyleEntry(1, 82));
        styleByName.put("Body Text Indent 3", new StyleEntry(1, 83));
        styleByName.put("Book Title", new StyleEntry(2, 264));
        styleByName.put("caption", new StyleEntry(1, 34));
        styleByName.put("Closing", new StyleEntry(1, 63));
        // Table-group entries are built with type 3, the same value styleTypeById holds for 171
        // and the other Colorful and Dark ids.
        styleByName.put("Colorful Grid", new StyleEntry(3, 171));
        styleByName.put("Colorful Grid Accent 1", new StyleEntry(3, 189));
        styleByName.put("Colorful Grid Accent 2", new StyleEntry(3, 203));
        styleByName.put("Colorful Grid Accent 3", new StyleEntry(3, 217));
        styleByName.put("Colorful Grid Accent 4", new StyleEntry(3, 231));
        styleByName.put("Colorful Grid Accent 5", new StyleEntry(3, 245));
        styleByName.put("Colorful Grid Accent 6", new StyleEntry(3, 259));
        styleByName.put("Colorful List", new StyleEntry(3, 170));
        styleByName.put("Colorful List Accent 1", new StyleEntry(3, 188));
        styleByName.put("Colorful List Accent 2", new StyleEntry(3, 202));
        styleByName.put("Colorful List Accent 3", new StyleEntry(3, 216));
        styleByName.put("Colorful List Accent 4", new StyleEntry(3, 230));
        styleByName.put("Colorful List Accent 5", new StyleEntry(3, 244));
        styleByName.put("Colorful List Accent 6", new StyleEntry(3, 258));
        styleByName.put("Colorful Shading", new StyleEntry(3, 169));
        styleByName.put("Colorful Shading Accent 1", new StyleEntry(3, 187));
        styleByName.put("Colorful Shading Accent 2", new StyleEntry(3, 201));
        styleByName.put("Colorful Shading Accent 3", new StyleEntry(3, 215));
        styleByName.put("Colorful Shading Accent 4", new StyleEntry(3, 229));
        styleByName.put("Colorful Shading Accent 5", new StyleEntry(3, 243));
        styleByName.put("Colorful Shading Accent 6", new StyleEntry(3, 257));
        styleByName.put("Dark List", new StyleEntry(3, 168));
        styleByName.put("Dark List Accent 1", new StyleEntry(3, 186));
        styleByName.put("Dark List Accent 2", new StyleEntry(3, 200));
        styleByName.put("Dark List Accent 3", new StyleEntry(3, 214));
        styleByName.put("Dark List Accent 4", new StyleEntry(3, 228));
        styleByName.put("Dark List Accent 5", new StyleEntry(3, 242));
        styleByName.put("Dark List Accent 6", new StyleEntry(3, 256));
        styleByName.put("Date", new StyleEntry(1, 76));
        styleByName.put("Default Paragraph Font", new StyleEntry(2, 65));
        styleByName.put("Document Map", new StyleEntry(1, 89));
        styleByName.put("E-mail Signature", new StyleEntry(1, 91));
        styleByName.put("Emphasis", new StyleEntry(2, 88));
        styleByName.put("endnote reference", new StyleEntry(2, 42));
        styleByName.put("endnote text", new StyleEntry(1, 43));
        styleByName.put("envelope address", new StyleEntry(1, 36));
        styleByName.put("envelope return", new StyleEntry(1, 37));
        styleByName.put("FollowedHyperlink", new StyleEntry(2, 86));
        styleByName.put("footer", new StyleEntry(1, 32));
        styleByName.put("footnote reference", new StyleEntry(2, 38));
        styleByName.put("footnote text", new StyleEntry(1, 29));
        styleByName.put("header", new StyleEntry(1, 31));
        styleByName.put("heading 1", new StyleEntry(1, 1));
        styleByName.put("heading 2", new StyleEntry(1, 2));
        styleByName.put("heading 3", new StyleEntry(1, 3));
        styleByName.put("heading 4", new StyleEntry(1, 4));
        styleByName.put("heading 5", new StyleEntry(1, 5));
        styleByName.put("heading 6", new StyleEntry(1, 6));
        styleByName.put("heading 7", new StyleEntry(1, 7));
        styleByName.put("heading 8", new StyleEntry(1, 8));
        styleByName.put("heading 9", new StyleEntry(1, 9));
        styleByName.put("HTML Acronym", new StyleEntry(2, 95));
        styleByName.put("HTML Address", new StyleEntry(1, 96));
        styleByName.put("HTML Bottom of Form", new StyleEntry(1, 93));
        styleByName.put("HTML Cite", new StyleEntry(2, 97));
        styleByName.put("HTML Code", new StyleEntry(2, 98));
        styleByName.put("HTML Definition", new StyleEntry(2, 99));
        styleByName.put("HTML Keyboard", new StyleEntry(2, 100));
        styleByName.put("HTML Preformatted", new StyleEntry(1, 101));
        styleByName.put("HTML Sample", new StyleEntry(2, 102));
        styleByName.put("HTML Top of Form", new StyleEntry(1, 92));
        styleByName.put("HTML Typewriter", new StyleEntry(2, 103));
        styleByName.put("HTML Variable", new StyleEntry(2, 104));
        styleByName.put("Hyperlink", new StyleEntry(2, 85));
        styleByName.put("index 1", new StyleEntry(1, 10));
        styleByName.put("index 2", new StyleEntry(1, 11));
        styleByName.put("index 3", new StyleEntry(1, 12));
        styleByName.put("index 4", new StyleEntry(1, 13));
        styleByName.put("index 5", new StyleEntry(1, 14));
        styleByName.put("index 6", new StyleEntry(1, 15));
        styleByName.put("index 7", new StyleEntry(1, 16));
        styleByName.put("index 8", new StyleEntry(1, 17));
        styleByName.put("index 9", new StyleEntry(1, 18));
        styleByName.put("index heading", new StyleEntry(1, 33));
        styleByName.put("Intense Emphasis", new StyleEntry(2, 261));
        styleByName.put("Intense Quote", new StyleEntry(1, 181));
        styleByName.put("Intense Reference", new StyleEntry(2, 263));
        styleByName.put("Light Grid", new StyleEntry(3, 160));
        styleByName.put("Light Grid Accent 1", new StyleEntry(3, 174));
        styleByName.put("Light Grid Accent 2", new StyleEntry(3, 192));
        styleByName.put("Light Grid Accent 3", new StyleEntry(3, 206));
        styleByName.put("Light Grid Accent 4", new StyleEntry(3, 220));
        styleByName.put("Light Grid Accent 5", new StyleEntry(3, 234));
        styleByName.put("Light Grid Accent 6", new StyleEntry(3, 248));
        styleByName.put("Light List", new StyleEntry(3, 159));
        styleByName.put("Light List Accent 1", new StyleEntry(3, 173));
        styleByName.put("Light List Accent 2", new StyleEntry(3, 191));
        styleByName.put("Light List Accent 3", new StyleEntry(3, 205));
        styleByName.put("Light List Accent 4", new StyleEntry(3, 219));
        styleByName.put("Light List Accent 5", new StyleEntry(3, 233));
        styleByName.put("Light List Accent 6", new StyleEntry(3, 247));
        styleByName.put("Light Shading", new StyleEntry(3, 158));
        styleByName.put("Light Shading Accent 1", new StyleEntry(3, 172));
        styleByName.put("Light Shading Accent 2", new StyleEntry(3, 190));
        styleByName.put("Light Shading Accent 3", new StyleEntry(3, 204));
        styleByName.put("Light Shading Accent 4", new StyleEntry(3, 218));
        styleByName.put("Light Shading Accent 5", new StyleEntry(3, 232));
        styleByName.put("Light Shading Accent 6", new StyleEntry(3, 246));
        styleByName.put("line number", new StyleEntry(2, 40));
        styleByName.put("List", new StyleEntry(1, 47));
        styleByName.put("List 2", new StyleEntry(1, 50));
        styleByName.put("List 3", new StyleEntry(1, 51));
        styleByName.put("List 4", new StyleEntry(1, 52));
        styleByName.put("List 5", new StyleEntry(1, 53));
        styleByName.put("List Bullet", new StyleEntry(1, 48));
        styleByName.put("List Bullet 2", new StyleEntry(1, 54));
        styleByName.put("List Bullet 3", new StyleEntry(1, 55));
        styleByName.put("List Bullet 4", new StyleEntry(1, 56));
        styleByName.put("List Bullet 5", new StyleEntry(1, 57));
        styleByName.put("List Continue", new StyleEntry(1, 68));
        styleByName.put("List Continue 2", new StyleEntry(1, 69));
        styleByName.put("List Continue 3", new StyleEntry(1, 70));
        styleByName.put("List Continue 4", new StyleEntry(1, 71));
        styleByName.put("List Continue 5", new StyleEntry(1, 72));
        styleByName.put("List Number", new StyleEntry(1, 49));
        styleByName.put("List Number 2", new StyleEntry(1, 58));
        styleByName.put("List Number 3", new StyleEntry(1, 59));
        styleByName.put("List Number 4", new StyleEntry(1, 60));
        styleByName.put("List Number 5", new StyleEntry(1, 61));
        styleByName.put("List Paragraph", new StyleEntry(1, 179));
        styleByName.put("macro", new StyleEntry(1, 45));
        styleByName.put("Medium Grid 1", new StyleEntry(3, 165));
        styleByName.put("Medium Grid 1 Accent 1", new StyleEntry(3, 183));
        styleByName.put("Medium Grid 1 Accent 2", new StyleEntry(3, 197));
        styleByName.put("Medium Grid 1 Accent 3", new StyleEntry(3, 211));
        styleByName.put("Medium Grid 1 Accent 4", new StyleEntry(3, 225));
        styleByName.put("Medium Grid 1 Accent 5", new StyleEntry(3, 239));
        styleByName.put("Medium Grid 1 Accent 6", new StyleEntry(3, 253));
        styleByName.put("Medium Grid 2", new StyleEntry(3, 166));
        styleByName.put("Medium Grid 2 Accent 1", new StyleEntry(3, 184));
        styleByName.put("Medium Grid 2 Accent 2", new StyleEntry(3, 198));
        styleByName.put("Medium Grid 2 Accent 3", new StyleEntry(3, 212));
        styleByName.put("Medium Grid 2 Accent 4", new StyleEntry(3, 226));
        styleByName.put("Medium Grid 2 Accent 5", new StyleEntry(3, 240));
        styleByName.put("Medium Grid 2 Accent 6", new StyleEntry(3, 254));
        styleByName.put("Medium Grid 3", new StyleEntry(3, 167));
        styleByName.put("Medium Grid 3 Accent 1", new StyleEntry(3, 185));
        styleByName.put("Medium Grid 3 Accent 2", new StyleEntry(3, 199));
        styleByName.put("Medium Grid 3 Accent 3", new StyleEntry(3, 213));
        styleByName.put("Medium Grid 3 Accent 4", new StyleEntry(3, 227));
        styleByName.put("Medium Grid 3 Accent 5", new StyleEntry(3, 241));
        styleByName.put("Medium Grid 3 Accent 6", new StyleEntry(3, 255));
        styleByName.put("Medium List 1", new StyleEntry(3, 163));
        styleByName.put("Medium List 1 Accent 1", new StyleEntry(3, 177));
        styleByName.put("Medium List 1 Accent 2", new StyleEntry(3, 195));
        styleByName.put("Medium List 1 Accent 3", new StyleEntry(3, 209));
        styleByName.put("Medium List 1 Accent 4", new StyleEntry(3, 223));
        styleByName.put("Medium List 1 Accent 5", new StyleEntry(3, 237));
        styleByName.put("Medium List 1 Accent 6", new StyleEntry(3, 251));
        styleByName.put("Medium List 2", new StyleEntry(3, 164));
        styleByName.put("Medium List 2 Accent 1", new StyleEntry(3, 182));
        styleByName.put("Medium List 2 Accent 2", new StyleEntry(3, 196));
        styleByName.put("Medium List 2 Accent 3", new StyleEntry(3, 210));
        styleByName.put("Medium List 2 Accent 4", new StyleEntry(3, 224));
        styleByName.put("Medium List 2 Accent 5", new StyleEntry(3, 238));
        styleByName.put("Medium List 2 Accent 6", new StyleEntry(3, 252));
        styleByName.put("Medium Shading 1", new StyleEntry(3, 161));
        styleByName.put("Medium Shading 1 Accent 1", new StyleEntry(3, 175));
        styleByName.put("Medium Shading 1 Accent 2", new StyleEntry(3, 193));
        styleByName.put("Medium Shading 1 Accent 3", new StyleEntry(3, 207));
        styleByName.put("Medium Shading 1 Accent 4", new StyleEntry(3, 221));
        styleByName.put("Medium Shading 1 Accent 5", new StyleEntry(3, 235));
        styleByName.put("Medium Shading 1 Accent 6", new StyleEntry(3, 249));
        styleByName.put("Medium Shading 2", new StyleEntry(3, 162));
        styleByName.put("Medium Shading 2 Accent 1", new StyleEntry(3, 176));
        styleByName.put("Medium Shading 2 Accent 2", new StyleEntry(3, 194));
        styleByName.put("Medium Shading 2 Accent 3", new StyleEntry(3, 208));
        styleByName.put("Medium Shading 2 Accent 4", new StyleEntry(3, 222));
        styleByName.put("Medium Shading 2 Accent 5", new StyleEntry(3, 236));
        styleByName.put("Medium Shading 2 Accent 6", new StyleEntry(3, 250));
        styleByName.put("Message Header", new StyleEntry(1, 73));
        // No List, and Outline List 1 to 3 below, are built with type 4, in agreement with
        // styleTypeById for 107 to 110.
        styleByName.put("No List", new StyleEntry(4, 107));
        styleByName.put("No Spacing", new StyleEntry(1, 157));
        // Normal gets type 1 and id 0, so getStyle("Normal").getId() returns 0.
        styleByName.put("Normal", new StyleEntry(1, 0));
        styleByName.put("Normal (Web)", new StyleEntry(1, 94));
        styleByName.put("Normal Indent", new StyleEntry(1, 28));
        styleByName.put("Normal Table", new StyleEntry(3, 105));
        styleByName.put("Note Heading", new StyleEntry(1, 79));
        styleByName.put("Outline List 1", new StyleEntry(4, 108));
        styleByName.put("Outline List 2", new StyleEntry(4, 109));
        styleByName.put("Outline List 3", new StyleEntry(4, 110));
        styleByName.put("page number", new StyleEntry(2, 41));
        styleByName.put("Placeholder Text", new StyleEntry(2, 156));
        styleByName.put("Plain Text", new StyleEntry(1, 90));
        styleByName.put("Quote", new StyleEntry(1, 180));
        styleByName.put("Revision", new StyleEntry(1, 178));
        styleByName.put("Salutation", new StyleEntry(1, 75));
        styleByName.put("Signature", new StyleEntry(1, 64));
        styleByName.put("Strong", new StyleEntry(2, 87));
        styleByName.put("Subtitle", new StyleEntry(1, 74));
        styleByName.put("Subtle Emphasis", new StyleEntry(2, 260));
        styleByName.put("Subtle Reference", new StyleEntry(2, 262));
        styleByName.put("Table 3D effects 1", new StyleEntry(3, 142));
        styleByName.put("Table 3D effects 2", new StyleEntry(3, 143));
        styleByName.put("Table 3D effects 3", new StyleEntry(3, 144));
        styleByName.put("Table Classic 1", new StyleEntry(3, 114));
        styleByName.put("Table Classic 2", new StyleEntry(3, 115));
        styleByName.put("Table Classic 3", new StyleEntry(3, 116));
        styleByName.put("Table Classic 4", new StyleEntry(3, 117));
        styleByName.put("Table Colorful 1", new StyleEntry(3, 118));
        styleByName.put("Table Colorful 2", new StyleEntry(3, 119));
        styleByName.put("Table Colorful 3", new StyleEntry(3, 120));
        styleByName.put("Table Columns 1", new StyleEntry(3, 121));
        styleByName.put("Table Columns 2", new StyleEntry(3, 122));
        styleByName.put("Table Columns 3", new StyleEntry(3, 123));
        styleByName.put("Table Columns 4", new StyleEntry(3, 124));
        styleByName.put("Table Columns 5", new StyleEntry(3, 125));
        styleByName.put("Table Contemporary", new StyleEntry(3, 145));
        styleByName.put("Table Elegant", new StyleEntry(3, 146));
        styleByName.put("Table Grid", new StyleEntry(3, 154));
        styleByName.put("Table Grid 1", new StyleEntry(3, 126));
        styleByName.put("Table Grid 2", new StyleEntry(3, 127));
        styleByName.put("Table Grid 3", new StyleEntry(3, 128));
        styleByName.put("Table Grid 4", new StyleEntry(3, 129));
        styleByName.put("Table Grid 5", new StyleEntry(3, 130));
        styleByName.put("Table Grid 6", new StyleEntry(3, 131));
        styleByName.put("Table Grid 7", new StyleEntry(3, 132));
        styleByName.put("Table Grid 8", new StyleEntry(3, 133));
        styleByName.put("Table List 1", new StyleEntry(3, 134));
        styleByName.put("Table List 2", new StyleEntry(3, 135));
        styleByName.put("Table List 3", new StyleEntry(3, 136));
        styleByName.put("Table List 4", new StyleEntry(3, 137));
        styleByName.put("Table List 5", new StyleEntry(3, 138));
        styleByName.put("Table List 6", new StyleEntry(3, 139));
        styleByName.put("Table List 7", new StyleEntry(3, 140));
        styleByName.put("Table List 8", new StyleEntry(3, 141));
        styleByName.put("table of authorities", new StyleEntry(1, 44));
        styleByName.put("table of figures", new StyleEntry(1, 35));
        styleByName.put("Table Professional", new StyleEntry(3, 147));
        styleByName.put("Table Simple 1", new StyleEntry(3, 111));
        styleByName.put("Table Simple 2", new StyleEntry(3, 112));
        styleByName.put("Table Simple 3", new StyleEntry(3, 113));
        styleByName.put("Table Subtle 1", new StyleEntry(3, 148));
        styleByName.put("Table Subtle 2", new StyleEntry(3, 149));
        styleByName.put("Table Theme", new StyleEntry(3, 155));
        styleByName.put("Table Web 1", new StyleEntry(3, 150));
        styleByName.put("Table Web 2", new StyleEntry(3, 151));
        styleByName.put("Table Web 3", new StyleEntry(3, 152));
        styleByName.put("Title", new StyleEntry(1, 62));
        styleByName.put("toa heading", new StyleEntry(1, 46));
        styleByName.put("toc 1", new StyleEntry(1, 19));
        styleByName.put("toc 2", new StyleEntry(1, 20));
        styleByName.put("toc 3", new StyleEntry(1, 21));
        styleByName.put("toc 4", new StyleEntry(1, 22));
        styleByName.put("toc 5", new StyleEntry(1, 23));
        styleByName.put("toc 6", new StyleEntry(1, 24));
        styleByName.put("toc 7", new StyleEntry(1, 25));
        styleByName.put("toc 8", new StyleEntry(1, 26));
        styleByName.put("toc 9", new StyleEntry(1, 27));
        // The last put of the initializer. From here on, the maps are only read: no method in this
        // class adds or removes entries.
        styleByName.put("TOC Heading", new StyleEntry(1, 266));
    }

    /**
     * Translates an id to its registered name, or returns null when the id has no entry, for
     * example -1 or 267. Callers that feed the result into getStyle or hasStyle must handle that
     * null first.
     */
    public static String getName(int styleId) {
        // The int is boxed to an Integer key. HashMap.get returns null for a missing key instead
        // of throwing, which is where the null result comes from.
        return WordStyleRegistry.styleNameById.get(styleId);
    }

    /**
     * True only for an exact, case-sensitive match with a registered name. A null argument gives
     * false, because HashMap accepts a null key and no mapping exists for it.
     */
    public static boolean hasStyle(String styleName) {
        // Tests the looked-up value instead of using containsKey. Every put stores a newly built
        // StyleEntry, never null, so the two tests agree for this map.
        return WordStyleRegistry.styleByName.get(styleName) != null;
    }

    /**
     * Returns the shared stored object, not a copy, so changes made through its setters or public
     * fields persist for every later caller. Returns null for any name that is not an exact key,
     * including a name that differs only in case.
     */
    public static StyleEntry getStyle(String styleName) {
        return WordStyleRegistry.styleByName.get(styleName);
    }

    // Range check only; an id inside the range need not have a registered style.
    public static boolean isValidStyleId(int styleId) {
        // Accepts 0 through 267 inclusive: -1 and 268 fail, while 0 and 267 pass. Although 267
        // passes, getName(267) still returns null because no style is registered under it.
        return styleId >= 0 && styleId <= 267;
    }
}
