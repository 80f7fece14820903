/*
 * Maps a RunPropertiesAccessor onto the RunProperties getters, turning each present element into a
 * Boolean, Long, String, enum constant or wrapper view, and returning null when the element or its
 * inner value is absent. The constructor first registers numeric codes on five shared enum-like
 * types, so that the getters can turn raw element codes into constants through fromValue. Four
 * getters keep their first non-null result in a field and return it on later calls; all the others
 * read the accessor again on every call.
 */
package unnamed;

public final class RunPropertiesAdapter extends RunProperties {
   /**
    * Cache for getLanguageSettings, holding the FontSettings wrapper once a fonts element has been
    * found.
    */
   private FontSet cachedShading;
   /**
    * Source of every value; it must be non-null, because every getter dereferences it without a
    * check and would throw NullPointerException.
    */
   private RunPropertiesAccessor properties;
   /**
    * Cache for getShading, filled with the PatternFillView on the first call that finds a shading
    * element.
    */
   private ShadingProperties cachedParagraphProps;
   /**
    * Cache for getScale, holding the width element's long value after the first successful read.
    */
   private Long cachedFontSize;
   /**
    * Cache for getTextEffect, holding the ListFormatAdapter built from the east-Asian layout
    * element.
    */
   private BracketSettings cachedBorder;

   /**
    * Registration happens here, before any getter on the new instance can pass a raw code to
    * fromValue; the isInitialized guards make later constructions skip it.
    */
   public RunPropertiesAdapter(RunPropertiesAccessor properties) {
      // Register the numeric codes of the shared value types once.
      if (!VerticalAlignmentType.isInitialized()) {
         VerticalAlignmentType.initValues();
         // Within each type the codes run from 1 upward in the order listed, and the getters below
         // pass raw element codes to fromValue against exactly these numbers.
         VerticalAlignmentType.BASELINE.registerValue(1);
         VerticalAlignmentType.SUPERSCRIPT.registerValue(2);
         VerticalAlignmentType.SUBSCRIPT.registerValue(3);
      }

      if (!EmphasisMark.isInitialized()) {
         EmphasisMark.initValues();
         EmphasisMark.NONE.registerValue(1);
         EmphasisMark.DOT.registerValue(2);
         EmphasisMark.COMMA.registerValue(3);
         EmphasisMark.CIRCLE.registerValue(4);
         EmphasisMark.UNDER_DOT.registerValue(5);
      }

      if (!UnderlinePattern.isInitialized()) {
         UnderlinePattern.initValues();
         // For example, getUnderlinePattern hands the underline element's code straight to
         // fromValue, so code 3 meets the DOUBLE registered here and code 18 meets NONE.
         UnderlinePattern.SINGLE.registerValue(1);
         UnderlinePattern.WORDS.registerValue(2);
         UnderlinePattern.DOUBLE.registerValue(3);
         UnderlinePattern.THICK.registerValue(4);
         UnderlinePattern.DOTTED.registerValue(5);
         UnderlinePattern.DOTTED_HEAVY.registerValue(6);
         UnderlinePattern.DASH.registerValue(7);
         UnderlinePattern.DASHED_HEAVY.registerValue(8);
         UnderlinePattern.DASH_LONG.registerValue(9);
         UnderlinePattern.DASH_LONG_HEAVY.registerValue(10);
         UnderlinePattern.DOT_DASH.registerValue(11);
         UnderlinePattern.DASH_DOT_HEAVY.registerValue(12);
         UnderlinePattern.DOT_DOT_DASH.registerValue(13);
         UnderlinePattern.DASH_DOT_DOT_HEAVY.registerValue(14);
         UnderlinePattern.WAVE.registerValue(15);
         UnderlinePattern.WAVY_HEAVY.registerValue(16);
         UnderlinePattern.WAVY_DOUBLE.registerValue(17);
         UnderlinePattern.NONE.registerValue(18);
      }

      if (!FontColor.isInitialized()) {
         FontColor.initValues();
         // FontColor gets codes 1 to 17, the last being NONE; getUnderlineColor looks up highlight
         // codes against them.
         FontColor.BLACK.registerValue(1);
         FontColor.BLUE.registerValue(2);
         FontColor.CYAN.registerValue(3);
         FontColor.GREEN.registerValue(4);
         FontColor.MAGENTA.registerValue(5);
         FontColor.RED.registerValue(6);
         FontColor.YELLOW.registerValue(7);
         FontColor.WHITE.registerValue(8);
         FontColor.DARK_BLUE.registerValue(9);
         FontColor.DARK_CYAN.registerValue(10);
         FontColor.DARK_GREEN.registerValue(11);
         FontColor.DARK_MAGENTA.registerValue(12);
         FontColor.DARK_RED.registerValue(13);
         FontColor.DARK_YELLOW.registerValue(14);
         FontColor.DARK_GRAY.registerValue(15);
         FontColor.LIGHT_GRAY.registerValue(16);
         FontColor.NONE.registerValue(17);
      }

      if (!TextEffect.isInitialized()) {
         TextEffect.initValues();
         // TextEffect gets codes 1 to 7 with NONE last; getEmphasis looks up effect codes against
         // them.
         TextEffect.BLINKBACKGROUND.registerValue(1);
         TextEffect.LIGHTS.registerValue(2);
         TextEffect.ANTSBLACK.registerValue(3);
         TextEffect.ANTSRED.registerValue(4);
         TextEffect.SHIMMER.registerValue(5);
         TextEffect.SPARKLE.registerValue(6);
         TextEffect.NONE.registerValue(7);
      }

      // Three caches are reset explicitly; cachedShading keeps its default null, so all four
      // caches start empty.
      this.properties = properties;
      this.cachedParagraphProps = null;
      this.cachedFontSize = null;
      this.cachedBorder = null;
   }

