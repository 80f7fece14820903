/*
 * Resolves effective paragraph and character properties by layering sources into a
 * PropertyBuilder: defaults built from the context's style table, resolved style properties, a
 * node's or run's own attributes, and bookmark properties. Paragraph keys are copied in the
 * 151–331 range and character keys in the 1–151 range, so each later layer overrides earlier ones
 * within that range. Toggle values under key 57, and those combined in resolveInherited, are
 * resolved per layer through resolveTriState instead of simply overwritten. Style lookups for ids
 * 0–267 are memoised in two builders that setContext clears and dispose discards.
 */
package unnamed;

import java.util.Arrays;

public final class PropertyResolver {
	/**
	 * Two triples of paragraph keys checked against each layer before its range is copied, so a
	 * value inherited from a lower layer cannot outlive a higher-ranked key that the new layer
	 * sets.
	 */
	static final int[] keysPrimary = new int[] { 0xb1, 0xb2, 0xb3 }; // 177, 178, 179
	static final int[] keysSecondary = new int[] { 0xae, 0xaf, 0xb0 }; // 174, 175, 176
	DocumentView context;
	StyleSheet2 styleTable = null;
	PropertySet2 defaultValues = null;
	PropertySet2 baseValues = null;
	/**
	 * Caches resolved style properties by style id (0–267) for getNodeProps; a missing style
	 * stores null, so that id is looked up again on the next call.
	 */
	PropertyBuilder nodeCache = new PropertyBuilder();
	/**
	 * Separate cache with the same keying, filled by getNodeOverrides for character style ids.
	 */
	PropertyBuilder overrideCache = new PropertyBuilder();

	/**
	 * Concatenates the RangeTable already accumulated under key 0xc4 with the node's own, because
	 * copying the node's range afterwards would otherwise replace the accumulated table outright.
	 */
	private static RangeTable mergeIndexes(PropertyBuilder builder, PropertySet2 props) {
		RangeTable merged = null;
		RangeTable left = (RangeTable)builder.get(0xc4);
		RangeTable right = (RangeTable)props.get(0xc4);
		// Picks the single non-null table; when both or neither exist this yields null, and the
		// both case is built below.
		merged = null != left || null != right ? (null != left || null != right ? (null != left && null == right ? left : (null == left ? right : null)) : null) : null;
		// Both tables present: concatenate them into a new one
		if (left != null && right != null) {
			// Capacity and count are sums, e.g. left 4/2 and right 3/1 give 7/3; right's starts
			// and ends go after left.capacity slots, and both arrays are then sorted
			// independently.
			merged = new RangeTable(left.capacity + right.capacity, left.count + right.count);
			if (left.starts != null) {
				System.arraycopy(left.starts, 0, merged.starts, 0, left.starts.length);
			}

			if (left.ends != null) {
				System.arraycopy(left.ends, 0, merged.ends, 0, left.ends.length);
			}

			if (right.starts != null) {
				System.arraycopy(right.starts, 0, merged.starts, left.capacity, right.starts.length);
			}

			if (right.ends != null) {
				System.arraycopy(right.ends, 0, merged.ends, left.capacity, right.ends.length);
			}

			Arrays.sort(merged.starts);
			Arrays.sort(merged.ends);

			int j;
			// Entries get running indexes: left's 0..left.count-1, right's continuing from
			// left.count, e.g. 2 and 3 after left's 0 and 1.
			for (j = 0; j < left.count; ++j) {
				merged.insertSorted(left.keys[j], left.values[j], j);
			}

			for (j = 0; j < right.count; ++j) {
				merged.insertSorted(right.keys[j], right.values[j], left.count + j);
			}

			return merged;
		}
		return merged;
	}

