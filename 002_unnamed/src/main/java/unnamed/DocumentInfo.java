/*
 * Builds and writes a PDF document information dictionary. Setters fill optional text and date
 * entries, and write() turns each non-null entry into a key, stores the result as this object's
 * content and writes it through PdfUtils.writeObject. The first constructor supplies the output
 * stream and the offset map that write() needs; the second fills only title, date and author.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public final class DocumentInfo extends PdfObject {
  /* 添加本地化 */
  Locale locale = Locale.SIMPLIFIED_CHINESE;

  /**
   * Stream the dictionary is written to; its position at write time becomes this object's offset.
   */
  CountingOutputStream writer;
  /**
   * Shared map from object id to byte offset, filled as objects are written and kept sorted by id.
   */
  TreeMap<Integer, Long> xref;

  String producer;
  String creator;
  String title;
  String author;
  Date creationDate;
  Date modDate;
  Date date;

  public DocumentInfo(CountingOutputStream writer, TreeMap<Integer, Long> xref) {
    super("");
    this.writer = writer;
    this.xref = xref;
  }

  public DocumentInfo(String title, Date date, String author) {
    super("");
    this.title = title;
    this.date = date;
    this.author = author;
  }

  public final String getAuthor() {
    return this.author;
  }

  public final String getTitle() {
    return this.title;
  }

  public final Date getDate() {
    return this.date;
  }

  public final void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }
  public final void setAuthor(String author) {
    this.author = author;
  }
  public final void setProducer(String producer) {
    this.producer = producer;
  }
  public final void setModDate(Date modDate) {
    this.modDate = modDate;
  }

  public final void setLocale(Locale locale) {
    this.locale = locale;
  }

  /**
   * Only non-null fields produce entries, so with nothing set the dictionary is just the two
   * delimiter lines; dates become D: followed by 14 digits, year through second.
   */
  public final void write() {
    // Dates use the numeric PDF date form, which does not depend on the locale.
    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    PdfTextBuilder content = new PdfTextBuilder("<<");
    if (producer != null)
      content.appendLine("/Producer(" + escape(producer) + ")");
    if (creator != null)
      content.appendLine("/Creator(" + escape(creator) + ")");
    if (title != null)
      content.appendLine("/Title(" + escape(title) + ")");
    if (author != null)
      content.appendLine("/Author(" + escape(author) + ")");
    if (creationDate != null)
      content.appendLine("/CreationDate(D:" + df.format(creationDate) + ")");
    if (modDate != null)
      content.appendLine("/ModDate(D:" + df.format(modDate) + ")");
    content.appendLine(">>");
    setContent(content.toString());
    PdfUtils.writeObject(writer, xref, this);
  }

  /**
   * Backslashes are doubled first so the ones added before parentheses are not doubled again;
   * a(b)\c becomes a\(b\)\\c.
   */
  private static String escape(String s) {
    return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
  }

}
