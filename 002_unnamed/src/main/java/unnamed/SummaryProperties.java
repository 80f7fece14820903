package unnamed;

import java.util.Date;

/**
 * 文件摘要属性
 */
public final class SummaryProperties extends PropertyBase
{

	/**
	    获取与文档相关的关键词

	    @return 与文档相关的关键词
	*/
	public final String getKeywords()
	{
		return (String) this.propertySet.get(5);
	}
	/**
	        获取与文档相关的注释

	        @return 与文档相关的注释
	*/
	public final String getComments()
	{
		return (String) this.propertySet.get(6);
	}
	/**
	        获取最后一次保存的文档模板

	        @return 最后一次保存的文档模板
	*/
	public final String getTemplate()
	{
		return (String) this.propertySet.get(7);
	}
	/**
	        获取最后一次修改文档的用户名

	        @return 最后一次修改文档的用户名
	*/
	public final String getLastSavedBy()
	{
		return (String) this.propertySet.get(8);
	}
	/**
	        获取文档的修订版本数目

	        @return 文档的修订版本数目
	*/
	public final String getRevisionNumber()
	{
		// The revision number is kept as a String, both here and in setRevisionNumber.
		return (String) this.propertySet.get(9);
	}
	/**
	                       获取由应用程序定义的页数。

	                       @return 页数
	     */
	@Deprecated
	public final Integer getPageCount()
	{
		// Key 10 is written by setPageCount with setInt and read back here as an Integer.
		return (Integer) this.propertySet.get(10);
	}
	/**
	                      创建文档的日期和时间

	                      @return 创建文档的日期和时间
	              */
	@Deprecated
	public final Date getCreatedDate()
	{
		// Dates go in through set rather than a typed setter, and are cast back to
		// java.util.Date.
		return (Date) this.propertySet.get(11);
	}
	/**
	                     修改文档时的日期和时间

	                     @return 修改时的日期和时间
	             */
	@Deprecated
	public final Date getModifiedDate()
	{
		return (Date) this.propertySet.get(12);
	}
	/**
	                     获取应用程序定义的单词数目

	                     @return 应用程序定义的单词数目
	                 */
	public final Integer getWordCount()
	{
		// Key 19 pairs with setWordCount, which stores the value with setInt.
		return (Integer) this.propertySet.get(19);
	}
	/**
	                获取文档作者的名字

	                @return 文档作者的名字
	        */
	public final String getAuthor()
	{
		return (String) this.propertySet.get(4);
	}
	/**
	                 设置文档作者的名字

	                 @param author 文档作者的名字
	         */
	public final void setAuthor(String author)
	{
		this.propertySet.setString(4, author);
	}
	/**
	                    设置创建文档的日期和时间

	                    @param date 创建文档的日期和时间
	            */
	@Deprecated
	public final void setCreatedDate(Date date)
	{
		this.propertySet.set(11, date);
	}
	/**
	                       设置修改文档的日期和时间

	                       @param date 修改文档的日期和时间
	               */
	@Deprecated
	public final void setModifiedDate(Date date)
	{
		this.propertySet.set(12, date);
	}
	/**
	    获取与文档内容相关的描述

	    @return 与文档内容相关的描述
	*/
	public final String getSubject()
	{
		return (String) this.propertySet.get(3);
	}
	/**
	        获取文档的名字

	        @return 文档的名字
	*/
	public final String getTitle()
	{
		// The title uses key 2 in this set, which does not clash with key 2 in ExtendedProperties.
		return (String) this.propertySet.get(2);
	}
	/**
	                      设置最后一次打印此文档的日期和时间

	                      @param date 最后一次打印此文档的日期和时间
	              */
	@Deprecated
	public final void setLastPrinted(Date date)
	{
		// Key 13 is only written. No getter in this class reads it back.
		this.propertySet.set(13, date);
	}
	/**
	                     设置与文档相关的关键字

	                     @param keywords 与文档相关的关键字
	             */
	public final void setKeywords(String keywords)
	{
		this.propertySet.setString(5, keywords);
	}
	/**
            设置与文档相关的注释

            @param comments 与文档相关的注释
     */
	public final void setComments(String comments)
	{
		this.propertySet.setString(6, comments);
	}
	/**
            设置文档模板的名字

            @param template 文档模板的名字
     */
	public final void setTemplate(String template)
	{
		this.propertySet.setString(7, template);
	}
	/**
                设置最后一个保存文档的用户名的名字

                @param lastSavedBy 最后一个保存文档的用户名的名字
         */
	public final void setLastSavedBy(String lastSavedBy)
	{
		this.propertySet.setString(8, lastSavedBy);
	}
	/**
                设置文档的修订版本数目

                @param revision 文档的修订版本数目
        */
	public final void setRevisionNumber(String revision)
	{
		this.propertySet.setString(9, revision);
	}
	/**
                设置应用程序定义的字符数量统计

                @param characterCountWithSpace 字符数量统计
        */
	public final void setCharacterCount(String characterCountWithSpace)
	{
		// The character count is written as a String under key 18 and has no getter. Unlike
		// setWordCount, it takes no int.
		this.propertySet.setString(18, characterCountWithSpace);
	}
	/**
         * 设置由应用程序定义的页数。
         * @param pageCount 应用程序定义的页数
         */
	@Deprecated
	public final void setPageCount(int pageCount)
	{
		// This shares key 10 with getPageCount.
		this.propertySet.setInt(10, pageCount);
	}
	/**
                    设置由应用程序定义的单词数目

                    @param wordCount 由应用程序定义的单词数目
            */
	public final void setWordCount(int wordCount)
	{
		this.propertySet.setInt(19, wordCount);
	}
	/**
                  设置与文档内容相关的描述.

                  @param subject 与文档内容相关的描述
          */
	public final void setSubject(String subject)
	{
		this.propertySet.setString(3, subject);
	}
	/**
	                  设置文档的名字

	                  @param title 文档的名字
	          */
	public final void setTitle(String title)
	{
		this.propertySet.setString(2, title);
	}
}
