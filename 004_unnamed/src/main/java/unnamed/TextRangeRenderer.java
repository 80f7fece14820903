package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class TextRangeRenderer extends PresetShapeBase {
    private short level = -1;
    private ParagraphStyleSource styleSource;

    public TextRangeRenderer(NodeTree context) {
        super(context);
    }

    public TextRangeRenderer(NodeTree context, PptContext geometry) {
        super(context);
        this.geometry = geometry;
    }

    public TextRangeRenderer(NodeTree context, PptContext geometry, ParagraphStyleSource styleSource) {
        super(context);
        this.geometry = geometry;
        this.styleSource = styleSource;
    }

    private static CharacterRun findRunAt(int position, LinkedList runs) {
        if (runs != null) {
            int size = runs.size();
            int offset = 0;

            for(int i = 0; i < size; ++i) {
                CharacterRun run = (CharacterRun)runs.get(i);
                int length = run.getLength();
                if (position + 1 > offset && position + 1 <= offset + length) {
                    return run;
                }

                offset += length;
            }
        }

        return null;
    }

    private static RulerLevelsAtom.RulerLevel findSpanAt(int position, RulerLevelsAtom rulers) {
        if (rulers != null) {
            RulerLevelsAtom.RulerLevel[] levels = rulers.getLevels();
            int offset = 0;
            int count = levels.length;

            for(int i = 0; i < count; ++i) {
                RulerLevelsAtom.RulerLevel levelInfo = levels[i];
                if (position + 1 > offset && position + 1 <= offset + levelInfo.length()) {
                    return levelInfo;
                }

                offset += levelInfo.length();
            }
        }

        return null;
    }

    private static ArrayList<TextSpan> filterRangesAt(int position, ArrayList<TextSpan> spans) {
        ArrayList<TextSpan> result = new ArrayList<>();
        int i = 0;

        for(int size = spans.size(); i < size; ++i) {
            TextSpan span = spans.get(i);
            if (span.contains(position)) {
                result.add(span);
            }
        }

        return result;
    }

    // Collects the sorted segment boundaries within [start, end] from character runs, ruler levels and text spans
    private List<Integer> computeBreakPoints(int start, int end, LinkedList paraRuns, RulerLevelsAtom rulers, ParagraphStyle3 entry, ParagraphStyleSource source, ArrayList<TextSpan> spans) {
        ArrayList<Integer> breaks = new ArrayList<>();
        int rulerOffset = 0;
        if (paraRuns != null) {
            int size = paraRuns.size();
            int offset = 0;

            for(int i = 0; i < size; ++i) {
                CharacterRun run = (CharacterRun)paraRuns.get(i);
                int length = run.getLength();
                if (source != null) {
                    CharacterProperty property = (CharacterProperty)run.getProperty(CharacterProperty.NAME);
                    if (property != null) {
                        int indentLevel = (property.getValue() & 15360) >> 10;
                        source.getStyleForLevel(indentLevel).applyTo(entry);
                    } else {
                        source.getStyleForLevel(0).applyTo(entry);
                    }
                } else {
                    entry.setIndentLevel(0);
                }

                if (offset + length > start && offset + length <= end) {
                    breaks.add(new Integer(offset + length - 1));
                }

                offset += length;
                if (offset > end) {
                    break;
                }
            }
        }

        if (rulers != null) {
            RulerLevelsAtom.RulerLevel[] levels = rulers.getLevels();

            for(int i = 0; i < levels.length; ++i) {
                int length = levels[i].length();
                if (rulerOffset + length > start && rulerOffset + length <= end) {
                    int breakPoint = rulerOffset + length - 1;
                    if (!breaks.contains(breakPoint)) {
                        breaks.add(new Integer(breakPoint));
                    }
                }

                rulerOffset += length;
                if (rulerOffset > end) {
                    break;
                }
            }
        }

        breaks.add(0, new Integer(start));
        breaks.add(new Integer(end));
        if (spans != null) {
            int i = 0;

            for(int size = spans.size(); i < size; ++i) {
                TextSpan span = spans.get(i);
                int spanStart = span.getStart() - 1;
                int spanEnd = span.getEnd() - 1;
                addBreakIfInside(breaks, spanStart, start, end);
                addBreakIfInside(breaks, spanEnd, start, end);
            }
        }

        Collections.sort(breaks);
        return breaks;
    }

    private static void addLineBreaks(int start, int end, TextRun6 textRun, SymbolRun symbolRun, List<Integer> breaks) {
        StringBuffer buffer = new StringBuffer();
        if (textRun != null) {
            buffer.append(textRun.getText());
        } else if (symbolRun != null) {
            buffer.append(symbolRun.getText());
        }

        if (buffer.length() != 0) {
            for(int i = start; i <= end; ++i) {
                if (buffer.charAt(i) == '\u000b') {
                    breaks.add(new Integer(i));
                }
            }

            Collections.sort(breaks);
        }
    }

    private static void addBreakIfInside(List<Integer> breaks, int position, int start, int end) {
        if (!breaks.contains(position) && position > start && position < end) {
            breaks.add(new Integer(position));
        } else if (position < 0 && start <= 0) {
            breaks.add(new Integer(0));
        }
    }

    private static CharacterRun findRunContaining(int position, LinkedList runs) {
        if (runs != null) {
            int size = runs.size();
            int offset = 0;

            for(int i = 0; i < size; ++i) {
                CharacterRun run = (CharacterRun)runs.get(i);
                int length = run.getLength();
                if (position + 1 > offset && position + 1 <= offset + length) {
                    return run;
                }

                offset += length;
            }
        }

        return null;
    }

    public final void setSpacingMode(short level) {
        this.level = level;
    }

    public final void renderRange(PptRecord[] pieces, EndNode parent, int start, int end) {
        this.renderRangeWithFlag(pieces, parent, start, end, 1);
    }

    // mode 0 writes only the end paragraph properties of the first segment
    public final void renderRangeWithFlag(PptRecord[] pieces, EndNode parent, int start, int end, int mode) {
        if (pieces != null) {
            ParagraphRecord paragraphRecord = null;
            TextRun6 textRun = null;
            SymbolRun symbolRun = null;
            RulerLevelsAtom rulers = null;
            TextHeaderRecord flags = null;
            ArrayList<TextSpan> spans = new ArrayList<>();
            TextRulerAtom textRuler = null;
            int textLength = -1;
            int i = 0;

            for(int count = pieces.length; i < count; ++i) {
                if (pieces[i] instanceof TextHeaderRecord) {
                    flags = (TextHeaderRecord)pieces[i];
                } else if (pieces[i] instanceof TextRun6) {
                    textRun = (TextRun6)pieces[i];
                    textLength = textRun.getText().length();
                } else if (pieces[i] instanceof SymbolRun) {
                    symbolRun = (SymbolRun)pieces[i];
                    textLength = symbolRun.getText().length();
                } else if (pieces[i] instanceof RulerLevelsAtom) {
                    rulers = (RulerLevelsAtom)pieces[i];
                } else {
                    if (pieces[i] instanceof InteractiveInfoRecord) {
                        SkipBox bounds = (SkipBox)pieces[i + 1];
                        int spanStart = bounds.getStartIndex();
                        int spanEnd = bounds.getEndIndex();
                        if (spanEnd > start && spanEnd <= end + 1 || spanStart >= start && spanStart <= end + 1) {
                            InteractiveInfoRecord marker = (InteractiveInfoRecord)pieces[i];
                            TextSpan span = new TextSpan(marker.getSpanId());
                            span.setStart(spanStart);
                            span.setEnd(spanEnd);
                            span.setIndex(marker.getSpanIndex());
                            spans.add(span);
                        }
                    } else if (pieces[i] instanceof TextRulerAtom) {
                        textRuler = (TextRulerAtom)pieces[i];
                    }

                    if (pieces[i] instanceof ParagraphRecord) {
                        paragraphRecord = (ParagraphRecord)pieces[i];
                    }
                }
            }

            NodeIndex cursor = new NodeIndex(parent);
            OfficeXmlElement paragraphType = OfficeXmlElement.A2006_P;
            ElementNode paragraphContainer = this.shape.appendElement(cursor, paragraphType);
            EndNode paragraph = paragraphContainer.getEndNode();
            TextParagraphWriter textWriter;
            ParagraphBulletWriter bulletWriter;
            if (paragraphRecord != null) {
                LinkedList charRuns = paragraphRecord.getCharRuns();
                LinkedList paraRuns = paragraphRecord.getParaRuns();
                CharacterRun firstRun = findRunAt(start, paraRuns);
                ParagraphStyle3 entry = new ParagraphStyle3();
                List<Integer> breaks = this.computeBreakPoints(start, end, charRuns, rulers, entry, this.styleSource, spans);
                if (!entry.isDefined() && this.styleSource != null) {
                    this.styleSource.getStyleForLevel(0).applyTo(entry);
                }

                bulletWriter = new ParagraphBulletWriter(this.shape, this.geometry, entry);
                if (flags != null && flags.getTextType() == 4) {
                    bulletWriter.setBulletSuppressed(true);
                }

                if (this.level != -1) {
                    bulletWriter.setLevel(this.level);
                }

                bulletWriter.writeParagraph(firstRun, paragraph, (TextRulerAtom)null);
                addLineBreaks(start, end, textRun, symbolRun, breaks);
                int segmentStart = breaks.get(0).intValue();
                int size = breaks.size();

                for(int index = 1; index < size; ++index) {
                    int segmentEnd = breaks.get(index).intValue();
                    CharacterRun run = findRunContaining(segmentStart, charRuns);
                    textWriter = new TextParagraphWriter(this.shape, this.geometry);
                    RulerLevelsAtom.RulerLevel levelInfo = findSpanAt(segmentStart, rulers);
                    if (mode == 0) {
                        textWriter.writeEndParagraphProps(run, levelInfo, paragraph);
                        return;
                    }

                    if (textRun != null) {
                        ArrayList<TextSpan> segmentSpans = filterRangesAt(segmentStart, spans);
                        textWriter.writeParagraphText(run, levelInfo, paragraph, textRun, segmentStart, segmentEnd, segmentSpans);
                    } else if (symbolRun != null) {
                        ArrayList<TextSpan> segmentSpans = filterRangesAt(segmentStart, spans);
                        textWriter.writeParagraphText(run, levelInfo, paragraph, symbolRun, segmentStart, segmentEnd, segmentSpans);
                    }

                    segmentStart = segmentEnd + 1;
                }
            } else {
                ParagraphStyle3 entry = this.styleSource == null ? null : this.styleSource.getStyleForLevel(0);
                bulletWriter = new ParagraphBulletWriter(this.shape, this.geometry, entry);
                if (this.level != -1) {
                    bulletWriter.setLevel(this.level);
                }

                bulletWriter.writeParagraph((CharacterRun)null, paragraph, textRuler);
                if (rulers == null) {
                    textWriter = new TextParagraphWriter(this.shape, this.geometry);
                    if (mode == 0) {
                        textWriter.writeEndParagraphProps((CharacterRun)null, (RulerLevelsAtom.RulerLevel)null, paragraph);
                    } else {
                        List<Integer> breaks = this.computeBreakPoints(start, end, (LinkedList)null, (RulerLevelsAtom)null, (ParagraphStyle3)null, (ParagraphStyleSource)null, spans);

                        for(int index = 0; index < breaks.size() - 1; ++index) {
                            int segmentStart;
                            if (index == 0) {
                                segmentStart = breaks.get(index).intValue();
                            } else {
                                segmentStart = breaks.get(index).intValue() + 1;
                            }

                            if (textRun != null) {
                                textWriter.writeParagraphText((CharacterRun)null, (RulerLevelsAtom.RulerLevel)null, paragraph, textRun, segmentStart, breaks.get(index + 1).intValue(), filterRangesAt(segmentStart, spans));
                            } else if (symbolRun != null) {
                                textWriter.writeParagraphText((CharacterRun)null, (RulerLevelsAtom.RulerLevel)null, paragraph, symbolRun, segmentStart, breaks.get(index + 1).intValue(), filterRangesAt(segmentStart, spans));
                            }
                        }
                    }
                } else {
                    List<Integer> breaks = this.computeBreakPoints(start, end, (LinkedList)null, rulers, (ParagraphStyle3)null, (ParagraphStyleSource)null, spans);
                    addLineBreaks(start, end, textRun, symbolRun, breaks);
                    int size = breaks.size();

                    for(int index = 0; index < size - 1; ++index) {
                        int segmentStart;
                        if (index == 0) {
                            segmentStart = breaks.get(index).intValue();
                        } else {
                            segmentStart = breaks.get(index).intValue() + 1;
                        }

                        RulerLevelsAtom.RulerLevel levelInfo = findSpanAt(segmentStart, rulers);
                        TextParagraphWriter spanWriter = new TextParagraphWriter(this.shape, this.geometry);
                        if (mode == 0) {
                            spanWriter.writeEndParagraphProps((CharacterRun)null, levelInfo, paragraph);
                            return;
                        }

                        if (textRun != null) {
                            ArrayList<TextSpan> segmentSpans = filterRangesAt(segmentStart, spans);
                            spanWriter.writeParagraphText((CharacterRun)null, levelInfo, paragraph, textRun, segmentStart, breaks.get(index + 1).intValue(), segmentSpans);
                        } else if (symbolRun != null) {
                            ArrayList<TextSpan> segmentSpans = filterRangesAt(segmentStart, spans);
                            spanWriter.writeParagraphText((CharacterRun)null, levelInfo, paragraph, symbolRun, segmentStart, breaks.get(index + 1).intValue(), segmentSpans);
                        }
                    }
                }
            }

        }
    }
}
