/*
 * Maps document element types and frame classes to the formatter that lays them out. One shared
 * instance holds a field per formatter kind; each field is filled on first request and returned on
 * every later one. As a result, all frames routed to one kind share one object and carry their
 * per-frame data in LayoutContext. getFormatter(Frame) defers to the element-type lookup whenever
 * the frame has a node, and falls back to the frame's class otherwise.
 */
package unnamed;

import cn.norvavio.moffice.presentation.core.layouter.formatters.text.BulletFormatter;
import cn.norvavio.moffice.presentation.core.layouter.formatters.text.ParagraphFormatter;
import cn.norvavio.moffice.presentation.core.layouter.formatters.text.JustifyFormatter;
import cn.norvavio.moffice.presentation.core.layouter.formatters.text.LineFormatter;
import cn.norvavio.moffice.presentation.core.layouter.formatters.text.CharFormatter;
import cn.norvavio.moffice.presentation.core.layouter.formatters.text.FieldFormatter;
import cn.norvavio.moffice.presentation.core.layouter.formatters.text.TextColumnFormatter;
import cn.norvavio.moffice.presentation.core.layouter.formatters.text.TextRunFormatter;

public final class RenderManager {

    /**
     * Created by the first getInstance call and never reset by this class.
     */
    private static RenderManager instance = null;
    /**
     * Each formatter field stays null until the first lookup that needs it, then holds the
     * instance returned for every later lookup of that kind.
     */
    BaseImporter groupImporter;

    /**
     * Shared by the SLDWRP element case and SlideShapeNode frames, both of which are reached
     * through getPageSizeHandler.
     */
    BaseImporter pageSizeHandler;
    BaseImporter canvasLayoutHandler;
    BaseImporter shapeImporter;
    BaseImporter connectorFormatter;

    BaseImporter slideParser;
    BaseImporter slideLayoutParser;
    BaseImporter masterSlideParser;


    /**
     * Text-level formatters. Column, field, run and paragraph are reached by element type;
     * justify, line, bullet and char are reached in this class only by frame class, through their
     * getters.
     */
    BaseImporter textColumnFormatter;
    BaseImporter justifyFormatter;
    BaseImporter lineFormatter;
    BaseImporter bulletFormatter;
    BaseImporter textRunFormatter;
    BaseImporter fieldFormatter;
    BaseImporter paragraphFormatter;
    BaseImporter charFormatter;

    BaseImporter picFormatter;
    BaseImporter graphicFrameImporter;

    /**
     * tableHandler, frameHeightFormatter and tableCellHandler serve A2006_TBL, A2006_TR and
     * A2006_TC. textBodyFormatter is shared by the A2006 and P2006 text-body elements.
     */
    BaseImporter tableHandler;
    BaseImporter frameHeightFormatter;
    BaseImporter tableCellHandler;
    BaseImporter textBodyFormatter;
    BaseImporter tableStyleParser;

    /**
     * masterImporter serves P2006_PRESENTATION and themeHandler serves A2006_THEME.
     */
    BaseImporter masterImporter;
    BaseImporter themeHandler;

    /**
     * One field per chart element type handled in the switch, from C2006_CHART through
     * C2006_LEGENDENTRY.
     */
    BaseImporter chartSpaceParser;
    BaseImporter plotAreaFormat;
    BaseImporter barChartParser;
    BaseImporter chartShapeFormatter;
    BaseImporter lineChartFormat;
    BaseImporter line3DChartFormat;
    BaseImporter pieChartFormat;
    BaseImporter pie3DChartFormat;
    BaseImporter ofPieChartFormat;
    BaseImporter chartTypeHandler;
    BaseImporter categoryAxisParser;
    BaseImporter valueAxisHandler;
    BaseImporter dateAxisFormat;
    BaseImporter chartTitleReader;
    BaseImporter textBodyPropsHandler;
    BaseImporter legendReader;
    BaseImporter chartObjectReader;

    /**
     * Diagram and drawing formatters: two element types share dataModelParser, and two others
     * share spTreeParser.
     */
    BaseImporter dataModelParser;
    BaseImporter spTreeParser;
    BaseImporter spShapeParser;
    BaseImporter txBodyParser;

    /**
     * Serves DGM2006_COLORSDEF.
     */
    BaseImporter colorStyleLabelParser;

    /**
     * Builds the instance on first use; every later call returns that same object.
     */
    public static RenderManager getInstance() {
        if (instance == null) {
            instance = new RenderManager();
        }
        return instance;
    }

    /**
     * Private; it is reached only from the SLDWRP case and from SlideShapeNode frames.
     */
    private BaseImporter getPageSizeHandler() {
        if (null == pageSizeHandler) {
            pageSizeHandler = new PageSizeHandler();
        }
        return pageSizeHandler;
    }

    /**
     * Each of these four getters creates its formatter on first call. getFormatter(Frame) uses
     * them for frames that have no node.
     */
    public final BaseImporter getJustifyFormatter() {
        if (null == justifyFormatter) {
            justifyFormatter = new JustifyFormatter();
        }
        return justifyFormatter;
    }

