/*
 * An undo entry that writes one of two stored values into one attribute of the paragraph holding
 * the range's last character, then reports the change. applyTrueValue writes the true value.
 * execute and setFalseValue write the false value, and setFalseValue replaces that value first.
 */
package unnamed;

import unnamed.ParagraphCollection.ParagraphCursor;

/**
 * 样式切换操作，支持真假值切换和撤销/重做。
 */
public final class StyleToggleAction extends UndoObserver
{
	boolean firstRun = true;
	DocumentView context;
	Span range;
	int attribute;
	Object trueValue;
	Object falseValue;

	/**
	 * 构造样式切换操作。
	 *
	 * @param context      文档视图
	 * @param range        文档范围
	 * @param attribute    属性值
	 * @param trueValue    真值
	 * @param falseValue   假值
	 */
	public StyleToggleAction(DocumentView context, Span range, int attribute, Object trueValue,
			Object falseValue)
	{
		this.context = context;
		this.range = range;
		this.attribute = attribute;
		this.trueValue = trueValue;
		this.falseValue = falseValue;
	}

	private void applyToRange(boolean isTrue, boolean firstRun)
	{
		// On calls from applyTrueValue and execute, the lock's edit mode and the firstRun field
		// swap values: the field becomes the edit mode, and the old edit mode is stored back in
		// the field.
		if (firstRun)
		{
			boolean original = context.getDocumentLock().isEditMode();
			context.getDocumentLock().setEditMode(this.firstRun, false);
			this.firstRun = original;
		}
		Object value = isTrue ? trueValue : falseValue;
		// range.end - 1 is the last character of the range, so a span ending at 20 targets the
		// paragraph containing offset 19.
		ParagraphCursor paraCursor = context.getLineModel().paragraphAt(range.end - 1);
		PropertyBuilder patternBuilder = new PropertyBuilder(paraCursor.getAttrs());
		patternBuilder.set(attribute, value);
		paraCursor.setAttrs(patternBuilder.build());
		context.getChangeDispatcher().onChange(new DocumentChange(context,
				context.getPageModel().paragraphStart(range.end - 1), 1, 5));
	}

	/**
	 * 设置假值并回写范围。
	 *
	 * @param value 新的假值
	 */
	@Override
	public final void setFalseValue(Object value)
	{
		this.falseValue = value;
		applyToRange(false, false);
	}

	/**
	 * 重置首次运行标记。
	 */
	public final void resetFirstRun()
	{
		this.firstRun = true;
	}

	/**
	 * 应用真值并回写范围。
	 */
	@Override
	public final void applyTrueValue()
	{
		applyToRange(true, true);
	}

	/**
	 * 执行假值回写。
	 */
	@Override
	public final void execute()
	{
		applyToRange(false, true);
	}
}
