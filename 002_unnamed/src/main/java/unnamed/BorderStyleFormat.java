/*
 * Adapts a Borders element to the BorderEdge accessors by turning each child element (size, val,
 * color, space, shadow, frame) into a plain value the first time it is asked for and keeping the
 * result in a field. The constructor fills the shared LineStyle code lookup on first use, which
 * lets getLineStyle map the serialized code back to a constant. Each getter checks its own cache
 * field and returns it if set. Otherwise it reads the source. A missing child gives null and
 * leaves the cache empty, so the source is read again on the next call.
 */
package unnamed;

public final class BorderStyleFormat extends BorderEdge {
	/**
	 * Converted size value. Null means it has not been read yet or the size child was absent.
	 */
	private Long cachedStart;
	private LineStyle cachedStyle;
	/**
	 * The ListLevelSettings wrapper built from color. Keeping it means repeated getColor calls
	 * return the same object.
	 */
	private DroppedCap cachedBorders;
	private Long cachedWidth;
	/**
	 * Cached shadow flag, filled by isShadow.
	 */
	private Boolean cachedLocked;
	/**
	 * Cached frame flag, filled by isOutline. Unlike the other cache fields the constructor does
	 * not reset it, but it still starts null as a field default.
	 */
	private Boolean cachedVisible;
	/**
	 * The element every getter reads. It is never null-checked, so with a null source the first
	 * uncached getter throws NullPointerException.
	 */
	private Borders source;
	
