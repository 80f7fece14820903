/*
 * Copies run formatting from RunProperties into a PropertyBuilder whose entries are addressed by
 * small integer keys. applyRunProperties is the core: it writes each non-null property, turning
 * enums into small int codes and dividing measurements by fixed factors. applyWithFont adds a font
 * id from a StyleIdRegistry before doing the same. applyStyle decides where properties go when the
 * run carries a TableStyle. In that case the run's own properties are built in a second builder,
 * checked against the style's cell properties by resetInheritedProperties, and stored back into
 * the record returned by markFormatChange.
 */
package unnamed;

public final class StyleApplier {
  /**
   * Same as applyWithFont but with no registry, so key 2 is never written here; only the run
   * properties are copied.
   */
  public static void applyProperties(PropertyBuilder n, RunProperties r) {
    applyRunProperties(n, r);
  }

  /**
   * Resolves the run's font name through the registry and writes the id at key 2 before the other
   * properties. A null font name, or a name the registry returns null for, leaves key 2 untouched.
   */
  public static void applyWithFont(PropertyBuilder p, RunProperties r, StyleIdRegistry styleRegistry2) {
    Integer Integer;
    String string = r.getFontName();
    if (string != null) {
      Integer = styleRegistry2.get(string);
    } else {
      Integer = null;
    }
    if (Integer != null) {
      p.setInt(2, Integer);
    }
    applyRunProperties(p, r);
  }

