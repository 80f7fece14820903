/*
 * Parses one sheet's record stream into a Sheet. The load method peeks each record id and
 * dispatches it: row blocks are parsed or skipped, and a nested substream is skipped whole. It
 * returns after consuming the 0x000A end record. Filter ranges (0x009D/0x009E) and condition rules
 * (0x087E) are buffered in pendingRanges and ruleRecords. applyRules turns that buffer into one
 * SheetFilter as soon as a record of another kind follows. lastOffset and updatePosition report
 * the bytes consumed to the workbook's ProgressTracker.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个工作表的记录解析器。
 * 顺序解析工作表流中的记录（行块、列信息、筛选规则等），
 * 并将解析结果填充到目标 {@link Sheet} 对象中。
 * 可跳过行块数据以便之后按需加载，并向进度跟踪器报告已读取的字节数。
 */
public final class SheetLoader {

	/**
	 * 待处理的范围列表，在 applyRules 中交给筛选器后清空。
	 */
	private List<CellRange2> pendingRanges;

	/** 待处理的规则记录列表，在 applyRules 中处理后清空。 */
	private List<CfRuleRecord> ruleRecords = new ArrayList<CfRuleRecord>();

	/**
	 * 构造加载器，初始化行块读取器。
	 *
	 * @param reader 增量读取器，提供 Sheet 实例和进度跟踪器
	 */
	public SheetLoader(IncrementalSheetReader reader) {
		_reader = reader;
		_sheet = reader.getSheet();
		_progress = reader.getBuilder().getFormatWriter();
		// The row-block reader gets the incremental reader. IncrementalSheetReader hands this
		// instance to its OffsetCache through getStyleReader, so skipped row blocks can be parsed
		// later.
		_rowBlockReader = new RowBlockReader(reader);
	}

	/**
	 * 将收集到的规则记录整体应用到表格中。
	 * 用待处理范围创建 SheetFilter，逐条处理规则记录并添加到 SheetFilter。
	 */
	private void applyRules() {
		// The filter is built from the last 0x009D info record and every range gathered since the
		// previous flush. Clearing the list afterwards makes the next group start empty.
		SheetFilter filter = _sheet.getEditor().createFilter(_sheetInfo, pendingRanges);
		pendingRanges.clear();

		for (CfRuleRecord record : ruleRecords) {
			int ruleType;
			ConditionValue[] thresholds;
			DateGroupRecord[] colors;
			short colIndex;

			ruleType = record.getRuleType();
			// Type 0 goes through ConditionRecordConverter. Types 1 and 2 become color rules. Any
			// other rule type is dropped.
			if (ruleType == 0) {
				thresholds = record.getThresholds();
				colors = record.getColors();
				ConditionRecordConverter.convert(record, thresholds, colors, filter);
			} else if (1 == ruleType || 2 == ruleType) {
				int extra = record.getRuleType();
				Color3 color = record.getIconSetFormat();
				colIndex = record.getRangeIndex();

				// Type 1 builds the ColorRule with false and type 2 with true. Both use the
				// record's icon-set color and range index.
				if (1 == extra) {
					filter.addCriteria(new ColorRule(colIndex, false, color));
				} else {
					filter.addCriteria(new ColorRule(colIndex, true, color));
				}
			}
		}
		// Clearing ensures each buffered rule is applied to exactly one filter.
		ruleRecords.clear();
	}

	/**
	 * 加载完成后的回调处理（静态方法）。
	 * 当前为空实现。
	 */
	public static void onLoadComplete() { }

	/**
	 * 读取图形数据。
	 * 读取当前记录的缩放值，再遍历后续 0x01BE 记录，逐个构建为 ArrayRecordReader 并添加到 Sheet。
	 *
	 * @param in    小端序输入流
	 * @param sheet 目标 Sheet
	 */
	private static void readDrawings(LittleEndianInput in, Sheet sheet) {
		// Enters the 0x01B2 record that triggered this call. Its body supplies the sheet zoom
		// before the following 0x01BE records are read.
		in.nextRecord();

		StringRecordReader reader = new StringRecordReader(in);
		sheet.setZoom(reader.getZoom());

		while (in.hasNextRecord() && in.getSid() == 0x01BE) {
			in.nextRecord();
			ArrayRecordReader arr = new ArrayRecordReader(in);
			sheet.addDrawing(arr);
		}
	}

