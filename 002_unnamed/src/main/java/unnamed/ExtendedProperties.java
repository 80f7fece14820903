package unnamed;

/**
 * 文档扩展实体数据（ExtendedProperties）
 */
public final class ExtendedProperties extends PropertyBase
{
	/**
	 * 设置 HeadingPairs 列表
	 *
	 * @param headingPairs IntegerList
	 */
	public final void setHeadingPairs(IntegerList headingPairs)
	{
		// The IntegerList object itself is stored under key 22. No getter in this class reads it
		// back.
		this.propertySet.set(22, headingPairs);
	}
	/**
        获取文档类别

        @return 文档类别
    */
	public final String getCategory()
	{
		// Keys belong to this property set only. Key 2 here is separate from key 2 in
		// SummaryProperties, because each PropertyBase owns its own store.
		return (String) this.propertySet.get(2);
	}
	/**
        获取安全级别

        @return 安全级别
    */
	public final Integer getSecurity()
	{
		// The value is cast back to Integer, and setSecurity writes key 10 with setInt. A value of
		// any other type under key 10 makes this cast throw ClassCastException.
		return (Integer) this.propertySet.get(10);
	}
	/**
	 * 指示链接是否为最新
	 */
	public final Boolean isLinksUpToDate()
	{
		// The result is returned boxed. Key 11 pairs with setLinksUpToDate.
		return (Boolean) this.propertySet.get(11);
	}
	public final String getManager()
	{
		return (String) this.propertySet.get(14);
	}
	public final String getCompany()
	{
		return (String) this.propertySet.get(15);
	}
	/**
        获取是否是共享文档

        @return 是否是共享文档
    */
	public final Boolean isSharedDoc()
	{
		return (Boolean) this.propertySet.get(16);
	}
	/**
            获取超链接是否有过变动

            @return 超链接是否有过变动
        */
	public final Boolean isHyperlinksChanged()
	{
		return (Boolean) this.propertySet.get(18);
	}
	/**
	        获取 HyperLinks 的基础内容

	        @return HyperLinks 的基础内容
	*/
	public final String getHyperlinkBase()
	{
		return (String) this.propertySet.get(19);
	}
	/**
	            获取是否按比例缩放 DocumentProperties 缩略图

	            @return 是否按比例缩放 DocumentProperties 缩略图
	     */
	public final Boolean isScaleCrop()
	{
		return (Boolean) this.propertySet.get(21);
	}
	/**
	                获取文档内容状态

	                @return 文档内容状态
	        */
	public final String getContentStatus()
	{
		// Content status uses key 25, language 26 and presentation format 27. Each getter must use
		// the same key as its setter.
		return (String) this.propertySet.get(25);
	}
	/**
	                获取文档表示格式

	                @return 文档表示格式
	        */
	public final String getPresentationFormat()
	{
		return (String) this.propertySet.get(27);
	}
	/**
                  获取文档使用的语言

                  @return 文档使用的语言
          */
	public final String getLanguage()
	{
		return (String) this.propertySet.get(26);
	}
	/**
                     设置链接是否为最新的

                     @param isUpToDate 链接是否为最新的
             */
	public final void setLinksUpToDate(boolean isUpToDate)
	{
		// The flag is written with setBoolean and read back through a Boolean cast in
		// isLinksUpToDate.
		this.propertySet.setBoolean(11, isUpToDate);
	}
	/**
                     设置是否是共享文档

                     @param isSharedDoc 是否是共享文档
             */
	public final void setSharedDoc(boolean isSharedDoc)
	{
		this.propertySet.setBoolean(16, isSharedDoc);
	}
	/**
                     设置HyperLinks是否有变更

                     @param isHyperLinkChanged HyperLinks是否有变更
             */
	public final void setHyperlinksChanged(boolean isHyperLinkChanged)
	{
		this.propertySet.setBoolean(18, isHyperLinkChanged);
	}
	/**
                     设置是否按比例缩放 DocumentProperties 缩略图

                     @param isScaleCrop 是否按比例缩放 DocumentProperties 缩略图
             */
	public final void setScaleCrop(boolean isScaleCrop)
	{
		this.propertySet.setBoolean(21, isScaleCrop);
	}
	/**
                    设置文档的表示格式

                    @param presentationFormat 文档表示格式
             */
	public final void setPresentationFormat(String presentationFormat)
	{
		this.propertySet.setString(27, presentationFormat);
	}
	/**
                          设置主管的名字

                          @param manager 主管的名字
                  */
	public final void setManager(String manager)
	{
		this.propertySet.setString(14, manager);
	}
	/**
	                          设置公司的名字

	                          @param company 公司的名字
	                  */
	public final void setCompany(String company)
	{
		this.propertySet.setString(15, company);
	}
	/**
	                         设置超链接的基础内容

	                         @param hyperlinkBase 超链接的基础内容
	                 */
	public final void setHyperlinkBase(String hyperlinkBase)
	{
		this.propertySet.setString(19, hyperlinkBase);
	}
	/**
	                         设置文档的内容状态

	                         @param contentStatus 文档的内容状态
	                 */
	public final void setContentStatus(String contentStatus)
	{
		this.propertySet.setString(25, contentStatus);
	}
	/**
	                         设置文档使用的语言

	                         @param lang 文档使用的语言
	                 */
	public final void setLanguage(String lang)
	{
		this.propertySet.setString(26, lang);
	}
	/**
	                          设置安全级别

	                          @param security 安全级别
	                  */
	public final void setSecurity(int security)
	{
		// key 10 is shared with getSecurity, which casts the stored value to Integer.
		this.propertySet.setInt(10, security);
	}
	/**
		         * 设置文档类别
		         * @param category 文档类别
		        */
	public final void setCategory(String category)
	{
		this.propertySet.setString(2, category);
	}
}