	/**
	 * The lookup setup is guarded by isInitialized, so only the first BorderStyleFormat built
	 * fills the map and later constructions skip it.
	 */
	public BorderStyleFormat(Borders source) {
		{
			// Register the serialized codes once
			if (!LineStyle.isInitialized()) {
				// Each register call pairs a constant with the integer that fromCode later maps
				// back to it. Codes run from 1 to 193 with no gaps, in this order, ending at
				// CUSTOM.
				LineStyle.initLookup();
				LineStyle.NIL.register(1);
				LineStyle.NONE.register(2);
				LineStyle.SINGLE.register(3);
				LineStyle.THICK.register(4);
				LineStyle.DOUBLE.register(5);
				LineStyle.DOTTED.register(6);
				LineStyle.DASHED.register(7);
				LineStyle.DOT_DASH.register(8);
				LineStyle.DOT_DOT_DASH.register(9);
				LineStyle.TRIPLE.register(10);
				LineStyle.THIN_THICK_SMALL_GAP.register(11);
				LineStyle.THICK_THIN_SMALL_GAP.register(12);
				LineStyle.THIN_THICK_THIN_SMALL_GAP.register(13);
				LineStyle.THIN_THICK_MEDIUM_GAP.register(14);
				LineStyle.THICK_THIN_MEDIUM_GAP.register(15);
				LineStyle.THIN_THICK_THIN_MEDIUM_GAP.register(16);
				LineStyle.THIN_THICK_LARGE_GAP.register(17);
				LineStyle.THICK_THIN_LARGE_GAP.register(18);
				LineStyle.THIN_THICK_THIN_LARGE_GAP.register(19);
				LineStyle.WAVE.register(20);
				LineStyle.DOUBLE_WAVE.register(21);
				LineStyle.DASH_SMALL_GAP.register(22);
				LineStyle.DASH_DOT_STROKED.register(23);
				LineStyle.THREE_D_EMBOSS.register(24);
				LineStyle.THREE_D_ENGRAVE.register(25);
				LineStyle.OUTSET.register(26);
				LineStyle.INSET.register(27);
				LineStyle.APPLES.register(28);
				LineStyle.ARCHED_SCALLOPS.register(29);
				LineStyle.BABY_PACIFIER.register(30);
				LineStyle.BABY_RATTLE.register(31);
				LineStyle.BALLOONS_3_COLORS.register(32);
				LineStyle.BALLOONS_HOT_AIR.register(33);
				LineStyle.BASIC_BLACK_DASHES.register(34);
				LineStyle.BASIC_BLACK_DOTS.register(35);
				LineStyle.BASIC_BLACK_SQUARES.register(36);
				LineStyle.BASIC_THIN_LINES.register(37);
				LineStyle.BASIC_WHITE_DASHES.register(38);
				LineStyle.BASIC_WHITE_DOTS.register(39);
				LineStyle.BASIC_WHITE_SQUARES.register(40);
				LineStyle.BASIC_WIDE_INLINE.register(41);
				LineStyle.BASIC_WIDE_MIDLINE.register(42);
				LineStyle.BASIC_WIDE_OUTLINE.register(43);
				LineStyle.BATS.register(44);
				LineStyle.BIRDS.register(45);
				LineStyle.BIRDS_FLIGHT.register(46);
				LineStyle.CABINS.register(47);
				LineStyle.CAKE_SLICE.register(48);
				LineStyle.CANDY_CORN.register(49);
				LineStyle.CELTIC_KNOTWORK.register(50);
				LineStyle.CERTIFICATE_BANNER.register(51);
				LineStyle.CHAIN_LINK.register(52);
				LineStyle.CHAMPAGNE_BOTTLE.register(53);
				LineStyle.CHECKED_BAR_BLACK.register(54);
				LineStyle.CHECKED_BAR_COLOR.register(55);
				LineStyle.CHECKERED.register(56);
				LineStyle.CHRISTMAS_TREE.register(57);
				LineStyle.CIRCLES_LINES.register(58);
				LineStyle.CIRCLES_RECTANGLES.register(59);
				LineStyle.CLASSICAL_WAVE.register(60);
				LineStyle.CLOCKS.register(61);
				LineStyle.COMPASS.register(62);
				LineStyle.CONFETTI.register(63);
				LineStyle.CONFETTI_GRAYS.register(64);
				LineStyle.CONFETTI_OUTLINE.register(65);
				LineStyle.CONFETTI_STREAMERS.register(66);
				LineStyle.CONFETTI_WHITE.register(67);
				LineStyle.CORNER_TRIANGLES.register(68);
				LineStyle.COUPON_CUTOUT_DASHES.register(69);
				LineStyle.COUPON_CUTOUT_DOTS.register(70);
				LineStyle.CRAZY_MAZE.register(71);
				LineStyle.CREATURES_BUTTERFLY.register(72);
				LineStyle.CREATURES_FISH.register(73);
				LineStyle.CREATURES_INSECTS.register(74);
				LineStyle.CREATURES_LADY_BUG.register(75);
				LineStyle.CROSS_STITCH.register(76);
				LineStyle.CUP.register(77);
				LineStyle.DECO_ARCH.register(78);
				LineStyle.DECO_ARCH_COLOR.register(79);
				LineStyle.DECO_BLOCKS.register(80);
				LineStyle.DIAMONDS_GRAY.register(81);
				LineStyle.DOUBLE_D.register(82);
				LineStyle.DOUBLE_DIAMONDS.register(83);
				LineStyle.EARTH_1.register(84);
				LineStyle.EARTH_2.register(85);
				LineStyle.EARTH_3.register(86);
				LineStyle.ECLIPSING_SQUARES_1.register(87);
				LineStyle.ECLIPSING_SQUARES_2.register(88);
				LineStyle.EGGS_BLACK.register(89);
				LineStyle.FANS.register(90);
				LineStyle.FILM.register(91);
				LineStyle.FIRECRACKERS.register(92);
				LineStyle.FLOWERS_BLOCK_PRINT.register(93);
				LineStyle.FLOWERS_DAISIES.register(94);
				LineStyle.FLOWERS_MODERN_1.register(95);
				LineStyle.FLOWERS_MODERN_2.register(96);
				LineStyle.FLOWERS_PANSY.register(97);
				LineStyle.FLOWERS_RED_ROSE.register(98);
				LineStyle.FLOWERS_ROSES.register(99);
				LineStyle.FLOWERS_TEACUP.register(100);
				LineStyle.FLOWERS_TINY.register(101);
				LineStyle.GEMS.register(102);
				LineStyle.GINGERBREAD_MAN.register(103);
				LineStyle.GRADIENT.register(104);
				LineStyle.HANDMADE_1.register(105);
				LineStyle.HANDMADE_2.register(106);
				LineStyle.HEART_BALLOON.register(107);
				LineStyle.HEART_GRAY.register(108);
				LineStyle.HEARTS.register(109);
				LineStyle.HEEBIE_JEEBIES.register(110);
				LineStyle.HOLLY.register(111);
				LineStyle.HOUSE_FUNKY.register(112);
				LineStyle.HYPNOTIC.register(113);
				LineStyle.ICE_CREAM_CONES.register(114);
				LineStyle.LIGHT_BULB.register(115);
				LineStyle.LIGHTNING_1.register(116);
				LineStyle.LIGHTNING_2.register(117);
				LineStyle.MAP_PINS.register(118);
				LineStyle.MAPLE_LEAF.register(119);
				LineStyle.MAPLE_MUFFINS.register(120);
				LineStyle.MARQUEE.register(121);
				LineStyle.MARQUEE_TOOTHED.register(122);
				LineStyle.MOONS.register(123);
				LineStyle.MOSAIC.register(124);
				LineStyle.MUSIC_NOTES.register(125);
				LineStyle.NORTHWEST.register(126);
				LineStyle.OVALS.register(127);
				LineStyle.PACKAGES.register(128);
				LineStyle.PALMS_BLACK.register(129);
				LineStyle.PALMS_COLOR.register(130);
				LineStyle.PAPER_CLIPS.register(131);
				LineStyle.PAPYRUS.register(132);
				LineStyle.PARTY_FAVOR.register(133);
				LineStyle.PARTY_GLASS.register(134);
				LineStyle.PENCILS.register(135);
				LineStyle.PEOPLE.register(136);
				LineStyle.PEOPLE_WAVING.register(137);
				LineStyle.PEOPLE_HATS.register(138);
				LineStyle.POINSETTIAS.register(139);
				LineStyle.POSTAGE_STAMP.register(140);
				LineStyle.PUMPKIN_1.register(141);
				LineStyle.PUSH_PIN_NOTE_2.register(142);
				LineStyle.PUSH_PIN_NOTE_1.register(143);
				LineStyle.PYRAMIDS.register(144);
				LineStyle.PYRAMIDS_ABOVE.register(145);
				LineStyle.QUADRANTS.register(146);
				LineStyle.RINGS.register(147);
				LineStyle.SAFARI.register(148);
				LineStyle.SAWTOOTH.register(149);
				LineStyle.SAWTOOTH_GRAY.register(150);
				LineStyle.SCARED_CAT.register(151);
				LineStyle.SEATTLE.register(152);
				LineStyle.SHADOWED_SQUARES.register(153);
				LineStyle.SHARKS_TEETH.register(154);
				LineStyle.SHOREBIRD_TRACKS.register(155);
				LineStyle.SKYROCKET.register(156);
				LineStyle.SNOWFLAKE_FANCY.register(157);
				LineStyle.SNOWFLAKES.register(158);
				LineStyle.SOMBRERO.register(159);
				LineStyle.SOUTHWEST.register(160);
				LineStyle.STARS.register(161);
				LineStyle.STARS_TOP.register(162);
				LineStyle.STARS_3_D.register(163);
				LineStyle.STARS_BLACK.register(164);
				LineStyle.STARS_SHADOWED.register(165);
				LineStyle.SUN.register(166);
				LineStyle.SWIRLIGIG.register(167);
				LineStyle.TORN_PAPER.register(168);
				LineStyle.TORN_PAPER_BLACK.register(169);
				LineStyle.TREES.register(170);
				LineStyle.TRIANGLE_PARTY.register(171);
				LineStyle.TRIANGLES.register(172);
				LineStyle.TRIANGLE_1.register(173);
				LineStyle.TRIANGLE_2.register(174);
				LineStyle.TRIANGLE_CIRCLE_1.register(175);
				LineStyle.TRIANGLE_CIRCLE_2.register(176);
				LineStyle.SHAPES_1.register(177);
				LineStyle.SHAPES_2.register(178);
				LineStyle.TWISTED_LINES_1.register(179);
				LineStyle.TWISTED_LINES_2.register(180);
				LineStyle.VINE.register(181);
				LineStyle.WAVELINE.register(182);
				LineStyle.WEAVING_ANGLES.register(183);
				LineStyle.WEAVING_BRAID.register(184);
				LineStyle.WEAVING_RIBBON.register(185);
				LineStyle.WEAVING_STRIPS.register(186);
				LineStyle.WHITE_FLOWERS.register(187);
				LineStyle.WOODWORK.register(188);
				LineStyle.X_ILLUSIONS.register(189);
				LineStyle.ZANY_TRIANGLES.register(190);
				LineStyle.ZIG_ZAG.register(191);
				LineStyle.ZIG_ZAG_STITCH.register(192);
				LineStyle.CUSTOM.register(193);
			}
		}
		this.source = source;
		// Clearing the caches makes each getter read through to the source on its first call.
		this.cachedStart = null;
		this.cachedStyle = null;
		this.cachedBorders = null;
		this.cachedWidth = null;
		this.cachedLocked = null;
	}
	