    public final BaseImporter getLineFormatter() {
        if (null == lineFormatter) {
            lineFormatter = new LineFormatter();
        }
        return lineFormatter;
    }

    public final BaseImporter getBulletFormatter() {
        if (null == bulletFormatter) {
            bulletFormatter = new BulletFormatter();
        }
        return bulletFormatter;
    }

    public final BaseImporter getCharFormatter() {
        if (null == charFormatter) {
            charFormatter = new CharFormatter();
        }
        return charFormatter;
    }

    /**
     * A frame with a node is always resolved by the node's element type, even when that type has
     * no case and the result is null. The class checks apply only to frames without a node and run
     * in order, so a frame matching several classes gets the first match and one matching none
     * yields null.
     */
    public final BaseImporter getFormatter(Frame frame) {
        BaseImporter formatter = null;

        Node2 partRef = frame.getPartRef();
        if (partRef != null) {
            formatter = getFormatter(partRef.getNodeType());
        } else if (frame instanceof ShapeGroup) {
            formatter = getJustifyFormatter();
        } else if (frame instanceof TextLineGroup) {
            formatter = getLineFormatter();
        } else if (frame instanceof SubContainerShape) {
            formatter = getBulletFormatter();
        } else if (frame instanceof PictureShape) {
            formatter = getCharFormatter();
        } else if (frame instanceof SlideShapeNode) {
            formatter = getPageSizeHandler();
        }

        return formatter;
    }