	/**
	 * 读取列宽和样式信息。
	 * 遍历连续的 0x007D 记录，设置各列（最多 256 列）的宽度和样式索引。
	 *
	 * @param in    小端序输入流
	 * @param sheet 目标 Sheet
	 */
	private static void readColumnInfos(LittleEndianInput in, Sheet sheet) {
		// Each 0x007D record covers a column span. The inner loop writes one column entry per
		// index.
		while (in.hasNextRecord() && in.getSid() == 0x007D) {
			in.nextRecord();
			ColumnInfoRecord info = RecordCache2.columnInfoRecordOf(in);
			int col = info.getFirstColumn();
			int lastColumn = info.getLastColumn();
			// Indices are capped at 255. Example: a span 250–300 writes columns 250 to 255, six
			// entries, and ignores the rest.
			while (col <= lastColumn && col < 256) {
				sheet.addColumnRecord((short) col, info.getColumnWidth(), (short) info.getStyleIndex(),
						info.getFlags());
				col++;
			}
		}
	}

	/**
	 * 读取 0x01B0 记录及其后的 0x01B1 记录，
	 * 组成一个 CfRuleBlock 添加到 Sheet 的公式缓存中。
	 *
	 * @param in    小端序输入流
	 * @param sheet 目标 Sheet
	 */
	private static void readArrayFormulas(LittleEndianInput in, Sheet sheet) {
		assert in.getSid() == 0x01B0;
		in.nextRecord();
		CfRuleRanges header = new CfRuleRanges(in);
		List<ArrayFormulaRecord> formulaList = new ArrayList<ArrayFormulaRecord>();
		// The header states how many 0x01B1 records follow. Fewer may actually follow.
		for (int i = 0; i < header.getRecordCount(); i++) {
			if (!in.hasNextRecord()) {
				// 记录流提前结束，数据不完整
				throw new IllegalArgumentException("读取条件格式出错");
			}
			// 433 is 0x01B1. Example: a header count of 3 where the second follower has another id
			// stores a count of 1, matching the array length.
			if (in.getSid() != 433) {
				// 后续记录不属于本块，截断数组
				header.setRecordCount(i);
				break;
			}
			in.nextRecord();
			formulaList.add(new ArrayFormulaRecord(in));
		}
		ArrayFormulaRecord[] formulas = formulaList.toArray(new ArrayFormulaRecord[formulaList.size()]);
		CfRuleBlock block = new CfRuleBlock(header, formulas);
		sheet.getFormulaCache().addRule(block);
	}

	/**
	 * 记录当前输入偏移量，并将与上次偏移量的差值推送到进度跟踪器。
	 *
	 * @param in 小端序输入流
	 */
	private void updatePosition(LittleEndianInput in) {
		long pos = in.getPosition();
		// Example: lastOffset 1000 and position 1600 add 600 to the tracker and move lastOffset to
		// 1600.
		_progress.addProgress(pos - lastOffset);
		lastOffset = pos;
	}

	/**
	 * 读取连续的 0x009E 范围记录并加入待处理列表；
	 * 若下一条记录不是 0x087E 或 0x009E，则应用已收集的规则。
	 *
	 * @param in 小端序输入流
	 */
	private void readRanges(LittleEndianInput in) {
		in.nextRecord();
		CellRange2 first = new CellRange2(in);
		pendingRanges.add(first);

		// The first range record has already been entered above, so the loop only takes further
		// consecutive 0x009E records.
		while (in.hasNextRecord() && in.getSid() == 0x009E) {
			in.nextRecord();
			pendingRanges.add(new CellRange2(in));
		}

		// Rules are applied only when the next record belongs to neither a rule nor a range. A
		// mixed run of 0x087E and 0x009E records is therefore flushed as one filter. If the stream
		// ends here, nothing is flushed.
		if (in.hasNextRecord() && in.getSid() != 0x087E && in.getSid() != 0x009E) {
			applyRules();
		}
	}