	/**
	 * Applies a toggle operation to the value inherited so far: OFF and ON are absolute, CURRENT
	 * keeps the inherited value (null included), and OPPOSITE gives ON for null or OFF and OFF for
	 * any other value.
	 */
	private static ToggleMode resolveTriState(ToggleMode current, ToggleMode op) {
		ToggleMode result = ToggleMode.OFF;
		switch (op) {
			case OFF:
				result = ToggleMode.OFF;
				break;
			case ON:
				result = ToggleMode.ON;
				break;
			case CURRENT:
				result = current;
				break;
			case OPPOSITE:
				if (current == null) {
					result = ToggleMode.ON;
				} else if (ToggleMode.OFF == current) {
					result = ToggleMode.ON;
				} else {
					result = ToggleMode.OFF;
				}
		}

		return result;
	}

	/**
	 * Rewrites key after a layer's raw copy: the layer's value is treated as an operation and
	 * resolved against current, which callers read before copying that layer; nothing changes when
	 * the layer lacks the key.
	 */
	private void applyTriState(PropertyBuilder props, PropertySet2 other, int key, ToggleMode current) {
		if (other.has(key)) {
			props.put(key, resolveTriState(current, (ToggleMode)other.get(key)));
		}
	}

	/**
	 * Layers paragraph-range properties for one node in a fixed order: defaults, the node's style,
	 * optional nested formatting, the node itself, then its bookmark. Before each copy,
	 * applyKeyRemovals clears triple members that the coming layer supersedes.
	 */
	private void applyProperties(PropertyBuilder props, PropertySet2 node, boolean style, boolean followBookmark) {
		if (node != null) {
			// Style id comes from key 0x97, default 0; with followBookmark, a bookmark under 0xc5
			// whose properties carry 0x97 replaces it.
			int nodeStyleId = node.getInt(0x97, 0);
			Bookmark2 bookmark = null;
			if (node.has(0xc5) && followBookmark) {
				bookmark = (Bookmark2)node.get(0xc5);
				PropertySet2 bookmarkProps = bookmark.getKind();
				if (bookmarkProps != null && bookmarkProps.has(0x97)) {
					nodeStyleId = bookmarkProps.getInt(0x97);
				}
			}

			PropertySet2 nodeStyleProps = this.getNodeProps(nodeStyleId);
			props.copyRange(this.defaultValues, 151, 331);
			applyKeyRemovals(keysPrimary, props, nodeStyleProps);
			applyKeyRemovals(keysSecondary, props, nodeStyleProps);
			props.copyRange(nodeStyleProps, 151, 331);
			applyKeyRemovals(keysPrimary, props, node);
			applyKeyRemovals(keysSecondary, props, node);
			// With style set, keys 0xc3 and 0xc2 select a class in the header/footer store and a
			// level of its face; that level's properties are resolved recursively into a separate
			// builder and copied over the style layer, then the node's removals are reapplied
			// because that copy may bring back superseded keys.
			if (style && node.has(0xc3)) {
				int paragraphIndex = node.getInt(0xc3, -1);
				int formatIndex = node.getInt(0xc2, 0);
				CodeGroup group = this.context.getDocumentLock().getHeaderFooterStore().classes.find(paragraphIndex);
				if (group != null) {
					FaceEntry faceEntry = this.context.getDocumentLock().getHeaderFooterStore().faces.getFace(group.info.classId);
					if (faceEntry != null) {
						StyleItem nestedEntry = faceEntry.getLevel(formatIndex);
						if (nestedEntry != null && nestedEntry.getValueA() != null) {
							PropertyBuilder nested = new PropertyBuilder();
							this.applyProperties(nested, nestedEntry.getValueA(), style, followBookmark);
							props.copyRange(nested.build(), 151, 331);
							applyKeyRemovals(keysPrimary, props, node);
							applyKeyRemovals(keysSecondary, props, node);
						}
					}
				}
			}

			// The merge must read the builder before the node's range is copied, and the put
			// afterwards restores the merged table that the copy may overwrite under 0xc4.
			RangeTable nestedRange = mergeIndexes(props, node);
			props.copyRange(node, 151, 331);
			props.put(0xc4, nestedRange);
			// The bookmark layer is applied recursively with followBookmark false, so the bookmark
			// properties' own 0xc5 entry is not followed again.
			if (bookmark != null) {
				PropertySet2 bookmarkProps = bookmark.getKind();
				if (bookmarkProps != null) {
					this.applyProperties(props, bookmarkProps, style, false);
					applyKeyRemovals(keysPrimary, props, bookmarkProps);
					applyKeyRemovals(keysSecondary, props, bookmarkProps);
				}
			}

		}
	}