  // Resets values that are set on the base properties but not overridden by the run properties.
  public static void resetInheritedProperties(PropertyBuilder n, RunProperties r, RunProperties r2) {

    // A boolean is reset only when the base r2 holds an explicit true and r holds null. A false or
    // null in r2, or any explicit value in r (even false), leaves n untouched. Example: r2 bold
    // true and r bold null writes false at key 63, while r bold false writes nothing here.
    Boolean Boolean = r2.isRtl();
    Boolean Boolean2 = r.isRtl();
    if (Boolean != null && Boolean.booleanValue() && Boolean2 == null) {
      n.setBoolean(5, false);
    }

    Boolean Boolean3 = r2.isComplexScript();
    Boolean Boolean4 = r.isComplexScript();
    if (Boolean3 != null && Boolean3.booleanValue() && Boolean4 == null) {
      n.setBoolean(38, false);
    }

    Boolean Boolean5 = r2.isNoProof();
    Boolean Boolean6 = r.isNoProof();
    if (Boolean5 != null && Boolean5.booleanValue() && Boolean6 == null) {
      n.setBoolean(6, false);
    }

    Boolean Boolean7 = r2.isWebHidden();
    Boolean Boolean8 = r.isWebHidden();
    if (Boolean7 != null && Boolean7.booleanValue() && Boolean8 == null) {
      n.setBoolean(39, false);
    }

    Boolean Boolean9 = r2.isSpecVanish();
    Boolean Boolean10 = r.isSpecVanish();
    if (Boolean9 != null && Boolean9.booleanValue() && Boolean10 == null) {
      n.setBoolean(17, false);
    }

    Boolean Boolean11 = r2.isOMath();
    Boolean Boolean12 = r.isOMath();
    if (Boolean11 != null && Boolean11.booleanValue() && Boolean12 == null) {
      n.setBoolean(16, false);
    }

    // Shading and the enum- and number-valued properties below are reset whenever r2 has any
    // non-null value, not only a true one. Their neutral values go to the same keys that
    // applyRunProperties fills.
    ShadingProperties ShadingProperties = r2.getShading();
    ShadingProperties ShadingProperties2 = r.getShading();
    if (ShadingProperties != null && ShadingProperties2 == null) {
      n.setObject(14, new CellPlacement());
    }

    Boolean Boolean13 = r2.isCaps();
    Boolean Boolean14 = r.isCaps();
    if (Boolean13 != null && Boolean13.booleanValue() && Boolean14 == null) {
      n.setBoolean(18, false);
    }

    RunProperties.StrikeType StrikeType = r2.getStrikeType();
    RunProperties.StrikeType StrikeType2 = r.getStrikeType();
    if (StrikeType != null && StrikeType2 == null) {
      n.setInt(7, 0);
    }

    RunProperties.UnderlinePattern UnderlinePattern = r2.getUnderlinePattern();
    RunProperties.UnderlinePattern UnderlinePattern2 = r.getUnderlinePattern();
    if (UnderlinePattern != null && UnderlinePattern2 == null) {
      n.setInt(8, 0);
    }

    RunProperties.EmphasisMark EmphasisMark = r2.getUnderlineStyle();
    RunProperties.EmphasisMark EmphasisMark2 = r.getUnderlineStyle();
    if (EmphasisMark != null && EmphasisMark2 == null) {
      n.setInt(12, 0);
    }

    RunProperties.FontColor FontColor = r2.getUnderlineColor();
    RunProperties.FontColor FontColor2 = r.getUnderlineColor();
    if (FontColor != null && FontColor2 == null) {
      n.setInt(15, 0);
    }

    Boolean Boolean15 = r2.isStrikeThrough();
    Boolean Boolean16 = r.isStrikeThrough();
    if (Boolean15 != null && Boolean15.booleanValue() && Boolean16 == null) {
      n.setBoolean(72, false);
    }

    Boolean Boolean17 = r2.isDoubleStrike();
    Boolean Boolean18 = r.isDoubleStrike();
    if (Boolean17 != null && Boolean17.booleanValue() && Boolean18 == null) {
      n.setBoolean(66, false);
    }

    Boolean Boolean19 = r2.isOutline();
    Boolean Boolean20 = r.isOutline();
    if (Boolean19 != null && Boolean19.booleanValue() && Boolean20 == null) {
      n.setBoolean(65, false);
    }

    Boolean Boolean21 = r2.isShadow();
    Boolean Boolean22 = r.isShadow();
    if (Boolean21 != null && Boolean21.booleanValue() && Boolean22 == null) {
      n.setBoolean(69, false);
    }

    Boolean Boolean23 = r2.isEmboss();
    Boolean Boolean24 = r.isEmboss();
    if (Boolean23 != null && Boolean23.booleanValue() && Boolean24 == null) {
      n.setBoolean(21, false);
    }

    Boolean Boolean25 = r2.isBold();
    Boolean Boolean26 = r.isBold();
    if (Boolean25 != null && Boolean25.booleanValue() && Boolean26 == null) {
      n.setBoolean(63, false);
    }

    Boolean Boolean27 = r2.isUnderline();
    Boolean Boolean28 = r.isUnderline();
    if (Boolean27 != null && Boolean27.booleanValue() && Boolean28 == null) {
      n.setBoolean(27, true);
    }

    Boolean Boolean29 = r2.isImprint();
    Boolean Boolean30 = r.isImprint();
    if (Boolean29 != null && Boolean29.booleanValue() && Boolean30 == null) {
      n.setBoolean(61, false);
    }

    Boolean Boolean31 = r2.isHidden();
    Boolean Boolean32 = r.isHidden();
    if (Boolean31 != null && Boolean31.booleanValue() && Boolean32 == null) {
      n.setBoolean(60, false);
    }

    // Emphasis resets to code 0 at key 67, a code that no case of the matching switch in
    // applyRunProperties produces.
    RunProperties.TextEffect TextEffect = r2.getEmphasis();
    RunProperties.TextEffect TextEffect2 = r.getEmphasis();
    if (TextEffect != null && TextEffect2 == null) {
      n.setInt(67, 0);
    }

    // An empty ScaleEntry replaces the size object that applyRunProperties would build from r2.
    // Position alone never triggers this reset.
    Long Long = r2.getSize();
    Long Long2 = r.getSize();
    if (Long != null && Long2 == null) {
      n.setObject(70, new ScaleEntry());
    }

    // Offset resets to 0.0f at key 24, the key where applyRunProperties stores offset divided by
    // 20.
    Long Long3 = r2.getOffset();
    Long Long4 = r.getOffset();
    if (Long3 != null && Long4 == null) {
      n.setFloat(24, 0.0f);
    }

  }

