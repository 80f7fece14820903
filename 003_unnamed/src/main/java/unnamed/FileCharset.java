/*
 * Guesses a text file's charset with juniversalchardet's UniversalDetector, feeding it chunks of
 * 4096 bytes and stopping early once the detector is done. GBK is returned for a missing file,
 * when nothing is detected, and in the branches listed after that check.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * 获取文本文件中的字符集
 */
public final class FileCharset
{
    /** 获取文件中的字符集 */
    public static String detect(File file) throws IOException
    {
        String cs = "GBK";
        if (file.exists())
        {
            BufferedInputStream fis = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[4096];
            UniversalDetector detector = new UniversalDetector(null);

            int nread, detectTotal = 0;
            // detectTotal caps the input at 64 chunks, about 256 KiB.
            while ((nread = fis.read(buf)) > 0 && !detector.isDone() && detectTotal++ < 64)
            {
                detector.handleData(buf, 0, nread);
            }
            detector.dataEnd();
            fis.close();

            cs = detector.getDetectedCharset();
            if (cs == null)
            {
                cs = "GBK";
            }
            else if (cs == "WINDOWS-1252")
            {
                cs = "GBK";
            }
            else if (cs == "GB18030")
            {
                cs = "GBK";
            }
            else if (cs == "IBM866" || cs == "KOI8-R" || cs == "IBM855" || cs == "ISO-8859-5")
            {
                cs = "GBK";
            }
        }
        return cs;
    }
}