   @Override
   public final Boolean isBold() {
      // Three-valued result: null when the accessor has no shadow flag, otherwise the flag's
      // isVal, so an absent flag stays distinct from an explicit false. The other on/off getters
      // follow the same rule.
      OnOffValue flag = this.properties.getShadowFlag();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final ShadingProperties getShading() {
      ShadingProperties result;
      // After one non-null result, the same PatternFillView is returned without reading the
      // accessor again, so later shading changes on the accessor go unseen; a null result is not
      // stored and is looked up again on the next call.
      if (this.cachedParagraphProps != null) {
         result = this.cachedParagraphProps;
      } else {
         Shading2 shading = this.properties.getShading();
         if (shading == null) {
            result = null;
         } else {
            result = new PatternFillView(shading);
            this.cachedParagraphProps = result;
         }
      }

      return result;
   }

   @Override
   public final String getFontName() {
      // Returns the character style element's val string, or null when no character style is set.
      StringValue2 style = this.properties.getCharacterStyle();
      return style == null ? null : style.getVal();
   }

   @Override
   public final Boolean isUnderline() {
      // Answers from the snap-to-grid flag.
      OnOffValue flag = this.properties.getSnapToGrid();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Long getKerning() {
      // Two-level null check: a missing kern element and a kern without a val both give null.
      Long result = null;
      FontSize kern = this.properties.getKern();
      if (kern != null) {
         BorderElement element = kern.getVal();
         if (element != null) {
            result = element.getLongValue();
         }
      }

      return result;
   }

   @Override
   public final String getLanguage() {
      // The colour element's val string is the result, or null when no colour element exists.
      Color4 color = this.properties.getColor();
      return color != null ? color.getVal() : null;
   }

   @Override
   public final EmphasisMark getUnderlineStyle() {
      EmphasisMark result = null;
      Emphasis emphasis = this.properties.getEmphasisMark();
      if (emphasis != null) {
         EmphasisMarkType.EmphasisMarkTypeValue value = emphasis.getVal();
         if (value != null) {
            // The emphasis code goes to EmphasisMark.fromValue against the codes registered in the
            // constructor, where for example 2 was given to DOT.
            result = EmphasisMark.fromValue(value.code);
         }
      }

      return result;
   }

   @Override
   public final VerticalAlignmentType getVerticalAlignment() {
      VerticalAlignmentType result = null;
      RunVerticalAlign align = this.properties.getVerticalAlign();
      if (align != null) {
         VerticalAlignRunProperties.VerticalAlignRunValue value = align.getValue();
         if (value != null) {
            // Vertical-align codes meet the registrations above, where BASELINE has 1, SUPERSCRIPT
            // 2 and SUBSCRIPT 3.
            result = VerticalAlignmentType.fromValue(value.code);
         }
      }

      return result;
   }

   @Override
   public final FontColor getUnderlineColor() {
      FontColor result = null;
      Highlight highlight = this.properties.getHighlight();
      if (highlight != null) {
         ColorValue.ColorValueValue value = highlight.getVal();
         if (value != null) {
            // The highlight element's code is matched against the FontColor codes 1 to 17
            // registered in the constructor.
            result = FontColor.fromValue(value.code);
         }
      }

      return result;
   }

   @Override
   public final Boolean isCaps() {
      // Answers from the vanish flag.
      OnOffValue flag = this.properties.getVanish();
      return flag == null ? null : Boolean.valueOf(flag.isVal());
   }

   @Override
   public final Long getCharacterSpacing() {
      Long result = null;
      // The result comes from the position element's val; a missing position or val gives null.
      Position2 position = this.properties.getPosition();
      if (position != null) {
         SpacingValueFallback value = position.getVal();
         if (value != null) {
            result = value.getLongValue();
         }
      }

      return result;
   }

   @Override
   public final Long getScale() {
      Long result = null;
      // Cached once a value is found; when width or its inner element is missing nothing is
      // stored, so the next call reads the accessor again.
      if (this.cachedFontSize != null) {
         result = this.cachedFontSize;
      } else {
         WidthValue width = this.properties.getWidth();
         if (width != null) {
            ColumnsElement element = width.getWidth();
            if (element != null) {
               result = element.getLongValue();
               this.cachedFontSize = result;
            }
         }
      }

      return result;
   }

   @Override
   public final Boolean isSmallCaps() {
      // Answers from the right-to-left flag.
      OnOffValue flag = this.properties.getRightToLeft();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isStrikeThrough() {
      // Answers from the complex-script flag.
      OnOffValue flag = this.properties.getComplexScript();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isDoubleStrike() {
      // Answers from the emboss flag.
      OnOffValue flag = this.properties.getEmboss();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isOutline() {
      // Answers from the imprint flag.
      OnOffValue flag = this.properties.getImprint();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isShadow() {
      // Answers from the no-proof flag.
      OnOffValue flag = this.properties.getNoProof();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isEmboss() {
      // Answers from the outline flag.
      OnOffValue flag = this.properties.getOutline();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isImprint() {
      // Answers from the spec-vanish flag.
      OnOffValue flag = this.properties.getSpecVanish();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isHidden() {
      // Answers from the web-hidden flag.
      OnOffValue flag = this.properties.getWebHidden();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final TextEffect getEmphasis() {
      TextEffect result = null;
      TextEffect2 effect = this.properties.getEffect();
      if (effect != null) {
         BorderEffect.BorderEffectValue value = effect.getEffect();
         if (value != null) {
            // The effect code is matched against the TextEffect codes registered in the
            // constructor, where 7 is NONE.
            result = TextEffect.fromValue(value.code);
         }
      }

      return result;
   }

   @Override
   public final BracketSettings getTextEffect() {
      BracketSettings result;
      // Same caching rule as getShading: the first ListFormatAdapter is kept for later calls, and
      // a missing layout is looked up again each time.
      if (this.cachedBorder != null) {
         result = this.cachedBorder;
      } else {
         EastAsianLayout layout = this.properties.getEastAsianLayout();
         if (layout == null) {
            result = null;
         } else {
            result = new ListFormatAdapter(layout);
            this.cachedBorder = result;
         }
      }

      return result;
   }

   @Override
   public final Long getPosition() {
      Long result = null;
      // Position and size both come from the same fitText element: position from its id, size from
      // its val, so one missing fitText makes both null.
      FitText fitText = this.properties.getFitText();
      if (fitText != null) {
         RawElement id = fitText.getId();
         if (id != null) {
            result = id.getLongValue();
         }
      }

      return result;
   }

   @Override
   public final Long getSize() {
      Long result = null;
      // Reads fitText again independently of getPosition; the two getters share no state.
      FitText fitText = this.properties.getFitText();
      if (fitText != null) {
         LongMeasure value = fitText.getVal();
         if (value != null) {
            result = value.getLongValue();
         }
      }

      return result;
   }

   @Override
   public final BorderEdge getEastAsianLayout() {
      // Unlike the cached getters, each call builds a new BorderStyleFormat, and the wrappers
      // below work the same way, so two calls return distinct objects over the same element.
      Borders border = this.properties.getBorder();
      return border == null ? null : new BorderStyleFormat(border);
   }

   @Override
   public final NamedValue getBorder() {
      GlowEffect2 glow = this.properties.getGlow();
      return glow == null ? null : new TextRunWrapper(glow);
   }

   @Override
   public final HighlightSettings getHighlightSettings() {
      ShadowEffect shadow = this.properties.getShadow();
      return shadow == null ? null : new NamedValueView(shadow);
   }

   @Override
   public final LanguageTag getPathSettings() {
      ReflectionEffect2 reflection = this.properties.getReflection();
      return reflection == null ? null : new WrappedNameInfo(reflection);
   }

   @Override
   public final CaptionTextHolder getTabs() {
      TextOutlineAlt outline = this.properties.getTextOutline();
      return outline == null ? null : new AltTextValueWrapper(outline);
   }

   @Override
   public final TextValueHolder getFrame() {
      TextOutlineEffect fill = this.properties.getTextFill();
      return fill == null ? null : new TextValueWrapper(fill);
   }

   @Override
   public final FontSet getLanguageSettings() {
      FontSet result;
      // The first FontSettings built from the fonts element is kept and returned on later calls; a
      // missing fonts element is not stored.
      if (this.cachedShading != null) {
         result = this.cachedShading;
      } else {
         FontFamilies fonts = this.properties.getFonts();
         if (fonts == null) {
            result = null;
         } else {
            result = new FontSettings(fonts);
            this.cachedShading = result;
         }
      }

      return result;
   }

   @Override
   public final Boolean isRtl() {
      // Answers from the bold flag.
      OnOffValue flag = this.properties.getBold();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isComplexScript() {
      OnOffValue flag = this.properties.getComplexBold();
      return flag == null ? null : Boolean.valueOf(flag.isVal());
   }

   @Override
   public final Boolean isNoProof() {
      // Answers from the italic flag.
      OnOffValue flag = this.properties.getItalic();
      return flag != null ? Boolean.valueOf(flag.isVal()) : null;
   }

   @Override
   public final Boolean isWebHidden() {
      OnOffValue flag = this.properties.getComplexItalic();
      return flag == null ? null : Boolean.valueOf(flag.isVal());
   }

   @Override
   public final Boolean isSpecVanish() {
      OnOffValue flag = this.properties.getCaps();
      return flag == null ? null : Boolean.valueOf(flag.isVal());
   }

   @Override
   public final Boolean isOMath() {
      OnOffValue flag = this.properties.getSmallCaps();
      return flag == null ? null : Boolean.valueOf(flag.isVal());
   }

   @Override
   public final StrikeType getStrikeType() {
      OnOffValue strike = this.properties.getStrike();
      StrikeType result;
      // Strike takes precedence: with both flags true the result is STRIKE. A strike flag that is
      // false or absent falls through to the double-strike check.
      if (strike != null && true == strike.isVal()) {
         result = StrikeType.STRIKE;
      } else {
         OnOffValue doubleStrike = this.properties.getDoubleStrike();
         // Only a present, true double-strike flag gives DOUBLESTRIKE; for example, with strike
         // false and double strike false the result is null, not a "none" value.
         result = doubleStrike != null && true == doubleStrike.isVal() ? StrikeType.DOUBLESTRIKE : null;
      }

      return result;
   }

   @Override
   public final UnderlinePattern getUnderlinePattern() {
      UnderlinePattern result = null;
      Underline underline = this.properties.getUnderline();
      if (underline != null) {
         UnderlineValue.Value value = underline.getValue();
         if (value != null) {
            // The underline element's code is matched against the UnderlinePattern codes 1 to 18
            // registered in the constructor.
            result = UnderlinePattern.fromValue(value.code);
         }
      }

      return result;
   }

   @Override
   public final String getStyleId() {
      // Returns the underline element's colour string, and null when no underline element is set.
      Underline underline = this.properties.getUnderline();
      return underline != null ? underline.getColor() : null;
   }

   @Override
   public final Long getWidth() {
      Long result = null;
      // Width comes from the font-size element's val, and getHeight uses the complex-script size
      // instead; a missing element or val gives null.
      FontSize size = this.properties.getFontSize();
      if (size != null) {
         BorderElement element = size.getVal();
         if (element != null) {
            result = element.getLongValue();
         }
      }

      return result;
   }

   @Override
   public final Long getHeight() {
      Long result = null;
      // Reads the complex-script size element's val.
      FontSize size = this.properties.getComplexScriptSize();
      if (size != null) {
         BorderElement element = size.getVal();
         if (element != null) {
            result = element.getLongValue();
         }
      }

      return result;
   }

   @Override
   public final Long getOffset() {
      Long result = null;
      // The spacing element's val gives the offset; a missing spacing element or val gives null.
      CharacterSpacing spacing = this.properties.getSpacing();
      if (spacing != null) {
         IndentValueFallback value = spacing.getVal();
         if (value != null) {
            result = value.getLongValue();
         }
      }

      return result;
   }

   @Override
   public final ImageRef getTextFrame() {
      // Wraps the 3D scene element so that its XML text is exposed through
      // ReadOnlyTextAdapter.getValue.
      Scene3dEffect scene = this.properties.getScene3D();
      return scene == null ? null : new ReadOnlyTextAdapter(scene);
   }

   @Override
   public final ThemeColor2 getSymbol() {
      Props3dEffect props = this.properties.getProperties3D();
      return props == null ? null : new TextWrapper(props);
   }

   @Override
   public final NamedValue2 getPicture() {
      LigaturesFeature ligatures = this.properties.getLigatures();
      return ligatures == null ? null : new ContentWrapper(ligatures);
   }

   @Override
   public final NamedValue3 getFieldCode() {
      NumFormFeature numberForm = this.properties.getNumberForm();
      return numberForm == null ? null : new TitleAdapter(numberForm);
   }

   @Override
   public final NamedValue4 getFormField() {
      NumSpacingFeature numberSpacing = this.properties.getNumberSpacing();
      return numberSpacing == null ? null : new LabelAdapter(numberSpacing);
   }

   @Override
   public final ColorRef getRubyRef() {
      StylisticSetsFeature stylisticSets = this.properties.getStylisticSets();
      return stylisticSets == null ? null : new TextReferenceView(stylisticSets);
   }

   @Override
   public final Boolean isBidi() {
      OnOffValue flag = this.properties.getContextualAlternates();
      return flag == null ? null : Boolean.valueOf(flag.isVal());
   }

   @Override
   public final String getAltText() {
      String result = null;
      // Each of the three language getters reads one attribute of the same language element: val
      // here, then eastAsia, then bidi.
      Language language = this.properties.getLanguage();
      if (language != null) {
         HalfPointsValue value = language.getVal();
         if (value != null) {
            result = value.value();
         }
      }

      return result;
   }

   @Override
   public final String getTitle() {
      String result = null;
      // Uses the language element's eastAsia value.
      Language language = this.properties.getLanguage();
      if (language != null) {
         HalfPointsValue value = language.getEastAsia();
         if (value != null) {
            result = value.value();
         }
      }

      return result;
   }

   @Override
   public final String getDescription() {
      String result = null;
      // Uses the language element's bidi value.
      Language language = this.properties.getLanguage();
      if (language != null) {
         HalfPointsValue value = language.getBidi();
         if (value != null) {
            result = value.value();
         }
      }

      return result;
   }
}