	/**
	 * Returns the size as a Long. The first call reads it and stores it in cachedStart, and a
	 * second call returns cachedStart without touching the source. When size is absent the result
	 * is null and nothing is cached, so every later call reads the source again.
	 */
	@Override
	public final Long getOffset() {
		Long returnValue;
		if (cachedStart != null) {
			returnValue = cachedStart;
		} else {
			Borders resolvedSource = source;
			LeaderElement size = resolvedSource.getSize();
			if (size == null) {
				returnValue = null;
			} else {
				returnValue = this.cachedStart = size.getLongValue();
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Maps val.code through the LineStyle lookup filled in the constructor, so code 3 gives SINGLE
	 * and 193 gives CUSTOM. If fromCode yields null for a code, cachedStyle stays null and the
	 * mapping is repeated on each call.
	 */
	@Override
	public final LineStyle getLineStyle() {
		LineStyle returnValue;
		if (cachedStyle != null) {
			returnValue = cachedStyle;
		} else {
			Borders resolvedSource = source;
			NamedValue5 val = resolvedSource.getVal();
			if (val == null) {
				returnValue = null;
			} else {
				returnValue = this.cachedStyle = LineStyle.fromCode(val.code);
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Wraps the color child in a new ListLevelSettings only once, so all later callers share that
	 * one wrapper instance. An absent color returns null and nothing is cached.
	 */
	@Override
	public final DroppedCap getColor() {
		DroppedCap returnValue;
		if (cachedBorders != null) {
			returnValue = cachedBorders;
		} else {
			Borders resolvedSource = source;
			LineSpacingProperty color = resolvedSource.getColor();
			returnValue = color == null ? null : (cachedBorders = new ListLevelSettings(color));
		}
		
		return returnValue;
	}
	
	/**
	 * Reads the space child as a Long and stores it in cachedWidth. The pattern is the same as
	 * getOffset.
	 */
	@Override
	public final Long getSpacing() {
		Long returnValue;
		if (cachedWidth != null) {
			returnValue = cachedWidth;
		} else {
			Borders resolvedSource = source;
			PageSizeElement space = resolvedSource.getSpace();
			if (space == null) {
				returnValue = null;
			} else {
				returnValue = this.cachedWidth = space.getLongValue();
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Reads the shadow flag through getBooleanValue. A false result is still a non-null Boolean,
	 * so it is cached like true and the source is not read again.
	 */
	@Override
	public final Boolean isShadow() {
		Boolean returnValue;
		if (cachedLocked != null) {
			returnValue = cachedLocked;
		} else {
			Borders resolvedSource = source;
			OnOffFlag shadow = resolvedSource.getShadow();
			if (shadow == null) {
				returnValue = null;
			} else {
				returnValue = this.cachedLocked = shadow.getBooleanValue();
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Same caching as isShadow, but for the frame child, stored in cachedVisible.
	 */
	@Override
	public final Boolean isOutline() {
		Boolean returnValue;
		if (cachedVisible != null) {
			returnValue = cachedVisible;
		} else {
			Borders resolvedSource = source;
			OnOffFlag frame = resolvedSource.getFrame();
			if (frame == null) {
				returnValue = null;
			} else {
				returnValue = this.cachedVisible = frame.getBooleanValue();
			}
		}
		
		return returnValue;
	}
}