	/**
	 * 读取 0x087E 记录构建 CfRuleRecord。
	 * 规则类型为 0 时，继续读取后续的 0x087F 记录作为条件值和日期分组。
	 *
	 * @param in 小端序输入流
	 */
	private void readConditionRule(LittleEndianInput in) {
		assert in.getSid() == 0x087E;
		in.nextRecord();
		CfRuleRecord rule = new CfRuleRecord(in);

		ConditionValue[] thresholds = null;
		DateGroupRecord[] colors = null;
		int countcolor;

		// Only type-0 rules carry trailing 0x087F records. They are read first as threshold values
		// and then as date groups, using the counts declared in the rule.
		if (rule.getRuleType() == 0) {
			int count = rule.getThresholdCount();
			List<ConditionValue> thresholdList = new ArrayList<ConditionValue>();
			for (int i = 0; i < count; i++) {
				if (!in.hasNextRecord()) {
					// 记录流提前结束，数据不完整
					throw new IllegalArgumentException("读取条件格式出错");
				}
				// A non-0x087F record ends the list early, leaving fewer entries than the declared
				// count. A stream that ends mid-list throws instead.
				if (in.getSid() != 0x087F) {
					break;
				}
				in.nextRecord();
				thresholdList.add(new ConditionValue(in));
			}
			thresholds = thresholdList.toArray(new ConditionValue[thresholdList.size()]);

			countcolor = rule.getColorCount();
			List<DateGroupRecord> colorList = new ArrayList<DateGroupRecord>();
			int index = 0;

			for (index = 0; index < countcolor; index++) {
				if (!in.hasNextRecord()) {
					// 记录流提前结束，数据不完整
					throw new IllegalArgumentException("读取条件格式出错");
				}
				if (in.getSid() != 0x087F) {
					break;
				}
				in.nextRecord();
				colorList.add(new DateGroupRecord(in));
			}
			colors = colorList.toArray(new DateGroupRecord[colorList.size()]);
		}

		// Rules of other types store null arrays. applyRules does not read those arrays for such
		// types.
		rule.setThresholds(thresholds);
		rule.setColors(colors);
		ruleRecords.add(rule);

		// Uses the same flush test as readRanges, so consecutive rules and ranges accumulate into
		// one filter.
		if (in.hasNextRecord() && in.getSid() != 0x087E && in.getSid() != 0x009E) {
			applyRules();
		}
	}

	/**
	 * 跳过一个嵌套子流：从 0x0809 记录开始，逐条跳过直到 0x000A 记录。
	 * 流在此之前结束时抛出异常。
	 *
	 * @param in 小端序输入流
	 */
	private static void skipToEof(LittleEndianInput in) {
		assert in.getSid() == 0x0809;
		in.nextRecord();
		// Skips the nested 0x0809 header body. The loop then discards every record up to and
		// including the substream's own 0x000A.
		in.skipRest();

		while (true) {
			if (!in.hasNextRecord()) {
				// 记录流提前结束，数据不完整
				throw new IllegalStateException("incomplete sheet stream");
			}
			int sid = in.getSid();
			in.nextRecord();
			in.skipRest();
			// Consuming this 0x000A here keeps it from reaching load's dispatch, which would
			// otherwise end the whole sheet early.
			if (sid == 0x000A) {
				break;
			}
		}
	}

