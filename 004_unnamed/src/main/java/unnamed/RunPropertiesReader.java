/*
 * Builds a TextRunStyle from the element at the layout context's reader position, if that element
 * is A2006_RPR, A2006_DEFRPR or A2006_ENDPARARPR, and moves the shared reader past the element's
 * children as it goes. Attributes are read from the node first. The reader then steps forward, and
 * the line, fill, effect-list and colour parsers run in that fixed order on the same reader, after
 * which known child elements are skipped one by one in a fixed sequence. A hyperlink click sets a
 * hyperlink colour override, taken from the colour map of the slide, layout or master that owns
 * the text.
 */
package unnamed;

/**
 * 解析 PPTX 文件中文本运行属性的工具类。
 * 提供从 Office XML 节点读取文本样式信息的功能。
 */
public final class RunPropertiesReader {

    /**
     * 从布局上下文中读取文本运行的样式属性。
     *
     * @param context 布局解析上下文
     * @return 文本运行属性对象，如果当前节点不是运行属性节点则返回 null
     */
    public static TextRunStyle readRunProperties(LayoutContext context) {
        // Stays null for any other element type, in which case the reader is not moved at all.
        TextRunStyle runProps = null;
        OfficeXmlElement elementType = context.reader.getNode().getNodeType();

        if (elementType == OfficeXmlElement.A2006_RPR ||
                elementType == OfficeXmlElement.A2006_DEFRPR ||
                elementType == OfficeXmlElement.A2006_ENDPARARPR) {

            Node2 node = context.reader.getNode();
            runProps = new TextRunStyle();

            // 读取文本格式属性
            Property bold = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_B);
            Property italic = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_I);
            Property underline = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_U);
            Property strike = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_STRIKE);
            Property spacing = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SPC);
            Property size = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SZ);
            Property kerning = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_KERN);
            Property language = node.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_LANG);

            // 设置文本格式属性
            if (!bold.empty()) {
                // Only a stored value of 1 counts as bold: 0 or any other number gives false. An
                // absent attribute leaves the style's own default untouched.
                runProps.setBold((int) bold.getValue() == 1);
            }

            if (!italic.empty()) {
                runProps.setItalic((int) italic.getValue() == 1);
            }

            if (!underline.empty()) {
                // The attribute text is passed to Enum.valueOf, so a string that matches no
                // UnderlineType constant name throws IllegalArgumentException.
                runProps.setFillMode(UnderlineType.valueOf((String) underline.getValue()));
            }

            if (!strike.empty()) {
                // Same as underline: the text must equal a StrikeType constant name, or valueOf
                // throws.
                runProps.setStrike(StrikeType.valueOf((String) strike.getValue()));
            }

            if (!spacing.empty()) {
                runProps.setSpacing((Integer) spacing.getValue());
            }

            if (!size.empty()) {
                // The size attribute is kept through setMaxWidth, so code that reads the style
                // must look there for it.
                runProps.setMaxWidth((Integer) size.getValue());
            }

            if (!kerning.empty()) {
                // The kerning attribute is kept through setMaxHeight.
                runProps.setMaxHeight((Integer) kerning.getValue());
            }

            if (!language.empty()) {
                runProps.setLabel((String) language.getValue());
            }

            // 移动到下一个节点
            context.reader.moveNextNode();

            // 解析各种样式元素
            LineFormat2 line = LineFactory.readLine(context);
            // These parsers are called one after another on the same reader, so their order must
            // match the order of the child elements. Each one sees the position the previous one
            // left.
            Fill fill = FillFactory.readFill(context);
            EffectMap hyperlink = EffectListParser.parseEffectList(context);
            Color2 color = ColorParser.parseColor(context);

            // 跳过下划线线条元素
            switch (context.reader.getNode().getNodeType()) {
                // An underline-line element is left by going up to its parent and then on to the
                // next node. This is the skip pattern used for each element that is not parsed
                // below.
                case A2006_ULNTX:
                case A2006_ULN:
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    break;
                default:
                    break;
            }

            // 处理下划线填充元素
            Fill textFill = null;
            switch (context.reader.getNode().getNodeType()) {
                // An underline fill is stepped into, read into textFill, and then stepped past. It
                // is stored separately from the run's main fill.
                case A2006_UFILL:
                    context.reader.moveNextNode();
                    textFill = FillFactory.readFill(context);
                    context.reader.moveNextNode();
                    break;
                // A text-following underline fill is stepped over with two moves, and textFill
                // stays null.
                case A2006_UFILLTX:
                    context.reader.moveNextNode();
                    context.reader.moveNextNode();
                    break;
                default:
                    break;
            }

            // 跳过各种字体相关元素
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LATIN) {
                // The four font elements are tested in the order LATIN, EA, CS, SYM. Each test
                // sees where the previous skip left the reader, so the order must not change.
                context.reader.toParent();
                context.reader.moveNextNode();
            }
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EA) {
                context.reader.toParent();
                context.reader.moveNextNode();
            }
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CS) {
                context.reader.toParent();
                context.reader.moveNextNode();
            }
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SYM) {
                context.reader.toParent();
                context.reader.moveNextNode();
            }

            // 处理超链接点击属性
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HLINKCLICK) {
                // Marks the run as overridden before the colour is looked up, so hasOverride is
                // true even when no branch below sets a value.
                runProps.setHasOverride(true);
                Frame frame = context.reader.getContainer().getRoot().getTreeCache();

                // 根据不同的演示文档部分设置超链接颜色
                if (frame.getClass().equals(SlideBase.class)) {
                    runProps.setOverrideValue(((SlideBase) context.reader.getContainer().getRoot().getTreeCache()).getColorMap().getColor(SchemeColor.hlink));
                } else if (frame.getClass().equals(PlainShape.class)) {
                    // Without a container document, the hyperlink colour comes from the master
                    // slide found through the target of the context's owner part.
                    if (context.reader.getContainer().getDocument() == null) {
                        runProps.setOverrideValue(context.presentation.getMasterSlide(context.presentation.getOwnerPart(context).getTarget()).getColorMap().getColor(SchemeColor.hlink));
                    } else {
                        // Walks from the drawing root to the diagram data model and takes the root
                        // of its repository, which is the part that owns the diagram.
                        Node2 target = ((DiagramDataModel) ((DrawingElement) context.reader.getContainer().getRoot()).getDrawingRoot().getRepository().getRoot()).getDataModelRoot().getRepository().getRoot();
                        // The owner is cast according to its node type. Any type other than the
                        // three listed leaves the override value unset.
                        switch (target.getNodeType()) {
                            case P2006_SLD:
                                runProps.setOverrideValue(((SlideBase) target.getTreeCache()).getColorMap().getColor(SchemeColor.hlink));
                                break;
                            case P2006_SLDLAYOUT:
                                runProps.setOverrideValue(((LayoutSlide) target.getTreeCache()).getColorMap().getColor(SchemeColor.hlink));
                                break;
                            case P2006_SLDMASTER:
                                runProps.setOverrideValue(((MasterSlideBase) target.getTreeCache()).getColorMap().getColor(SchemeColor.hlink));
                                break;
                        }
                    }
                }

                // Leaves the hyperlink-click element the same way as the skipped elements.
                context.reader.toParent();
                context.reader.moveNextNode();
            }

            // 跳过悬停链接和扩展列表
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HLINKMOUSEOVER) {
                // A hover link and an extension list are skipped without being read.
                context.reader.toParent();
                context.reader.moveNextNode();
            }
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXTLST) {
                context.reader.toParent();
                context.reader.moveNextNode();
            }

            // This last move takes the reader past the run-properties element itself.
            context.reader.moveNextNode();

            // 设置解析得到的属性
            runProps.setLine(line);
            // Parsed values are attached only after all skipping is done. Parsers that found
            // nothing leave null in the style.
            runProps.setFill(fill);
            runProps.setColor(color);
            runProps.setTextFill(textFill);
            runProps.setHyperlink(hyperlink);

            // 如果是幻灯片文档，设置线条填充
            if (context.reader.getContainer().getRoot().getNodeType() == OfficeXmlElement.P2006_SLD) {
                // On a slide (P2006_SLD container root), the line fill is the same Fill object as
                // the run fill, not a copy made here.
                runProps.setLineFill(fill);
            }
        }
        // Null means the current element was not a run-properties element.
        return runProps;
    }
}
