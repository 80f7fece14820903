/*
 * Bundles one series's style: a fill link, a series style, effect bindings, annotations, a legend
 * cell style and one element whose runtime type decides the marker and line answers. isShowLine
 * and isSmoothLine check for MarkerStyle, then FlagsRecord, then SeriesFlags, and give false for
 * any other element or for null. isShowMarker reads only a MarkerStyle. Chart.setSeriesOptions
 * attaches an entry to a section.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SeriesEntry extends ChartElement
{
	public LinkSpec fillStyle;
	/**
	 * 序列样式
	 */
	public SeriesStyle seriesStyle;

	public List<Binding> effects;

	/**
	 * 标注列表 [Connector]
	 */
	private List<Connector> annotations;

	/**
	 * 图例 [CellStyle]
	 */
	private CellStyle labelInfo;

	/**
	 * 元素
	 */
	private ChartElement element;

	/**
	 * 设置元素
	 * 
	 * @param element
	 */
	public final void setElement(ChartElement element)
	{
		this.element = element;
	}

	/**
	 * 设置图例
	 * 
	 * @param labelInfo
	 */
	public final void setLabelInfo(CellStyle labelInfo)
	{
		this.labelInfo = labelInfo;
	}

	/**
	 * 添加一个批注
	 * 
	 * @param annot
	 */
	public final void addAnnotation(Connector annot)
	{
		// The list is created on the first call even for a null annotation, which is then skipped.
		if (this.annotations == null)
		{
			this.annotations = new ArrayList<Connector>();
		}
		if (annot != null)
		{
			this.annotations.add(annot);
		}
	}

	/**
	 * 添加一个效果绑定
	 * 
	 * @param effect
	 */
	public final void addEffect(Binding effect)
	{
		// Unlike addAnnotation, this adds a null effect to the list.
		if (this.effects == null)
		{
			this.effects = new ArrayList<Binding>();
		}
		this.effects.add(effect);
	}

	/**
	 * 取批注集列表
	 */
	public final List<Connector> getAnnotations()
	{
		return this.annotations;
	}

	/**
	 * 是否绘制了数据标记
	 */
	public final boolean isShowMarker()
	{
		return this.element instanceof MarkerStyle ? ((MarkerStyle)element)
				.isShowMarker() : false;
	}

	/**
	 * 是否绘制了数据系列线
	 */
	public final boolean isShowLine()
	{
		// Example: a FlagsRecord element answers with isFixed here and with isRounded for
		// smoothing; a SeriesFlags element answers with its showLine and smooth fields.
		return (element instanceof MarkerStyle ? ((MarkerStyle)element)
				.isShowLine() : element instanceof FlagsRecord ? ((FlagsRecord)element)
				.isFixed() : element instanceof SeriesFlags ? ((SeriesFlags)element).showLine
				: false);
	}

	/**
	 * 取元素
	 */
	public final ChartElement getElement()
	{
		return this.element;
	}

	/**
	 * 是否数据系列线以平滑的方式显示
	 */
	public final boolean isSmoothLine()
	{
		return (element instanceof MarkerStyle ? ((MarkerStyle)element)
				.isSmoothLine() : element instanceof FlagsRecord ? ((FlagsRecord)element)
				.isRounded() : element instanceof SeriesFlags ? ((SeriesFlags)element).smooth
				: false);
	}

	/**
	 * 取图例
	 */
	public final CellStyle getLabelInfo()
	{
		return this.labelInfo;
	}
}