	/**
	 * 读取 0x009D 记录构建 SheetInfoRecord，
	 * 并收集后续的 0x009E 范围记录。
	 *
	 * @param in 小端序输入流
	 */
	private void readSheetInfo(LittleEndianInput in) {
		in.nextRecord();
		// Stores the info record that applyRules passes to createFilter. A later 0x009D replaces
		// it.
		_sheetInfo = new SheetInfoRecord(in);

		// pendingRanges is created only here. readRanges and applyRules rely on a 0x009D record
		// having come first.
		if (pendingRanges == null) {
			pendingRanges = new ArrayList<CellRange2>();
		}

		while (in.hasNextRecord() && in.getSid() == 0x009E) {
			in.nextRecord();
			CellRange2 sharedRef = new CellRange2(in);
			pendingRanges.add(sharedRef);
		}

		if (in.hasNextRecord() && in.getSid() != 0x087E && in.getSid() != 0x009E) {
			applyRules();
		}
	}

	/**
	 * 读取 0x00B0 记录及其后续记录（含 0x0864 扩展记录）。
	 * 将读取的记录保存到 Workbook 的字体表中。
	 *
	 * @param in 小端序输入流
	 */
	private void readDataBlock(LittleEndianInput in) {
		List<BiffRecord> records = new ArrayList<BiffRecord>();
		BiffRecord record;
		int sid = 0;

		while (in.hasNextRecord() && in.getSid() == 0x00B0) {
			in.nextRecord();
			record = new ContinueRecord(in, in.getSid());
			records.add(record);
			boolean extraFollows = false;

			// Before any 0x0864 record has been read, each following record is taken. Once one has
			// been read, the loop goes on only while the next record is 0x0864.
			while (in.hasNextRecord() && (!extraFollows || in.getSid() == 0x0864)) {
				in.nextRecord();
				sid = in.getSid();
				if (sid != 0x0864) {
					records.add(new ContinueRecord(in, in.getSid()));
				} else {
					extraFollows = true;
					record = new ExtendedRecord(in);
					records.add(record);
				}
			}
		}

		Workbook2 builder = _sheet.getWorkbook();
		int index = builder.indexOfSheet(_sheet);
		// The collected records are stored in the font table under this sheet's index in the
		// workbook.
		builder.getFontTable().addIndexedList(index, records);
	}