	// If the first key is set, the other two are dropped; if the second is set, the third is dropped
	private static void applyKeyRemovals(int[] keys, PropertyBuilder props, PropertySet2 other) {
		if (other.has(keys[0])) {
			props.remove(keys[1]);
			props.remove(keys[2]);
		} else if (other.has(keys[1])) {
			props.remove(keys[2]);
		}

	}

	private void applyBaseDefaults(PropertyBuilder props) {
		props.copyAll(this.baseValues);
	}

	/**
	 * Toggle values are resolved against current, which must then be a ToggleMode or null; any
	 * other value simply replaces current.
	 */
	private Object combineValues(Object current, Object value) {
		return value instanceof ToggleMode ? resolveTriState((ToggleMode)current, (ToggleMode)value) : value;
	}

	/**
	 * Resolves via getStyleByIdOrDefault. Ids 0–267 go through nodeCache, and in that range a
	 * missing style yields null rather than PropertySet2.DEFAULT, which only out-of-range ids can
	 * return.
	 */
	private PropertySet2 getNodeProps(int id) {
		PropertySet2 props = PropertySet2.DEFAULT;
		if (id >= 0 && id <= 267) {
			props = (PropertySet2)this.nodeCache.get(id);
			if (props == null) {
				Style2 style = this.styleTable.getStyleByIdOrDefault(id);
				if (style != null) {
					props = style.getResolvedProperties();
				}

				this.nodeCache.put(id, props);
			}
		} else {
			Style2 style = this.styleTable.getStyleByIdOrDefault(id);
			if (style != null) {
				props = style.getResolvedProperties();
			}
		}

		return props;
	}

	/**
	 * Same lookup as getNodeProps with its own cache, but a missing style yields null at any id.
	 */
	private PropertySet2 getNodeOverrides(int id) {
		PropertySet2 props = null;
		if (id >= 0 && id <= 267) {
			props = (PropertySet2)this.overrideCache.get(id);
			if (props == null) {
				Style2 style = this.styleTable.getStyleByIdOrDefault(id);
				if (style != null) {
					props = style.getResolvedProperties();
				}

				this.overrideCache.put(id, props);
			}
		} else {
			Style2 style = this.styleTable.getStyleByIdOrDefault(id);
			if (style != null) {
				props = style.getResolvedProperties();
			}
		}

		return props;
	}

	/**
	 * Paragraph defaults combine ParagraphDefaults with the table's default paragraph properties;
	 * base values combine FontDefaults with its default font properties.
	 */
	public PropertyResolver(DocumentView context) {
		this.context = context;
		this.styleTable = this.context.getCharModel();
		this.defaultValues = PropertySet2.create(ParagraphDefaults.getDefaultAttrs(), this.styleTable.getDefaultParaProps(), 2);
		this.baseValues = PropertySet2.create(FontDefaults.getDefaultAttrs(), this.styleTable.getDefaultFontProps(), 2);
	}

	/**
	 * Neither nested formatting nor bookmarks are applied.
	 */
	public final PropertySet2 buildProperties(ParagraphCollection.ParagraphCursor node) {
		return this.buildPropertiesFlags(node, false, false);
	}

	public final PropertySet2 buildPropertiesFlag(ParagraphCollection.ParagraphCursor node, boolean style) {
		return this.buildPropertiesFlags(node, style, false);
	}

	/**
	 * Each call starts from a fresh builder, so nothing carries over between calls.
	 */
	public final PropertySet2 buildPropertiesFlags(ParagraphCollection.ParagraphCursor node, boolean style, boolean followBookmark) {
		PropertyBuilder props = new PropertyBuilder();
		this.applyNode(props, node, style, followBookmark);
		return props.build();
	}

