/*
 * Returns a date pattern for a field name. It loads a properties bundle chosen by language, finds
 * a declared field whose name matches fldValue ignoring case, and reads the bundle entry keyed by
 * that field's exact name. The static fields act only as the list of valid keys.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import unnamed.LayoutContext;

public class DateMessage {
	public static String DateTime1;
    public static String DateTime2;
    public static String DateTime3;
    public static String DateTime4;
    public static String DateTime5;
    public static String DateTime6;
    public static String DateTime7;
    public static String DateTime8;
    public static String DateTime9;
    public static String DateTime10;
    public static String DateTime11;
    public static String DateTime12;
    public static String DateTime13;
    

	
	public static String getDateFormat(LayoutContext layoutContext, String fldValue,String lang){

			
			String filename;
			
			// Only "en-US" uses the default bundle; every other language falls back to Chinese
			if(!"zh-CN".equals(lang) && "en-US".equals(lang)){
				filename = "cn/norvavio/moffice/presentation/core/layouter/formatters/text/DateMessage.properties";
			}else {
				filename = "cn/norvavio/moffice/presentation/core/layouter/formatters/text/DateMessage_zh_CN.properties";
			}		
			
			InputStream in = DateMessage.class
					.getClassLoader().getResourceAsStream(filename);
			Properties p = new Properties();
			try {
				// The resource must exist on the classpath. Properties.load throws
				// NullPointerException for a null stream, and that exception is not caught here.
				p.load(in);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			
			// The requested field name is matched case-insensitively against the declared fields
			Field[] fields = DateMessage.class.getDeclaredFields(); 

			String fldFormat = null;
			for(int i=0;i<fields.length;i++)
	        { 
				if(!fields[i].isAccessible())
					fields[i].setAccessible(true);
				// "datetime3" matches DateTime3, and the entry is then read under "DateTime3". A
				// matched name missing from the bundle returns null rather than the default.
				if(fldValue.equalsIgnoreCase(fields[i].getName())){
					try {
						fldFormat = (String) p.getProperty(fields[i].getName());
						return fldFormat;
					} catch (IllegalArgumentException e) {
						
					}	
					
				}
			}	
			// Names matching no declared field get this fallback pattern.
			return "yyyy/M/d";				
	}
}