	/**
	 * 核心方法：顺序读取流中的所有记录并分派到相应的处理方法。
	 * 当遇到终止记录 (0x000A) 时停止，未识别的记录直接跳过。
	 *
	 * @param in      小端序输入流
	 * @param useSaved 为 true 时跳过行块数据（留待之后按需加载）；为 false 时读取行块数据
	 */
	public final void load(LittleEndianInput in, boolean useSaved) {
		// Progress deltas are measured from the position at which this call starts.
		lastOffset = in.getPosition();

		if (in.hasNextRecord()) {
			// The stream must be positioned on a 0x0809 header. Its body is skipped below.
			if (in.getSid() != 0x0809) {
				throw new IllegalStateException("It must be a Sheet stream.");
			}

			in.nextRecord();
			in.skipRest();
			TextStyleRecord textStyle = null;
			boolean shouldChangeSelection = true;
			short activePane = 0;

			while (in.hasNextRecord()) {
				int sid = in.getSid();
				if (sid == 0x0208) {
					// 行块记录 (RowBlock)
					if (!useSaved) {
						// Parsed row blocks count toward progress.
						_rowBlockReader.readRowBlock(in);
						updatePosition(in);
					} else {
						_rowBlockReader.skipRowBlock(in);
						// A skipped block only moves lastOffset, so its bytes are not added to
						// progress here.
						lastOffset = in.getPosition();
					}
				} else if (CellRecordReader.isCellRecordType(sid)) {
					// 单元格记录
					_rowBlockReader.readCellBlock(in);
				} else {
					switch (sid) {
					case 0x00A: // 流结束
						in.nextRecord();
						// Consumes the end record and reports the last bytes before rebinding
						// hyperlinks and returning. Without this record the loop simply stops when
						// the stream runs out.
						updatePosition(in);
						// The sheet's drawing records are complete: its shapes, charts and notes are built.
						_sheet.getHyperlinkMap().rebindItems();
						return;
					case 0x00C:
						in.nextRecord();
						_sheet.setPageFlagB(new PageFlagBRecord(in).getFlagValue());
						break;
					case 0x00D:
						in.nextRecord();
						_sheet.setPageFlagA(new PageFlagARecord(in).getFlags());
						break;
					case 0x00F:
						in.nextRecord();
						_sheet.setPageFlagC(new PageFlagCRecord(in).getFlags());
						break;
					case 0x010:
						in.nextRecord();
						_sheet.setScaleFactor(new DeltaRecord(in).getScale());
						break;
					case 0x011:
						in.nextRecord();
						_sheet.setShowGridlines(new GridlinesRecord(in).isShowGridlines());
						break;
					case 0x012: // Protect
						SheetProtection protection = _sheet.getSheetProtection();
						// The current record is this 0x0012 itself. The optional 0x00DD, 0x0063
						// and 0x0013 records are read only if they directly follow, in that order.
						if (in.hasNextRecord() && in.getSid() == 0x0012) {
							in.nextRecord();
							protection.locked = new ProtectRecord(in).isFlagSet();
							// An unlocked sheet skips the remaining protection records' special
							// handling. Any that follow are then dispatched by the outer loop.
							if (!protection.locked)
								continue;
						}
						if (in.hasNextRecord() && in.getSid() == 0x00DD) {
							in.nextRecord();
							protection.selectUnlockedDenied = new SelectUnlockedRecord(in).isFlagSet();
						}
						if (in.hasNextRecord() && in.getSid() == 0x0063) {
							in.nextRecord();
							protection.selectLockedDenied = new SelectLockedRecord(in).isFlagSet();
						}
						if (in.hasNextRecord() && in.getSid() == 0x0013) {
							in.nextRecord();
							protection.passwordHash = new PasswordRecord(in).getPasswordHash();
						}
						break;
					case 0x014: // Header
						in.nextRecord();
						_sheet.getLayoutCache().setName(new HeaderRecord(in).getText());
						break;
					case 0x015: // Footer
						in.nextRecord();
						_sheet.getLayoutCache().setTitle(new FooterRecord(in).getText());
						break;
					case 0x01A:
						in.nextRecord();
						_sheet.getLayoutCache().setExtraConfig(new SheetExtras(in));
						break;
					case 0x01B:
						in.nextRecord();
						_sheet.getLayoutCache().setSheetView(new SheetView3(in));
						break;
					case 0x01C:
						in.nextRecord();
						_sheet.getMergedCells().addCell(new Cell4(in));
						break;
					case 0x01D:
						in.nextRecord();
						SelectionCells selectionCells = new SelectionCells(in);
						// 首条记录总是采用，之后只采用属于活动窗格的记录
						if (shouldChangeSelection || selectionCells.getMode() == activePane) {
							_sheet.setSelectionState(SelectionHandle2.fromRecord(selectionCells));
							shouldChangeSelection = false;
						}
						break;
					case 0x026: // LeftMargin
						in.nextRecord();
						_sheet.getLayoutCache().setLeftMargin(new LeftMarginRecord(in).getMargin());
						break;
					case 0x027: // RightMargin
						in.nextRecord();
						_sheet.getLayoutCache().setRightMargin(new RightMarginRecord(in).getMargin());
						break;
					case 0x028: // TopMargin
						in.nextRecord();
						_sheet.getLayoutCache().setTopMargin(new TopMarginRecord(in).getMargin());
						break;
					case 0x029: // BottomMargin
						in.nextRecord();
						_sheet.getLayoutCache().setBottomMargin(new BottomMarginRecord(in).getMargin());
						break;
					case 0x02A: // PrintHeaders
						in.nextRecord();
						_sheet.getLayoutCache().setVisible(new VisibleRecord(in).isVisible());
						break;
					case 0x02B: // PrintGridlines
						in.nextRecord();
						_sheet.getLayoutCache().setActive(new ActiveRecord(in).isActive());
						break;
					case 0x041: // Pane (冻结窗格)
						in.nextRecord();
						PaneRecord paneDetails = new PaneRecord(in);
						// The active pane is remembered so that later 0x001D selection records can
						// be matched against it. The frozen pane is applied only if a 0x023E
						// record came earlier.
						activePane = paneDetails.getActivePane();
						if (textStyle != null) {
							_sheet.setFrozenPane(textStyle.isFrozenRows(), textStyle.isFrozenColumns(), paneDetails.getX(),
									paneDetails.getY(), paneDetails.getTopRow(), paneDetails.getLeftColumn(),
									paneDetails.getActivePane());
							// The offset-cache start moves to the pane's top row only when that
							// row lies below the 0x023E top row set earlier.
							if (paneDetails.getTopRow() > textStyle.getTopRow()) {
								_reader.setRowOffset(paneDetails.getTopRow());
							}
						}
						break;
					case 0x04D: // Setting
						in.nextRecord();
						_sheet.getLayoutCache().setLayoutSettings(new LayoutSettings(in));
						break;
					case 0x055:
						in.nextRecord();
						DefaultRowHeightRecord rowSelect = new DefaultRowHeightRecord(in);
						_sheet.selectRow(rowSelect.getDefaultHeight());
						break;
					case 0x05F:
						in.nextRecord();
						_sheet.setShowRowHeaders(new RowHeadersRecord(in).isShowRowHeaders());
						break;
					case 0x07D: // ColInfo
						readColumnInfos(in, _sheet);
						break;
					case 0x080:
						in.nextRecord();
						_sheet.setAutoFilterState(new AutoFilterState(in));
						break;
					case 0x081:
						in.nextRecord();
						_sheet.setProtectionState(new ProtectionState(in));
						break;
					case 0x082:
						in.nextRecord();
						_sheet.setShowColumnHeaders(new ColumnHeadersRecord(in).isShowColumnHeaders());
						break;
					case 0x083: // centering
						in.nextRecord();
						_sheet.getLayoutCache().setPrintGridlines(new PrintGridlinesRecord(in).isPrintGridlines());
						break;
					case 0x084: // centering
						in.nextRecord();
						_sheet.getLayoutCache().setPrintHeaders(new PrintHeadersRecord(in).isPrintHeaders());
						break;
					case 0x099:
						in.nextRecord();
						DefaultColumnWidthRecord colSelect = new DefaultColumnWidthRecord(in);
						_sheet.selectColumn(colSelect.getWidth());
						break;
					case 0x09D:
						readSheetInfo(in);
						break;
					case 0x09E:
						readRanges(in);
						break;
					case 0x0A0: // ZoomRatio
						in.nextRecord();
						PageFlagsEfRecord zoomRecord = new PageFlagsEfRecord(in);
						_sheet.setPageFlagEF(zoomRecord.getFlagE(), zoomRecord.getFlagF());
						break;
					case 0x0A1: // PageSetup
						in.nextRecord();
						_sheet.getLayoutCache().setPrintSetup(new PageSetup2(in));
						break;
					case 0x0B0:
						readDataBlock(in);
						break;

					case 0x0E5: // 合并单元格
						in.nextRecord();
						MergeCellsRecord mergeCells = new MergeCellsRecord(in);
						// One Merge record may hold several ranges. Each is copied into a
						// CellRange4 on the sheet.
						short count = mergeCells.getRangeCount();

						for (int i = 0; i < count; i++) {
							CellRange3 range = mergeCells.getRange(i);
							_sheet.addMerge(new CellRange4(range.getFirstRow(), range.getFirstColumn(),
									range.getLastRow(), range.getLastColumn()));
						}
						break;

					case 0x0E9: // DrawingImage
						in.nextRecord();
						_sheet.setPicture(new MetaRecord(in));
						break;
					case 0x1B0:
						readArrayFormulas(in, _sheet);
						break;
					case 0x0EC:
						ObjectRecordParser.readFormatRecords(in, _sheet);
						updatePosition(in);
						break;
					case 0x1B2:
						readDrawings(in, _sheet);
						break;
					case 0x1B8: // Hyperlink
						in.nextRecord();
						Hyperlink hyperlink = new Hyperlink(in);
						_sheet.getComments().add(hyperlink);
						break;
					case 0x1BA:
						// The record that triggered this case is 0x01BA, so the test holds and one
						// module is read and filed under this sheet's index.
						if (in.hasNextRecord() && in.getSid() == 0x01BA) {
							Workbook2 builder = _sheet.getWorkbook();
							int index = builder.indexOfSheet(_sheet);
							in.nextRecord();
							VbaModule module = new VbaModule(in);
							builder.getNameTable().addModule(index, module);
						}
						break;
					case 0x200:
						in.nextRecord();
						DimensionRecord selection = new DimensionRecord(in);
						_sheet.setBounds(selection.getFirstRow(), selection.getFirstColumn(), selection.getLastRow(),
								selection.getLastColumn());
						// Progress is also reported after the dimensions record and after nested
						// substreams, besides row blocks and the end record.
						updatePosition(in);
						break;
					case 0x225:
						in.nextRecord();
						PageFlags flags = new PageFlags(in);
						_sheet.setPageFlags(flags);
						break;

					case 0x23E: // TextStyle
						in.nextRecord();
						textStyle = new TextStyleRecord(in);
						_sheet.setWindowSettings(new TextStyleProps(textStyle));
						// Sets the offset-cache start to the window's top row. A later Pane record
						// may move it further down.
						_reader.setRowOffset(textStyle.getTopRow());
						break;

					case 0x809: // 嵌套子流，整体跳过
						skipToEof(in);
						updatePosition(in);
						break;

					case 0x862:
						in.nextRecord();
						TabSpacingRecord tabSpacing = new TabSpacingRecord(in);
						_sheet.setTabSpacing(tabSpacing.getTabSpacing());
						break;

					case 0x866:
						in.nextRecord();
						_sheet.getLayoutCache().addItem(new SheetItem(in));
						break;
					case 0x867:
						in.nextRecord();
						ObjectProtectRecord protectionFlags = new ObjectProtectRecord(in);
						if (protectionFlags.hasFlags()) {
							_sheet.getSheetProtection().flags = protectionFlags.getFlags();
						}
						break;
					case 0x868:
						in.nextRecord();
						SheetProtection pageSetup = _sheet.getSheetProtection();
						ProtectionEntry protectionEntry = new ProtectionEntry(in);
						// Only entries of type 2 are added to the sheet protection. Other entry
						// types are read and discarded.
						if (protectionEntry.getEntryType() == 2) {
							pageSetup.addFromEntry(protectionEntry);
						}
						break;
					case 0x87E:
						readConditionRule(in);
						break;
					case 0x89C: // HeaderFooter
						in.nextRecord();
						_sheet.getLayoutCache().setOwner(new HeaderFooter(in));
						break;
					default:
						// Unknown records are entered and their bodies skipped, so the loop always
						// advances.
						in.nextRecord();
						in.skipRest();
						break;
					}
				}
			}
		}
	}

	/** 行块读取器 */
	private RowBlockReader _rowBlockReader;
	/** 当前筛选信息记录 */
	private SheetInfoRecord _sheetInfo;
	/** 最后处理到的流偏移位置 */
	private long lastOffset;
	/** 目标 Sheet 实例 */
	private Sheet _sheet;
	/** 增量读取器引用，用于设置行偏移量 */
	private IncrementalSheetReader _reader;
	/** 进度跟踪器 */
	private ProgressTracker _progress;

	/**
	 * 获取行块读取器。
	 *
	 * @return RowBlockReader 实例
	 */
	public final RowBlockReader getStyleReader() {
		return _rowBlockReader;
	}
}