	/**
	 * Returns the first non-null value for key from the run's bookmark properties (key 0x30), the
	 * run's own attributes, the style of the paragraph at the run's position (key 0x97, 4095 when
	 * absent) and finally the base values. A null run or the last run reads base values only.
	 */
	public final Object resolveValue(Run run, int key) {
		if (run != null && !run.isLastRun()) {
			ParagraphCollection.ParagraphCursor node = this.context.getLineModel().paragraphAt(run.position());
			PropertySet2 direct = run.getAttrs();
			int styleId = node.getAttrs().getInt(0x97, 4095);
			Object baseValue = this.baseValues.get(key);
			PropertySet2 nodeProps = this.styleTable.getStyleByIdOrDefault(styleId).getResolvedProperties();
			Object result;
			if (nodeProps != null) {
				result = nodeProps.get(key);
				if (result != null) {
					// The combined value is not used further
					this.combineValues(baseValue, result);
				}
			}

			Bookmark2 bookmark;
			if (direct != null) {
				bookmark = (Bookmark2)direct.get(0x30);
				PropertySet2 bookmarkProps;
				if (bookmark == null) {
					bookmarkProps = null;
				} else {
					bookmarkProps = bookmark.getKind();
				}

				if (bookmarkProps != null && !bookmarkProps.isEmpty()) {
					result = bookmarkProps.get(key);
					if (result != null) {
						return result;
					}
				}

				result = direct.get(key);
				if (result != null) {
					return result;
				}

				Integer curId = (Integer)direct.get(2);
				if (curId != null) {
					Style2 charStyle = this.styleTable.getStyleByIdOrDefault(curId);
					if (charStyle != null) {
						Object charStyleProp = charStyle.getResolvedProperties().get(key);
						if (charStyleProp != null) {
							result = this.combineValues(result, charStyleProp);
						}
					}
				}

				Object directValue = direct.get(key);
				if (directValue != null) {
					result = this.combineValues(result, directValue);
				}
			}

			// Reached only when neither the bookmark nor the run supplies the key, so the
			// paragraph style wins over base values here.
			if (nodeProps != null) {
				result = nodeProps.get(key);
				if (result != null) {
					return result;
				}
			}

			result = this.baseValues.get(key);
			return result;
		} else {
			return this.baseValues.get(key);
		}
	}

	/**
	 * Layers character-range properties for a run: base values, paragraph style, character style
	 * when one is set, the run's attributes, then bookmark properties, each layer's key 57
	 * resolved against the value before it. A null run or the last run gets all base values.
	 */
	public final void applyNodeValues(PropertyBuilder props, Run run, boolean followBookmark) {
		if (run != null && !run.isLastRun()) {
			ParagraphCollection.ParagraphCursor node = this.context.getLineModel().paragraphAt(run.position());
			// With followBookmark, the paragraph's bookmark under 0xc5 may supply the style id
			// from its 0x97, as in applyProperties.
			int nodeStyle = node.getAttrs().getInt(0x97, 4095);
			if (node.getAttrs().has(0xc5) && followBookmark) {
				PropertySet2 bookmarkProps = ((Bookmark2)node.getAttrs().get(0xc5)).getKind();
				if (bookmarkProps != null && bookmarkProps.has(0x97)) {
					nodeStyle = bookmarkProps.getInt(0x97);
				}
			}

			PropertySet2 direct = run.getAttrs();
			PropertySet2 nodeProps = this.getNodeProps(nodeStyle);
			if (direct != null) {
				int charStyleId = direct.getInt(2, 4095);
				PropertySet2 charStyleProps = null;
				Bookmark2 bookmarkProps;
				// The run's bookmark sits under key 48; its properties may replace the character
				// style id at key 2, and they are copied last without toggle resolution, so they
				// win over every other layer.
				if (direct.has(48) && followBookmark) {
					bookmarkProps = (Bookmark2)direct.get(48);
					charStyleProps = bookmarkProps.getKind();
					if (charStyleProps != null && charStyleProps.has(2)) {
						charStyleId = charStyleProps.getInt(2);
					}
				} else {
					bookmarkProps = null;
				}

				// 4095 marks a missing style id
				if (charStyleId != 4095) {
					PropertySet2 charProps = this.getNodeOverrides(charStyleId);
					props.copyRange(this.baseValues, 1, 151);
					// Falls back to StandardValues.nullStyle when key 57 is absent. E.g. base ON
					// with paragraph style OPPOSITE: the copy writes OPPOSITE, applyTriState
					// replaces it with OFF, and a character style storing CURRENT then keeps OFF.
					ToggleMode current = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(nodeProps, 1, 151);
					this.applyTriState(props, nodeProps, 57, current);
					current = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(charProps, 1, 151);
					this.applyTriState(props, charProps, 57, current);
					current = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(direct, 1, 151);
					this.applyTriState(props, direct, 57, current);
				} else {
					props.copyRange(this.baseValues, 1, 151);
					ToggleMode current = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(nodeProps, 1, 151);
					this.applyTriState(props, nodeProps, 57, current);
					current = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(direct, 1, 151);
					this.applyTriState(props, direct, 57, current);
				}

				if (bookmarkProps != null) {
					PropertySet2 bookmarkValues = bookmarkProps.getKind();
					if (bookmarkValues != null) {
						props.copyRange(bookmarkValues, 1, 151);
					}
				}
			} else {
				props.copyRange(this.baseValues, 1, 151);
				ToggleMode current = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
				props.copyRange(nodeProps, 1, 151);
				this.applyTriState(props, nodeProps, 57, current);
			}
		} else {
			this.applyBaseDefaults(props);
		}
	}