    /**
     * Each case creates its formatter on first request and returns the cached one after that.
     * Element types without a case fall to default and return null, which formatChildNode asserts
     * against.
     */
    public final BaseImporter getFormatter(OfficeXmlElement type) {
        BaseImporter formatter = null;

        switch (type) {
            case ROOT:
                if (groupImporter == null) {
                    groupImporter = new GroupImporter();
                }
                formatter = groupImporter;
                break;

            // SLDWRP goes through getPageSizeHandler, so it shares that instance with
            // SlideShapeNode frames.
            case SLDWRP:
                formatter = getPageSizeHandler();
                break;

            case P2006_SP:
                if (canvasLayoutHandler == null) {
                    canvasLayoutHandler = new CanvasLayoutHandler();
                }
                formatter = canvasLayoutHandler;
                break;

            case P2006_GRPSP:
                if (shapeImporter == null) {
                    shapeImporter = new ShapeImporter();
                }
                formatter = shapeImporter;
                break;

            case P2006_CXNSP:
                if (connectorFormatter == null) {
                    connectorFormatter = new ConnectorFormatter();
                }
                formatter = connectorFormatter;
                break;

            // A2006_P, A2006_FLD, A2006_R and A2006_BR each get a separate instance.
            case A2006_P:
                if (textColumnFormatter == null) {
                    textColumnFormatter = new TextColumnFormatter();
                }
                formatter = textColumnFormatter;
                break;

            case A2006_FLD:
                if (fieldFormatter == null) {
                    fieldFormatter = new FieldFormatter();
                }
                formatter = fieldFormatter;
                break;

            case A2006_R:
                if (textRunFormatter == null) {
                    textRunFormatter = new TextRunFormatter();
                }
                formatter = textRunFormatter;
                break;

            case A2006_BR:
                if (paragraphFormatter == null) {
                    paragraphFormatter = new ParagraphFormatter();
                }
                formatter = paragraphFormatter;
                break;

            case P2006_PIC:
                if (picFormatter == null) {
                    picFormatter = new PicFormatter();
                }
                formatter = picFormatter;
                break;

            case P2006_GRAPHICFRAME:
                if (graphicFrameImporter == null) {
                    graphicFrameImporter = new GraphicFrameImporter();
                }
                formatter = graphicFrameImporter;
                break;

            case A2006_TBL:
                if (tableHandler == null) {
                    tableHandler = new TableHandler();
                }
                formatter = tableHandler;
                break;

            case A2006_TR:
                if (frameHeightFormatter == null) {
                    frameHeightFormatter = new FrameHeightFormatter();
                }
                formatter = frameHeightFormatter;
                break;

            case A2006_TC:
                if (tableCellHandler == null) {
                    tableCellHandler = new TableCellHandler();
                }
                formatter = tableCellHandler;
                break;

            // Both text-body element types share one TextBodyFormatter instance.
            case A2006_TXBODY:
            case P2006_TXBODY:
                if (textBodyFormatter == null) {
                    textBodyFormatter = new TextBodyFormatter();
                }
                formatter = textBodyFormatter;
                break;

            case A2006_TBLSTYLELST:
                if (tableStyleParser == null) {
                    tableStyleParser = new TableStyleParser();
                }
                formatter = tableStyleParser;
                break;

            // P2006_SLD, P2006_SLDLAYOUT and P2006_SLDMASTER each get their own instance; the
            // layout one is a SlideParser2.
            case P2006_SLD:
                if (slideParser == null) {
                    slideParser = new SlideParser();
                }
                formatter = slideParser;
                break;

            case P2006_SLDLAYOUT:
                if (slideLayoutParser == null) {
                    slideLayoutParser = new SlideParser2();
                }
                formatter = slideLayoutParser;
                break;

            case P2006_SLDMASTER:
                if (masterSlideParser == null) {
                    masterSlideParser = new MasterSlideParser();
                }
                formatter = masterSlideParser;
                break;

            case P2006_PRESENTATION:
                if (masterImporter == null) {
                    masterImporter = new MasterImporter();
                }
                formatter = masterImporter;
                break;

            case A2006_THEME:
                if (themeHandler == null) {
                    themeHandler = new ThemeHandler();
                }
                formatter = themeHandler;
                break;

            // Each chart type, including the 3-D and of-pie variants, has its own formatter.
            // C2006_BAR3DCHART maps to ChartShapeFormatter, not to BarChartParser.
            case C2006_CHART:
                if (chartSpaceParser == null) {
                    chartSpaceParser = new ChartSpaceParser();
                }
                formatter = chartSpaceParser;
                break;

            case C2006_PLOTAREA:
                if (plotAreaFormat == null) {
                    plotAreaFormat = new PlotAreaFormat();
                }
                formatter = plotAreaFormat;
                break;

            case C2006_BARCHART:
                if (barChartParser == null) {
                    barChartParser = new BarChartParser();
                }
                formatter = barChartParser;
                break;

            case C2006_BAR3DCHART:
                if (chartShapeFormatter == null) {
                    chartShapeFormatter = new ChartShapeFormatter();
                }
                formatter = chartShapeFormatter;
                break;

            case C2006_LINECHART:
                if (lineChartFormat == null) {
                    lineChartFormat = new LineChartFormat();
                }
                formatter = lineChartFormat;
                break;

            case C2006_LINE3DCHART:
                if (line3DChartFormat == null) {
                    line3DChartFormat = new Line3DChartFormat();
                }
                formatter = line3DChartFormat;
                break;

            case C2006_PIECHART:
                if (pieChartFormat == null) {
                    pieChartFormat = new PieChartFormat();
                }
                formatter = pieChartFormat;
                break;

            case C2006_PIE3DCHART:
                if (pie3DChartFormat == null) {
                    pie3DChartFormat = new Pie3DChartFormat();
                }
                formatter = pie3DChartFormat;
                break;

            case C2006_OFPIECHART:
                if (ofPieChartFormat == null) {
                    ofPieChartFormat = new OfPieChartFormat();
                }
                formatter = ofPieChartFormat;
                break;

            // Series, the three axis kinds, titles, rich text, legends and legend entries each get
            // a separate instance.
            case C2006_SER:
                if (chartTypeHandler == null) {
                    chartTypeHandler = new ChartTypeHandler();
                }
                formatter = chartTypeHandler;
                break;

            case C2006_CATAX:
                if (categoryAxisParser == null) {
                    categoryAxisParser = new CategoryAxisParser();
                }
                formatter = categoryAxisParser;
                break;

            case C2006_VALAX:
                if (valueAxisHandler == null) {
                    valueAxisHandler = new ValueAxisHandler();
                }
                formatter = valueAxisHandler;
                break;

            case C2006_DATEAX:
                if (dateAxisFormat == null) {
                    dateAxisFormat = new DateAxisFormat();
                }
                formatter = dateAxisFormat;
                break;

            case C2006_TITLE:
                if (chartTitleReader == null) {
                    chartTitleReader = new ChartTitleReader();
                }
                formatter = chartTitleReader;
                break;

            case C2006_RICH:
                if (textBodyPropsHandler == null) {
                    textBodyPropsHandler = new TextBodyPropsHandler();
                }
                formatter = textBodyPropsHandler;
                break;

            case C2006_LEGEND:
                if (legendReader == null) {
                    legendReader = new LegendReader();
                }
                formatter = legendReader;
                break;

            case C2006_LEGENDENTRY:
                if (chartObjectReader == null) {
                    chartObjectReader = new ChartObjectReader();
                }
                formatter = chartObjectReader;
                break;

            // Both diagram element types here reach the same dataModelParser object.
            case DGM2006_DATAMODEL:
            case DGM2006_RELIDS:
                if (dataModelParser == null) {
                    dataModelParser = new DataModelParser();
                }
                formatter = dataModelParser;
                break;

            // DSP2008_DRAWING and DSP2008_DATAMODELEXT likewise share spTreeParser.
            case DSP2008_DRAWING:
            case DSP2008_DATAMODELEXT:
                if (spTreeParser == null) {
                    spTreeParser = new SpTreeParser();
                }
                formatter = spTreeParser;
                break;

            case DSP2008_SP:
                if (spShapeParser == null) {
                    spShapeParser = new SpShapeParser();
                }
                formatter = spShapeParser;
                break;

            case DSP2008_TXBODY:
                if (txBodyParser == null) {
                    txBodyParser = new TxBodyParser();
                }
                formatter = txBodyParser;
                break;

            case DGM2006_COLORSDEF:
                if (colorStyleLabelParser == null) {
                    colorStyleLabelParser = new ColorStyleLabelParser();
                }
                formatter = colorStyleLabelParser;
                break;

            // Any element type not listed, such as A2006_EXTLST, returns null.
            default:
                break;
        }

        return formatter;
    }

}