  /**
   * Without a run border, r is applied straight to p. With one, markFormatChange is called on p
   * and the TableStyle, and its result is kept as a record. The run's properties are then built
   * into a separate builder whose result becomes the record's kind.
   */
  public static void applyStyle(TableGridSpacing t, PropertyBuilder p, ExtendedRunStyle r, StyleIdRegistry s, TextDocument company) {
    TableStyle TableStyle = r.getRunBorder();
    if (TableStyle != null) {
      // When t has no right value, the id passed to markFormatChange comes from insertRandomId.
      // Otherwise trackValue derives it from that int and the document.
      Integer Integer = t.getRight();
      Bookmark2 TextJustificationType = OoxmlAttributeConverter.markFormatChange(p, TableStyle,
          Integer == null ? OoxmlAttributeConverter.insertRandomId(company) : OoxmlAttributeConverter.trackValue(company, Integer.intValue()));
      PropertyBuilder n2 = new PropertyBuilder(TextJustificationType.getKind());
      // The run's own properties go into n2, not p, including the font id at key 2 when the
      // registry knows the font.
      applyWithFont(n2, r, s);
      RunProperties r2 = TableStyle.getCellStyle();
      // Only when the style has cell properties does p receive anything from this branch. In that
      // case the cell properties are written to p, then mergeInto is called on n2 with p, and then
      // n2 is reset against them. With no cell style, p gets nothing from the run and n2 holds
      // only r's values.
      if (r2 != null) {
        applyWithFont(p, r2, s);
        n2.mergeInto(p);
        // This runs after mergeInto and writes only to n2. The build on the next line includes the
        // reset keys.
        resetInheritedProperties(n2, r, r2);
      }
      // Whatever n2 holds at this point, reset keys included, is built and stored as the record's
      // kind.
      TextJustificationType.setKind(n2.build());
    } else {
      applyWithFont(p, r, s);
    }
  }