	/**
	 * A null node gets every default value via copyAll, not only the paragraph range.
	 */
	public final void applyNode(PropertyBuilder props, ParagraphCollection.ParagraphCursor node, boolean style, boolean followBookmark) {
		if (node == null) {
			props.copyAll(this.defaultValues);
		} else {
			this.applyProperties(props, node.getAttrs(), style, followBookmark);
		}
	}

	/**
	 * A null context is ignored; both caches are cleared because their entries came from the
	 * previous style table.
	 */
	public final void setContext(DocumentView context) {
		if (null != context) {
			this.context = context;
			this.styleTable = this.context.getCharModel();
			this.defaultValues = PropertySet2.create(ParagraphDefaults.getDefaultAttrs(), this.styleTable.getDefaultParaProps(), 2);
			this.baseValues = PropertySet2.create(FontDefaults.getDefaultAttrs(), this.styleTable.getDefaultFontProps(), 2);
			this.nodeCache.clear();
			this.overrideCache.clear();
		}
	}

	/**
	 * Same character layering as applyNodeValues for a run cursor, without bookmarks, returning
	 * the built set; a null or ended cursor gets all base values.
	 */
	public final PropertySet2 computeNodeProperties(RunCollection.RunCursor run) {
		PropertyBuilder props = new PropertyBuilder();
		if (run != null && !run.isEnd()) {
			ParagraphCollection.ParagraphCursor node = this.context.getLineModel().paragraphAt(run.position());
			PropertySet2 direct = run.getAttrs();
			int nodeStyle = node.getAttrs().getInt(0x97, 4095);
			PropertySet2 nodeProps = null;
			nodeProps = this.getNodeProps(nodeStyle);
			ToggleMode charStyle;
			int charStyleId;
			PropertySet2 charStyleProps;
			if (direct != null) {
				if (direct != null) {
					charStyleId = direct.getInt(2, 4095);
				} else {
					charStyleId = 4095;
				}

				if (charStyleId != 4095) {
					charStyleProps = this.getNodeOverrides(charStyleId);
					charStyle = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(this.baseValues, 1, 151);
					props.copyRange(nodeProps, 1, 151);
					this.applyTriState(props, nodeProps, 57, charStyle);
					charStyle = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(charStyleProps, 1, 151);
					this.applyTriState(props, charStyleProps, 57, charStyle);
					charStyle = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(direct, 1, 151);
					this.applyTriState(props, direct, 57, charStyle);
				} else {
					charStyle = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(this.baseValues, 1, 151);
					props.copyRange(nodeProps, 1, 151);
					this.applyTriState(props, nodeProps, 57, charStyle);
					charStyle = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
					props.copyRange(direct, 1, 151);
					this.applyTriState(props, direct, 57, charStyle);
				}
			} else {
				charStyle = (ToggleMode)props.getOrDefault(57, StandardValues.nullStyle);
				props.copyRange(this.baseValues, 1, 151);
				props.copyRange(nodeProps, 1, 151);
				this.applyTriState(props, nodeProps, 57, charStyle);
			}
		} else {
			this.applyBaseDefaults(props);
		}

		return props.build();
	}

