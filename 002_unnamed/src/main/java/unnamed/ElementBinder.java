/*
 * Registers tag handlers on a dom4j ElementPath so that, during parsing, each HTML-like element is
 * dispatched to its handler object. Each handler comes from InstanceCache under a fixed string
 * key, and the cache itself and the shared DocumentListener are passed to it as construction
 * arguments. The inline method covers text-level tags plus en-media. The block method covers
 * containers, headings, lists, hr and table, and also pushes the caller's nesting level into the
 * handlers that take one. The path each handler is registered under comes from a static accessor
 * on the handler class, not from the cache key.
 */
package unnamed;

/**
 * 负责将逻辑元素标签绑定到对应的处理器实例。
 */
public final class ElementBinder
{
	/**
	 * 绑定内联元素标签到处理器映射。
	 *
	 * @param tagRegistry     标签注册表
	 * @param instanceCache   处理器实例缓存
	 * @param elementContext  逻辑元素上下文
	 */
	public static void bindInlineElements(org.dom4j.ElementPath tagRegistry,
			InstanceCache instanceCache, DocumentListener elementContext)
	{
		// Each pair of lines follows one pattern: fetch the handler from the cache under the
		// literal key, then register it under the path returned by its class's accessor. The cache
		// key and the registered path are separate strings, so changing one does not change the
		// other.
		TeletypeStyle ttStyle = instanceCache.getOrCreate("tt", TeletypeStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(TeletypeStyle.getTagName(), ttStyle);
		KeyedBase bStyle = instanceCache.getOrCreate("b", KeyedBase.class, instanceCache, elementContext);
		tagRegistry.addHandler(KeyedBase.getKey(), bStyle);
		ItalicStyle iStyle = instanceCache.getOrCreate("i", ItalicStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(ItalicStyle.getTagName(), iStyle);
		BigTextStyle bigStyle = instanceCache.getOrCreate("big", BigTextStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(BigTextStyle.getSizeKey(), bigStyle);
		SmallStyle smallStyle = instanceCache.getOrCreate("small", SmallStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(SmallStyle.getTagName(), smallStyle);
		UnderlineStyle uStyle = instanceCache.getOrCreate("u", UnderlineStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(UnderlineStyle.getTagName(), uStyle);
		StrikeStyle strikeStyle = instanceCache.getOrCreate("strike", StrikeStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(strikeStyle.getTagName(), strikeStyle);
		SStrikeStyle sStrikeStyle = instanceCache.getOrCreate("s", SStrikeStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(sStrikeStyle.getTagName(), sStrikeStyle);
		AbbrStyle abbrStyle = instanceCache.getOrCreate("abbr", AbbrStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(AbbrStyle.getTagName(), abbrStyle);
		AcronymStyle acroStyle = instanceCache.getOrCreate("acronym", AcronymStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(AcronymStyle.getTagName(), acroStyle);
		CiteStyle citeStyle = instanceCache.getOrCreate("cite", CiteStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(CiteStyle.getTagName(), citeStyle);
		// The accessor names differ from class to class (getTagName, getCodeName, tagName, getKey,
		// getSizeKey), so a new tag must be wired to whichever accessor its handler class
		// provides.
		CodeHolder codeStyle = instanceCache.getOrCreate("code", CodeHolder.class, instanceCache, elementContext);
		tagRegistry.addHandler(CodeHolder.getCodeName(), codeStyle);
		DfnElement dfnStyle = instanceCache.getOrCreate("dfn", DfnElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(DfnElement.tagName(), dfnStyle);
		EmphasisElement emStyle = instanceCache.getOrCreate("em", EmphasisElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(EmphasisElement.tagName(), emStyle);
		KeyboardElement keyboardStyle = instanceCache.getOrCreate("kbd", KeyboardElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(KeyboardElement.tagName(), keyboardStyle);
		SampleElement sampStyle = instanceCache.getOrCreate("samp", SampleElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(SampleElement.tagName(), sampStyle);
		StrongElement strongStyle = instanceCache.getOrCreate("strong", StrongElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(StrongElement.tagName(), strongStyle);
		VariableElement varStyle = instanceCache.getOrCreate("var", VariableElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(VariableElement.tagName(), varStyle);
		AnchorElement anchorHandler = instanceCache.getOrCreate("a", AnchorElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(AnchorElement.tagName(), anchorHandler);
		FontElement fontHandler = instanceCache.getOrCreate("font", FontElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(FontElement.tagName(), fontHandler);
		// No inline handler is given a level here; only the block method sets levels.
		BreakElement brHandler = instanceCache.getOrCreate("br", BreakElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(BreakElement.tagName(), brHandler);
		QuoteElement qStyle = instanceCache.getOrCreate("q", QuoteElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(QuoteElement.tagName(), qStyle);
		SpanElement spanHandler = instanceCache.getOrCreate("span", SpanElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(SpanElement.tagName(), spanHandler);
		SubscriptElement subStyle = instanceCache.getOrCreate("sub", SubscriptElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(SubscriptElement.tagName(), subStyle);
		SuperscriptElement supStyle = instanceCache.getOrCreate("sup", SuperscriptElement.class, instanceCache, elementContext);
		tagRegistry.addHandler(SuperscriptElement.tagName(), supStyle);
		// en-media is the only entry that is not an HTML inline tag. It is registered under
		// MediaElementHandler.getMediaType().
		MediaElementHandler mediaHandler = instanceCache
				.getOrCreate("en-media", MediaElementHandler.class, instanceCache, elementContext);
		tagRegistry.addHandler(MediaElementHandler.getMediaType(), mediaHandler);
	}

	/**
	 * 绑定块级元素标签到处理器映射。
	 *
	 * @param tagRegistry     标签注册表
	 * @param instanceCache   处理器实例缓存
	 * @param elementContext  逻辑元素上下文
	 * @param level           嵌套层级
	 */
	public static void bindBlockElements(org.dom4j.ElementPath tagRegistry,
			InstanceCache instanceCache, DocumentListener elementContext, int level)
	{
		Boolean.valueOf(level >= 0);

		// div, p and blockquote receive the level right after they are fetched and before they are
		// registered, so the value is in place before dom4j can call them during a parse.
		DivOperator divHandler = instanceCache
				.getOrCreate("div", DivOperator.class, instanceCache, elementContext);
		// setLevel runs on every bind, so if the cache hands back the same object on a later call,
		// its level is overwritten with the newest value.
		divHandler.setLevel(level);
		tagRegistry.addHandler(DivOperator.getToken(), divHandler);
		ParagraphElement2 pHandler = instanceCache
				.getOrCreate("p", ParagraphElement2.class, instanceCache, elementContext);
		pHandler.setLevel(level);
		tagRegistry.addHandler(ParagraphElement2.getTagName(), pHandler);
		Blockquote blockquoteHandler = instanceCache
				.getOrCreate("blockquote", Blockquote.class, instanceCache, elementContext);
		blockquoteHandler.setLevel(level);
		tagRegistry.addHandler(Blockquote.getTagName(), blockquoteHandler);
		// None of the six heading handlers, h1 to h6, is given a level; each is only fetched and
		// registered.
		HeadingStyle h1Handler = instanceCache
				.getOrCreate("h1", HeadingStyle.class, instanceCache, elementContext);
		tagRegistry.addHandler(HeadingStyle.getHeadingTag(), h1Handler);
		Heading2Node h2Handler = instanceCache
				.getOrCreate("h2", Heading2Node.class, instanceCache, elementContext);
		tagRegistry.addHandler(Heading2Node.getTagName(), h2Handler);
		HeadingTag h3Tag = instanceCache
				.getOrCreate("h3", HeadingTag.class, instanceCache, elementContext);
		tagRegistry.addHandler(HeadingTag.getHeadingTag(), h3Tag);
		HexNumbering h4Num = instanceCache
				.getOrCreate("h4", HexNumbering.class, instanceCache, elementContext);
		tagRegistry.addHandler(HexNumbering.getId(), h4Num);
		Html5Handler h5Handler = instanceCache
				.getOrCreate("h5", Html5Handler.class, instanceCache, elementContext);
		tagRegistry.addHandler(Html5Handler.getTagName(), h5Handler);
		DefaultConfig h6Config = instanceCache
				.getOrCreate("h6", DefaultConfig.class, instanceCache, elementContext);
		tagRegistry.addHandler(DefaultConfig.getDefaultKey(), h6Config);
		// ul, ol, li and hr take the same level value as div, p and blockquote.
		UnorderedListElement ulElement = instanceCache
				.getOrCreate("ul", UnorderedListElement.class, instanceCache, elementContext);
		ulElement.setLevel(level);
		tagRegistry.addHandler(UnorderedListElement.getListTag(), ulElement);
		OrderedListElement olElement = instanceCache
				.getOrCreate("ol", OrderedListElement.class, instanceCache, elementContext);
		olElement.setLevel(level);
		tagRegistry.addHandler(OrderedListElement.tagName(), olElement);
		ListItemHandler liElement = instanceCache
				.getOrCreate("li", ListItemHandler.class, instanceCache, elementContext);
		liElement.setLevel(level);
		tagRegistry.addHandler(ListItemHandler.getTagName(), liElement);
		TagHandler hrHandler = instanceCache
				.getOrCreate("hr", TagHandler.class, instanceCache, elementContext);
		hrHandler.setLevel(level);
		tagRegistry.addHandler(TagHandler.getTagName(), hrHandler);
		TableHandler2 tableHandler = instanceCache
				.getOrCreate("table", TableHandler2.class, instanceCache, elementContext);
		// The table handler alone receives level + 1, through setTableIndex rather than setLevel.
		// For example, level 0 gives table index 1 and level 2 gives 3. A level of
		// Integer.MAX_VALUE wraps to Integer.MIN_VALUE here.
		tableHandler.setTableIndex(level + 1);
		tagRegistry.addHandler(TableHandler2.getTableTag(), tableHandler);
	}
}
