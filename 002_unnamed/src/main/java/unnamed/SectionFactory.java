/*
 * Presents a Run2 as a TextBody: its run properties become a DelegatingInfoView, its child
 * elements become an array of run objects, and its three revision ids become a NumberingValues.
 * Properties and runs are built on first request and cached; the end properties are rebuilt on
 * each call. The Part context is forwarded to the drawing and picture wrappers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class SectionFactory extends TextBody
{
	private Run2 source;

	private List<TextRun7> cachedItems;
	private List<SectionBase> cachedHeaders;
	private Tagged[] cachedInlines;
	private ExtendedRunStyle cachedPageSetup;
	  
	@Deprecated
	private Part context;

	SectionFactory(Run2 source, Part context)
	{
		this.source = source;
		  
		this.cachedItems = null;
		this.cachedHeaders = null;
		this.cachedInlines = null;
		this.cachedPageSetup = null;
		  
		this.context = context;
	}

	@Override
	public final ExtendedRunStyle getProperties()
	{
		ExtendedRunStyle result;
		if (this.cachedPageSetup != null)
			result = this.cachedPageSetup;
		else
		{
			RPrBase rPr = this.source.getRPr();
			if(rPr == null)
			{
				// A missing rPr leaves the cache null, so each call asks the source again.
				this.cachedPageSetup = null;
			}
			else
			{
				this.cachedPageSetup = new DelegatingInfoView(rPr);
			}

			result = this.cachedPageSetup;
		}
		return result;
	}
	  
	@Override
	public final Tagged[] getRuns()
	{
		Tagged[] result;
		if (this.cachedInlines != null)
			result = this.cachedInlines;
		else
		{
			// Children are visited in document order and each is wrapped by the first type test it
			// passes; an element matching none is skipped.
			XmlBinding[] tempArray = this.source.getChildElements();
			int tempArrayLength = tempArray.length;
			ArrayList tempList = new ArrayList(tempArrayLength);
			for (int tempIndex = 0; tempIndex < tempArrayLength; tempIndex++)
			{
				XmlBinding tempElement = tempArray[tempIndex];

				if (tempElement instanceof TextNode2)
				{
					TextNode2 tempNode = (TextNode2)tempElement;
					tempList.add(new TextRun8(tempNode));
				}
				else if (tempElement instanceof Drawing)
				{
					Drawing tempDrawing = (Drawing)tempElement;
					tempList.add(new ChartItem(tempDrawing, this.context));
				}
				else if (tempElement instanceof BreakSource)
				{
					BreakSource tempType = (BreakSource)tempElement;
					tempList.add(new BreakAdapter(tempType));
				}
				else if (tempElement instanceof Break)
				{
					Break tempBrk = (Break)tempElement;
					tempList.add(new LineBreak(tempBrk));
				}
				else if (tempElement instanceof PictObject)
				{
					PictObject tempObject = (PictObject)tempElement;
					tempList.add(new ContentElementsWrapper(tempObject, this.context));
				}
				else if (tempElement instanceof RunElement)
				{
					RunElement tempText = (RunElement)tempElement;
					// A RunElement that is neither a tab nor a soft hyphen adds nothing, so the
					// result can be shorter than the child array.
					if (tempText.isTab())
					{
						tempList.add(new TabText());
					}
					else if (tempText.isSoftHyphen())
					{
						tempList.add(new UnitSeparator());
					}
				}
			}

			// The array is cached even when empty, and since it is non-null later calls never
			// rescan the children.
			this.cachedInlines = new Tagged[tempList.size()];
			tempList.toArray(this.cachedInlines);
			result = this.cachedInlines;
		}
		return result;
	}
	  
	@Override
	public final TableGridSpacing getEndProperties()
	{
		Run2 run = this.source;

		HexValue2 rsidR = run.getRsidR();
		// Each absent id becomes null, so NumberingValues may receive any mix of nulls.
		Integer rsidRValue = rsidR != null ? rsidR.getInteger() : null;

		HexValue2 rsidDel = run.getRsidDel();
		Integer rsidDelValue = rsidDel != null ? rsidDel.getInteger() : null;

		HexValue2 rsidRPr = run.getRsidRPr();
		Integer rsidRPrValue = rsidRPr != null ? rsidRPr.getInteger() : null;

		return new NumberingValues(rsidRValue, rsidDelValue, rsidRPrValue);
	}

}
