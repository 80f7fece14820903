package unnamed;

import java.io.IOException;

/**
 * 增量式工作表读取器。
 * 负责单个工作表的加载生命周期：偏移缓存管理、范围回调分发、
 * 以及委托 SheetLoader 完成实际的记录解析。
 * 较大的工作表先跳过行块数据，之后再通过偏移缓存按需加载。
 */
public final class IncrementalSheetReader implements ChunkWriter {

	/**
	 * 小工作表阈值（字节）。
	 * 工作表数据区大小不超过此值时直接完整加载，不使用增量模式。
	 */
	public static int smallSheetSize = 100 * 1024;

	/** 目标 Sheet 实例 */
	private Sheet _sheet;
	/** 工作表数据区起始偏移量 */
	private int _startOffset;
	/** 工作表数据区结束偏移量 */
	private int _endOffset;
	/** 行偏移量，增量加载时作为偏移缓存的保留起点 */
	private int _rowOffset;
	/** 工作簿级别构建器 */
	private WorkbookBuilder _builder;
	/** 当前工作表在工作簿中的索引 */
	private int _sheetIndex;
	/** 加载终止标志，true 表示加载已完成 */
	private boolean _done;
	/** 加载开始标志，首次调用 finish 后设为 true */
	private boolean _started;
	/** 全量加载标志，数据区过小（≤ smallSheetSize）或要求全量加载时一次性加载全部数据 */
	private boolean _fullLoad;
	/** 挂起标志，设为 true 时中断当前的 flush 循环 */
	private boolean _suspended;
	/** 为 true 时在加载后通知进度跟踪器开始 */
	private boolean _pendingCommit;
	/** 小端序输入流 */
	private LittleEndianInput _input;
	/** 单工作表加载器，负责解析记录 */
	private SheetLoader _loader;
	/** 偏移量缓存器 */
	private OffsetCache _cache;

	/**
	 * 构造 Sheet 级增量读取器。
	 *
	 * @param sheet 目标 Sheet 实例
	 * @param startOffset 工作表数据区起始偏移
	 * @param endOffset 工作表数据区结束偏移
	 * @param builder 工作簿构建器
	 * @param sheetIndex 工作表索引
	 */
	public IncrementalSheetReader(Sheet sheet, int startOffset, int endOffset, WorkbookBuilder builder, int sheetIndex) {
		_sheet = sheet;
		_startOffset = startOffset;
		_endOffset = endOffset;
		_builder = builder;
		_sheetIndex = sheetIndex;
		_done = false;
		_started = false;
		_fullLoad = false;
		_suspended = false;
		_pendingCommit = false;
		_input = builder.getSource().getWorkbookStream();
		// Must come after _sheet and _builder are set, because SheetLoader reads both through this
		// reader. It must also come before the cache, which needs the loader's row block reader.
		_loader = new SheetLoader(this);
		_rowOffset = 0;
		_cache = new OffsetCache(sheet, _input, builder.getSource().getLargeWorkbookStream(), _loader.getStyleReader(),
				builder.getFormatWriter());
	}

	/**
	 * 向偏移量缓存添加标记。
	 *
	 * @param offset 偏移量
	 * @param extra 附加值
	 */
	public final void addMark(int offset, long extra) {
		_cache.addMark(offset, extra);
	}

	/**
	 * 获取目标 Sheet 实例。
	 *
	 * @return Sheet 实例
	 */
	public final Sheet getSheet() {
		return _sheet;
	}

	/**
	 * 执行标记刷新，处理所有已缓存标记的加载。
	 * 完成后标记 _done 为 true，并通知进度跟踪器。
	 */
	@Override
	public final void flush() throws IOException {
		boolean hasMore = true;
		while (hasMore) {
			// Completion and onSheetCount happen only once no marks remain. A suspend stops just
			// this call; the flag is reset, so the next flush continues.
			hasMore = _cache.flushMarks();
			if (!hasMore) {
				SheetLoader.onLoadComplete();
				this._done = true;
				_builder.getFormatWriter().onSheetCount(_sheetIndex);
				break;
			}
			if (_suspended) {
				_suspended = false;
				break;
			}
		}
	}

	/**
	 * 查询加载是否已开始。
	 *
	 * @return true 表示已开始
	 */
	@Override
	public final boolean isStarted() {
		return _started;
	}

	/**
	 * 查询加载是否已完成。
	 *
	 * @return true 表示已完成
	 */
	@Override
	public final boolean isDone() {
		return _done;
	}

	/**
	 * 获取工作簿构建器。
	 *
	 * @return WorkbookBuilder 实例
	 */
	public final WorkbookBuilder getBuilder() {
		return _builder;
	}

	/**
	 * 向偏移量缓存设置范围。
	 *
	 * @param offsetStart 范围起点
	 * @param offsetEnd 范围终点
	 */
	@Override
	public final void onRange(int offsetStart, int offsetEnd) {
		_cache.setRange(offsetStart, offsetEnd);
	}

	/**
	 * 尝试基于范围消费（加载）数据。
	 * 仅在加载已开始（_started）时生效，否则返回 false。
	 */
	@Override
	public final boolean tryRange(int offset, int extra) throws IOException {
		// Always false before finish has run.
		return _started ? _cache.consumeRange(offset, extra) : false;
	}

	/**
	 * 启动加载流程。若已开始则忽略，否则：
	 * 数据区过小或要求全量加载时，一次读取全部记录并标记完成；
	 * 否则先跳过行块读取其余记录，并丢弃行偏移量之前的缓存。
	 */
	@Override
	public final void finish(boolean fullLoad) throws IOException {
		if (!_started) {
			_started = true;
			// For example, with start 0, end 102400 (exactly 100 * 1024) loads in full, while end
			// 102401 loads incrementally.
			if (fullLoad || (_endOffset - _startOffset) <= smallSheetSize) {
				_fullLoad = true;
			}

			_input.seek(_startOffset);

			if (_fullLoad) {
				_loader.load(_input, false);
				SheetLoader.onLoadComplete();
				this._done = true;

				if (_pendingCommit) {
					_builder.getFormatWriter().notifyStart();
				}

				_sheet.getEventBus().requestStart();
				_builder.getFormatWriter().onSheetCount(_sheetIndex);

			} else {
				_loader.load(_input, true);
				// _rowOffset was set by the loader during this load, from the 0x023E and 0x0041
				// records.
				_cache.discardBefore(_rowOffset);

				if (_pendingCommit) {
					_builder.getFormatWriter().notifyStart();
				}

				// In incremental mode onSheetCount is not sent here; flush sends it once every
				// mark is loaded.
				_sheet.getEventBus().requestStart();
			}
		}
	}

	/**
	 * 设置提交通知标志。
	 *
	 * @param value true 表示加载后通知进度跟踪器
	 */
	@Override
	public final void setPendingCommit(boolean value) {
		_pendingCommit = value;
	}

	/**
	 * 挂起标记。中断当前的 flush 循环。
	 */
	@Override
	public final void suspend() {
		_suspended = true;
	}

	/**
	 * 设置行偏移量。
	 *
	 * @param rowOffset 行偏移量
	 */
	public final void setRowOffset(int rowOffset) {
		_rowOffset = rowOffset;
	}
	
	/**
	 * 查找指定行号的偏移量。
	 *
	 * @param row 行号
	 * @return 对应行的偏移量，若加载未开始则返回 -1
	 */
	public final int findGap(int row) {
		// Returns -1 until finish has started loading.
		return _started ? _cache.findGap(row) : -1;
	}
}