  /**
   * Writes each non-null property of p2 into p and skips nulls, so keys already set in p keep
   * their values. Calling it twice therefore layers the second set over the first, except where
   * the second is null.
   */
  private static void applyRunProperties(PropertyBuilder p, RunProperties p2) {
    ShadingProperties ShadingProperties;
    Boolean Boolean = p2.isRtl();
    if (Boolean != null) {
      p.setBoolean(5, Boolean.booleanValue());
    }

    Boolean = p2.isComplexScript();
    if (Boolean != null) {
      p.setBoolean(38, Boolean.booleanValue());
    }

    Boolean = p2.isNoProof();
    if (Boolean != null) {
      p.setBoolean(6, Boolean.booleanValue());
    }

    Boolean = p2.isWebHidden();
    if (Boolean != null) {
      p.setBoolean(39, Boolean.booleanValue());
    }

    Boolean = p2.isSpecVanish();
    if (Boolean != null) {
      p.setBoolean(17, Boolean.booleanValue());
    }

    Boolean = p2.isOMath();
    if (Boolean != null) {
      p.setBoolean(16, Boolean.booleanValue());
    }

    // Kerning, width, height and character spacing are halved as floats, e.g. 25 becomes 12.5f.
    // Long.intValue wraps values outside the int range before the division.
    Long Long = p2.getKerning();
    if (Long != null) {
      p.setFloat(26, Long.intValue() / 2.0f);
    }

    // Offset is divided by 20, e.g. 240 becomes 12.0f. resetInheritedProperties writes 0.0f to
    // this same key.
    Long = p2.getOffset();
    if (Long != null) {
      p.setFloat(24, Long.intValue() / 20.0f);
    }

    ShadingProperties = p2.getShading();
    if (ShadingProperties != null) {
      // The shading object is converted by Converters.createPattern rather than stored as is.
      p.setObject(14, Converters.createPattern(ShadingProperties));
    }

    Long = p2.getWidth();
    if (Long != null) {
      p.setFloat(10, Long.intValue() / 2.0f);
    }

    Long = p2.getHeight();
    if (Long != null) {
      p.setFloat(37, Long.intValue() / 2.0f);
    }

    Boolean = p2.isCaps();
    if (Boolean != null) {
      p.setBoolean(18, Boolean.booleanValue());
    }

    Long = p2.getCharacterSpacing();
    if (Long != null) {
      p.setFloat(25, Long.intValue() / 2.0f);
    }

    // Scale uses longValue, so nothing wraps here, and is divided by 100, e.g. 150 becomes 1.5f.
    Long = p2.getScale();
    if (Long != null) {
      p.setFloat(23, Long.longValue() / 100.0f);
    }

    Boolean = p2.isSmallCaps();
    if (Boolean != null) {
      // Small caps is stored as a ToggleMode object rather than a boolean: ON for true, OFF for
      // false.
      p.setObject(57, true == Boolean.booleanValue() ? ToggleMode.ON : ToggleMode.OFF);
    }

    Boolean = p2.isStrikeThrough();
    if (Boolean != null) {
      p.setBoolean(72, Boolean.booleanValue());
    }

    Boolean = p2.isDoubleStrike();
    if (Boolean != null) {
      p.setBoolean(66, Boolean.booleanValue());
    }

    Boolean = p2.isOutline();
    if (Boolean != null) {
      p.setBoolean(65, Boolean.booleanValue());
    }

    Boolean = p2.isShadow();
    if (Boolean != null) {
      p.setBoolean(69, Boolean.booleanValue());
    }

    Boolean = p2.isEmboss();
    if (Boolean != null) {
      p.setBoolean(21, Boolean.booleanValue());
    }

    Boolean = p2.isBold();
    if (Boolean != null) {
      p.setBoolean(63, Boolean.booleanValue());
    }

    Boolean = p2.isUnderline();
    if (Boolean != null) {
      p.setBoolean(27, Boolean.booleanValue());
    }

    Boolean = p2.isImprint();
    if (Boolean != null) {
      p.setBoolean(61, Boolean.booleanValue());
    }

    Boolean = p2.isHidden();
    if (Boolean != null) {
      p.setBoolean(60, Boolean.booleanValue());
    }

    BracketSettings BracketSettings = p2.getTextEffect();
    if (BracketSettings != null) {
      p.setObject(71, OoxmlAttributeConverter.createEastAsianLayout(BracketSettings));
    }

    BorderEdge BorderEdge = p2.getEastAsianLayout();
    if (BorderEdge != null) {
      p.setObject(68, OoxmlAttributeConverter.createBorder(BorderEdge));
    }

    String lan = p2.getAltText();
    if (lan != null && LocaleCodes.localeToLcid.get(lan) != null) {
      // Keys 41 and 42 take the unboxed int, so they are written only when the lookup yields a
      // value. Key 43 below stores the boxed result as an object.
      p.setInt(41, LocaleCodes.localeToLcid.get(lan).intValue());
    }

    lan = p2.getTitle();
    if (lan != null && LocaleCodes.localeToLcid.get(lan) != null) {
      p.setInt(42, LocaleCodes.localeToLcid.get(lan).intValue());
    }

    lan = p2.getDescription();
    if (lan != null) {
      p.setObject(43, LocaleCodes.localeToLcid.get(lan));
    }

    NamedValue border = p2.getBorder();
    // The string keys from 75 to 85 store whatever the holder's getter returns, with no empty
    // check. Only a null holder skips its key.
    if (border != null) {
      p.setString(75, border.getName());
    }

    HighlightSettings h = p2.getHighlightSettings();
    if (h != null) {
      p.setString(76, h.getValue());
    }

    LanguageTag h2 = p2.getPathSettings();
    if (h2 != null) {
      p.setString(77, h2.getValue());
    }

    CaptionTextHolder CaptionTextHolder = p2.getTabs();
    if (CaptionTextHolder != null) {
      p.setString(78, CaptionTextHolder.getCaptionText());
    }

    TextValueHolder TextValueHolder = p2.getFrame();
    if (TextValueHolder != null) {
      p.setString(79, TextValueHolder.getTextValue());
    }

    ImageRef ImageRef = p2.getTextFrame();
    if (ImageRef != null) {
      p.setString(80, ImageRef.getValue());
    }

    ThemeColor2 ThemeColor2 = p2.getSymbol();
    if (ThemeColor2 != null) {
      p.setString(81, ThemeColor2.getValue());
    }

    NamedValue2 NamedValue2 = p2.getPicture();
    if (NamedValue2 != null) {
      p.setString(82, NamedValue2.getName());
    }

    NamedValue3 NamedValue3 = p2.getFieldCode();
    if (NamedValue3 != null) {
      p.setString(83, NamedValue3.getName());
    }

    NamedValue4 NamedValue4 = p2.getFormField();
    if (NamedValue4 != null) {
      p.setString(84, NamedValue4.getName());
    }

    ColorRef ColorRef = p2.getRubyRef();
    if (ColorRef != null) {
      p.setString(85, ColorRef.getValue());
    }

    Boolean = p2.isBidi();
    if (Boolean != null) {
      p.setBoolean(86, Boolean.booleanValue());
    }

    // Font names are written only when non-null and non-empty, so an empty name leaves the key as
    // it was, unlike the string keys above.
    FontSet FontSet = p2.getLanguageSettings();
    if (FontSet != null) {
      lan = FontSet.getLatinFont();
      if (lan != null && lan.length() > 0) {
        p.setString(3, lan);
      }

      lan = FontSet.getEastAsiaFont();
      if (lan != null && lan.length() > 0) {
        p.setString(36, lan);
      }

      lan = FontSet.getComplexFont();
      if (lan != null && lan.length() > 0) {
        p.setString(4, lan);
      }

      lan = FontSet.getSymbolFont();
      if (lan != null && lan.length() > 0) {
        p.setString(35, lan);
      }

      FontSet.FontScript FontScript = FontSet.getFontScript();
      if (FontScript != null) {
        // Each switch from here on starts from 0 and has no default branch. A constant missing
        // from its cases is written as 0, the same code as the first listed case.
        int Integer = 0;
        switch (FontScript) {
          case DEAULT:
            Integer = 0;
            break;
          case EASTASIA:
            Integer = 1;
            break;
          case CS:
            Integer = 2;
            break;
        }
        p.setInt(40, Integer);
      }
    }

    RunProperties.StrikeType StrikeType = p2.getStrikeType();
    if (StrikeType != null) {
      int Integer = 0;
      switch (StrikeType) {
        case NONE:
          Integer = 0;
          break;
        case STRIKE:
          Integer = 1;
          break;
        case DOUBLESTRIKE:
          Integer = 2;
          break;
      }
      p.setInt(7, Integer);
    }

    RunProperties.UnderlinePattern UnderlinePattern = p2.getUnderlinePattern();
    if (UnderlinePattern != null) {
      int Integer = 0;
      switch (UnderlinePattern) {
        case NONE:
          Integer = 0;
          break;
        case SINGLE:
          Integer = 1;
          break;
        case WORDS:
          Integer = 2;
          break;
        case DOUBLE:
          Integer = 3;
          break;
        case THICK:
          Integer = 4;
          break;
        case DOTTED:
          Integer = 5;
          break;
        case DOTTED_HEAVY:
          Integer = 6;
          break;
        case DASH:
          Integer = 7;
          break;
        case DASHED_HEAVY:
          Integer = 8;
          break;
        case DASH_LONG:
          Integer = 9;
          break;
        case DASH_LONG_HEAVY:
          Integer = 10;
          break;
        case DOT_DASH:
          Integer = 11;
          break;
        case DASH_DOT_HEAVY:
          Integer = 12;
          break;
        case DOT_DOT_DASH:
          Integer = 13;
          break;
        case DASH_DOT_DOT_HEAVY:
          Integer = 14;
          break;
        case WAVE:
          Integer = 15;
          break;
        case WAVY_HEAVY:
          Integer = 16;
          break;
        case WAVY_DOUBLE:
          Integer = 17;
          break;
      }
      p.setInt(8, Integer);
    }

    lan = p2.getStyleId();
    if (lan != null) {
      // The string auto, in any letter case, gives the fixed value -16777216. Any other string
      // goes through ParseUtils.parseHexInteger and is unboxed, so a null result throws
      // NullPointerException.
      p.setInt(9, lan.equalsIgnoreCase("auto") ? -16777216 : ParseUtils.parseHexInteger(lan).intValue());
    }

    lan = p2.getLanguage();
    if (lan != null) {
      // Key 11 uses exactly the same conversion as key 9 above.
      p.setInt(11, lan.equalsIgnoreCase("auto") ? -16777216 : ParseUtils.parseHexInteger(lan).intValue());
    }

    RunProperties.EmphasisMark EmphasisMark = p2.getUnderlineStyle();
    if (EmphasisMark != null) {
      int Integer = 0;
      switch (EmphasisMark) {
        case NONE:
          Integer = 0;
          break;
        case DOT:
          Integer = 1;
          break;
        case COMMA:
          Integer = 2;
          break;
        case CIRCLE:
          Integer = 3;
          break;
        case UNDER_DOT:
          Integer = 4;
          break;
      }
      p.setInt(12, Integer);
    }

    RunProperties.VerticalAlignmentType VerticalAlignmentType = p2.getVerticalAlignment();
    if (VerticalAlignmentType != null) {
      int Integer = 0;
      switch (VerticalAlignmentType) {
        case BASELINE:
          Integer = 0;
          break;
        case SUPERSCRIPT:
          Integer = 1;
          break;
        case SUBSCRIPT:
          Integer = 2;
          break;
      }
      p.setInt(13, Integer);
    }

    RunProperties.FontColor FontColor = p2.getUnderlineColor();
    if (FontColor != null) {
      int Integer = 0;
      switch (FontColor) {
        case NONE:
          Integer = 0;
          break;
        case BLACK:
          Integer = 1;
          break;
        case BLUE:
          Integer = 2;
          break;
        case CYAN:
          Integer = 3;
          break;
        case GREEN:
          Integer = 4;
          break;
        case MAGENTA:
          Integer = 5;
          break;
        case RED:
          Integer = 6;
          break;
        case YELLOW:
          Integer = 7;
          break;
        case WHITE:
          Integer = 8;
          break;
        case DARK_BLUE:
          Integer = 9;
          break;
        case DARK_CYAN:
          Integer = 10;
          break;
        case DARK_GREEN:
          Integer = 11;
          break;
        case DARK_MAGENTA:
          Integer = 12;
          break;
        case DARK_RED:
          Integer = 13;
          break;
        case DARK_YELLOW:
          Integer = 14;
          break;
        case DARK_GRAY:
          Integer = 15;
          break;
        case LIGHT_GRAY:
          Integer = 16;
          break;
      }
      p.setInt(15, Integer);
    }

    RunProperties.TextEffect TextEffect = p2.getEmphasis();
    if (TextEffect != null) {
      // This switch has no case for 0, so 0 is written only when the value matches none of the
      // five listed constants.
      int Integer = 0;
      switch (TextEffect) {
        case LIGHTS:
          Integer = 1;
          break;
        case BLINKBACKGROUND:
          Integer = 2;
          break;
        case SPARKLE:
          Integer = 3;
          break;
        case ANTSBLACK:
          Integer = 4;
          break;
        case ANTSRED:
          Integer = 5;
          break;
      }
      p.setInt(67, Integer);
    }

    Long Long2 = p2.getSize();
    Long Long3 = p2.getPosition();
    // Size builds a ScaleEntry with ratio size/20, e.g. 240 gives 12.0f. Position sets its ID only
    // when present, and a position without a size is ignored.
    if (Long2 != null) {
      ScaleEntry ScaleEntry = new ScaleEntry();
      ScaleEntry.setRatio(Long2.longValue() / 20.0f);
      if (Long3 != null) {
        ScaleEntry.setID(Long3.intValue());
      }
      p.setObject(70, ScaleEntry);
    }

  }

}
