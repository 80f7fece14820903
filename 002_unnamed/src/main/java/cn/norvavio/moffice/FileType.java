/*
 * Lists nine document formats as constants, from DOC and DOCX through PDF and HTML.
 */
package cn.norvavio.moffice;

public enum FileType {
    DOC, PPTX, PPT, XLSX, XLS, TXT, DOCX, PDF, HTML
}