	/**
	 * Paragraph-range layering like applyProperties, but without nested formatting and without
	 * letting a bookmark change the style id; the bookmark under 0xc5 is always applied through
	 * copyAll, so its keys outside 151–331 are copied too.
	 */
	public final void applyMergedProperties(PropertyBuilder props, PropertySet2 node) {
		if (node != null) {
			Bookmark2 bookmark = null;
			PropertySet2 nodeProps = this.getNodeProps(node.getInt(0x97, 0));
			props.copyRange(this.defaultValues, 151, 331);
			applyKeyRemovals(keysPrimary, props, nodeProps);
			applyKeyRemovals(keysSecondary, props, nodeProps);
			props.copyRange(nodeProps, 151, 331);
			applyKeyRemovals(keysPrimary, props, node);
			applyKeyRemovals(keysSecondary, props, node);
			RangeTable mergedIndexes = mergeIndexes(props, node);
			props.copyRange(node, 151, 331);
			props.put(0xc4, mergedIndexes);
			bookmark = (Bookmark2)node.get(0xc5);
			PropertySet2 bookmarkProps;
			if (bookmark == null) {
				bookmarkProps = null;
			} else {
				bookmarkProps = bookmark.getKind();
			}

			if (bookmarkProps != null) {
				props.copyAll(bookmarkProps);
			}

		}
	}

	/**
	 * Chains the default, style and node values through combineValues so toggles accumulate:
	 * default ON, style OPPOSITE and node OPPOSITE give OFF, then ON. A null node returns the
	 * default value.
	 */
	public final Object resolveInherited(PropertySet2 node, int key) {
		Object result = this.defaultValues.get(key);
		if (node != null) {
			PropertySet2 nodeProps = null;
			nodeProps = this.getNodeProps(node.getInt(0x97, 0));
			Object nodeValue = null;
			if (nodeProps != null) {
				nodeValue = nodeProps.get(key);
			}

			if (nodeValue != null) {
				result = this.combineValues(result, nodeValue);
			}

			nodeValue = node.get(key);
			if (nodeValue != null) {
				result = this.combineValues(result, nodeValue);
			}
		}

		return result;
	}

	/**
	 * Afterwards the resolver cannot be used: its fields are null, and setContext would fail on
	 * the null caches.
	 */
	public final void dispose() {
		this.context = null;
		this.styleTable = null;
		this.defaultValues = null;
		this.baseValues = null;
		if (this.nodeCache != null) {
			this.nodeCache.clear();
			this.nodeCache = null;
		}

		if (this.overrideCache != null) {
			this.overrideCache.clear();
			this.overrideCache = null;
		}

	}

	/**
	 * Uncached lookup straight from the style table.
	 */
	public final PropertySet2 lookupProperties(int paragraphType) {
		return this.styleTable.getStyleByIdOrDefault(paragraphType).getResolvedProperties();
	}

	/**
	 * Reads the paragraph from the page model rather than the line model; the flag is passed as
	 * followBookmark, and nested formatting is never applied.
	 */
	public final PropertySet2 buildPropertiesAt(int index, boolean style) {
		PropertyBuilder props = new PropertyBuilder();
		ParagraphCollection.ParagraphCursor node = this.context.getPageModel().paragraphAt(index);
		this.applyNode(props, node, false, style);
		return props.build();
	}
}
