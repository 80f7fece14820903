/*
 * Turns a paragraph's property set into a list of encoded property entries and returns the summed
 * sizes SprmBuilder reports for them. Each attribute id is looked up in a fixed order. When
 * present, the value is cast to its expected type, converted and passed to SprmBuilder.buildSprm
 * or buildSprmWithBytes with its own opcode, so entries land in the list in that order. A null or
 * empty set adds nothing and yields 0. When a string list is given, a bookmark attribute adds more
 * entries and recurses into the bookmark's own property set, sharing the same list and string
 * list.
 */
package unnamed;

import java.util.ArrayList;

public final class ParagraphSprmEncoder {
  /**
   * ParagraphStreamWriter passes the returned sum to SprmBuilder.concat together with the list, so
   * the two must stay in step: every buildSprm result is added into paraSize.
   */
  public static int computeParagraphSize(PropertySet2 attrs, ArrayList<byte[]> sprmValues,
                                    float fontSize, ArrayList<String> indexBuilder) {
    int paraSize = 0;

    if ((attrs != null) && !attrs.isEmpty()) {
      if (sprmValues == null) {
        sprmValues = new ArrayList<byte[]>();
      }

      Object value;

      value = attrs.getAttribute(361);

      if (value != null) {
        // Integer attributes are passed as the operand value; a value of another type here throws
        // ClassCastException.
        paraSize += SprmBuilder.buildSprm((short) 12288, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(360);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12289, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(396);

      if (value != null) {
        CellSpacing[] specs = (CellSpacing[]) value;

        // Each spacing entry yields two entries whose operand packs a value above the low byte and
        // the entry index in the low byte; width 3 at index 2 gives 3 << 8 | 2 = 770.
        for (int i = 0; i < specs.length; ++i) {
          int operand = 0;

          operand |= (specs[i].getWidth() << 8);
          operand |= (byte) i;

          paraSize += SprmBuilder.buildSprm((short) -3581, operand, null, sprmValues);

          operand = 0;
          operand |= (specs[i].getSpacing() << 8);
          operand |= (byte) i;

          paraSize += SprmBuilder.buildSprm((short) -3580, operand, null, sprmValues);
        }
      }

      value = attrs.getAttribute(377);

      if (value != null) {
        // Booleans become 1 or 0 through DocUtils.booleanToFlag.
        paraSize += SprmBuilder.buildSprm((short) 12293, DocUtils.booleanToFlag(((Boolean) value).booleanValue()), null, sprmValues);
      }

      value = attrs.getAttribute(386);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20487, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(387);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20488, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(356);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12297, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(359);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12298, DocUtils.booleanToFlag(((Boolean) value).booleanValue()), null, sprmValues);
      }

      value = attrs.getAttribute(355);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20491, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(367);

      if (value != null) {
        // Float values are scaled by 20 and truncated toward zero: 1.5f becomes 30, and 0.04f
        // becomes 0.
        paraSize += SprmBuilder.buildSprm((short) -28660, (int) (((Float) value).floatValue() * 20), null, sprmValues);
      }

      value = attrs.getAttribute(362);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12302, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(366);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12305, DocUtils.booleanToFlag(((Boolean) value).booleanValue()), null, sprmValues);
      }

