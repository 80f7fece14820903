/*
 * Holds the settings for exporting a picture: path, name, MIME type, format, percent scales, size,
 * and a three-part header/footer. The fields are public and filled by callers; the constructor
 * only sets defaults.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.PictureFormat;

public final class ImageExport
{
    public String imagePath;
    public String imageName;
    public String mimeType;
    public PictureFormat format;
    public int scaleX;
    public int scaleY;
    public int imageWidth;
    public int imageHeight;
    public HeaderFooter header;


    public ImageExport()
    {
        format = PictureFormat.JPEG;
        // Both scales default to 100 and the format to JPEG.
        scaleX = scaleY = 100;

        header = new HeaderFooter();
    }

    public final class HeaderFooter
    {
        public String leftText;
        public String centerText;
        public String rightText;

        public TextRun3 leftSection;
        public TextRun3 centerSection;
        public TextRun3 rightSection;

        public HeaderFooter()
        {
            leftText = "";
            centerText = "";
            rightText = "";
            leftSection = new TextRun3();
            centerSection = new TextRun3();
            rightSection = new TextRun3();
        }

        public final String toText()
        {
            // Joins the three texts with single spaces, so empty parts still leave their
            // separators; all empty gives two spaces.
            return leftText + " " + centerText + " " + rightText;
        }

        /**
         * Only the texts are cleared; the three `TextRun3` sections keep their contents.
         */
        public final void clear()
        {
            leftText = "";
            centerText = "";
            rightText = "";
        }
    }
}