      value = attrs.getAttribute(380);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12307, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(381);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20501, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(382);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) -28650, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(357);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) -20457, (int) (((Float) value).floatValue() * 20), null, sprmValues);
      }

      value = attrs.getAttribute(358);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) -20456, (int) (((Float) value).floatValue() * 20), null, sprmValues);
      }

      value = attrs.getAttribute(384);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12313, DocUtils.booleanToFlag(((Boolean) value).booleanValue()), null, sprmValues);
      }

      value = attrs.getAttribute(385);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12314, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(383);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20507, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(365);

      if (value != null) {
        // This one attribute emits two entries carrying the same integer.
        paraSize += SprmBuilder.buildSprm((short) 20508, ((Integer) value).intValue(), null, sprmValues);

        paraSize += SprmBuilder.buildSprm((short) 28740, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(374);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12317, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(351);

      if (value != null) {
        // A page size emits six entries in a fixed order: width, height, then the left, right, top
        // and bottom margins, each scaled by 20 like the float attributes.
        PageSize size = (PageSize) value;

        paraSize += SprmBuilder.buildSprm((short) -20449, (int) (size.getWidth() * 20), null, sprmValues);

        paraSize += SprmBuilder.buildSprm((short) -20448, (int) (size.getHeight() * 20), null, sprmValues);

        paraSize += SprmBuilder.buildSprm((short) -20447, (int) (size.getMarginLeft() * 20), null, sprmValues);

        paraSize += SprmBuilder.buildSprm((short) -20446, (int) (size.getMarginRight() * 20), null, sprmValues);

        paraSize += SprmBuilder.buildSprm((short) -28637, (int) (size.getMarginTop() * 20), null, sprmValues);

        paraSize += SprmBuilder.buildSprm((short) -28636, (int) (size.getMarginBottom() * 20), null, sprmValues);
      }

      value = attrs.getAttribute(391);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) -20443, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(388);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20518, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(375);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12840, DocUtils.booleanToFlag(((Boolean) value).booleanValue()), null, sprmValues);
      }

      value = attrs.getAttribute(376);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 12842, DocUtils.booleanToFlag(((Boolean) value).booleanValue()), null, sprmValues);
      }

      value = attrs.getAttribute(390);

      if (value != null) {
        IntTriple dims = (IntTriple) value;
        int first = dims.getFirst();
        int second = dims.getSecond();
        int third = dims.getThird();
        // Three small integers are packed into one byte: third in the low bits, second shifted by
        // 3, first by 5. First 1, second 2 and third 3 give 16 | 3 = 19, then 19 | 32 = 51, sent
        // as the two bytes {51, 0}.
        byte b = (byte) ((second << 3) | third);

        b |= (first << 5);

        byte[] operand = {b, 0};
        paraSize += SprmBuilder.buildSprmWithBytes((short) 21039, operand, sprmValues);
      }

      value = attrs.getAttribute(354);

      if (value != null) {
        // The value is stored relative to the default font size passed in, times 4096: 14 with a
        // 12 default gives 2 * 4096 = 8192, and a value below the default goes negative.
        paraSize += SprmBuilder.buildSprm((short) 28720, (int) ((((Float) value).floatValue() - fontSize) * 4096), null, sprmValues);
      }

      value = attrs.getAttribute(353);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) -28623, (int) (((Float) value).floatValue() * 20), null, sprmValues);
      }

      value = attrs.getAttribute(352);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20530, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(389);

      if (value != null) {
        paraSize += SprmBuilder.buildSprm((short) 20531, ((Integer) value).intValue(), null, sprmValues);
      }

      value = attrs.getAttribute(392);

      if (value != null) {
        BorderLine line = (BorderLine) value;
        // Each of the four border attributes serializes its BorderWriter form from
        // convertBorderLegacy into 8 bytes, passed as the operand array with an integer operand of
        // 0. A spacing of 255 yields a cleared border.
        byte[] operand = new byte[8];

        DocUtils.convertBorderLegacy(line).serialize(operand, 0);

        paraSize += SprmBuilder.buildSprm((short) -11724, 0, operand, sprmValues);
      }

      value = attrs.getAttribute(393);

      if (value != null) {
        BorderLine line = (BorderLine) value;
        byte[] operand = new byte[8];

        DocUtils.convertBorderLegacy(line).serialize(operand, 0);

        paraSize += SprmBuilder.buildSprm((short) -11723, 0, operand, sprmValues);
      }

      value = attrs.getAttribute(394);

      if (value != null) {
        BorderLine line = (BorderLine) value;
        byte[] operand = new byte[8];

        DocUtils.convertBorderLegacy(line).serialize(operand, 0);

        paraSize += SprmBuilder.buildSprm((short) -11722, 0, operand, sprmValues);
      }

      value = attrs.getAttribute(395);

      if (value != null) {
        BorderLine line = (BorderLine) value;
        byte[] operand = new byte[8];

        DocUtils.convertBorderLegacy(line).serialize(operand, 0);

        paraSize += SprmBuilder.buildSprm((short) -11721, 0, operand, sprmValues);
      }
    }

    // Bookmark handling runs only when a string list is supplied, because buildFileInfo assigns
    // the bookmark name a lookup index in that list.
    if (indexBuilder != null) {
      if ((attrs != null) && !attrs.isEmpty()) {
        if (sprmValues == null) {
          sprmValues = new ArrayList<byte[]>();
        }

        Object value;

        value = attrs.getAttribute(398);

        if (value != null) {
          Bookmark2 bookmark = (Bookmark2) value;
          PropertySet2 subAttrs = bookmark.getKind();

          // A flag entry with operand 1 comes before the 7-byte record built from the bookmark's
          // name index and owner time.
          paraSize += SprmBuilder.buildSprm((short) 12857, 1, null, sprmValues);

          {
            byte[] ddValue = new byte[7];

            // buildFileInfo appends the name to the string list if it is absent, keeping one index
            // per distinct name, and stores the owner time with its year minus 1900.
            DocUtils.buildFileInfo(bookmark, indexBuilder).serialize(ddValue, 0);

            paraSize += SprmBuilder.buildSprm((short) -11709, 0, ddValue, sprmValues);
          }

          // The bookmark's own property set is encoded into the same list and its size added, so
          // nested attributes, including another bookmark, follow these entries.
          paraSize += computeParagraphSize(subAttrs, sprmValues, fontSize, indexBuilder);
        }
      }
    }

    return paraSize;
  }

}
