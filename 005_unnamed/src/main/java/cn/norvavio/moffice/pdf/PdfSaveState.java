/*
 * Holds a reading position in a PDF, made of page number, zoom scale and x and y offsets, and
 * carries it either through an Android Parcel or through a small XML file. saveToFile writes one
 * pdfsavestate element with four attributes, and loadFromFile accepts only a file containing that
 * same element and all four attributes. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package cn.norvavio.moffice.pdf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.dom4j.Element;
import org.xmlpull.v1.XmlSerializer;

import unnamed.XmlFileReader;

public class PdfSaveState
    implements Parcelable
{

    public PdfSaveState(int pageNum, float scale, float offsetX, float offsetY)
    {
        this.pageNum = pageNum;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int page number, then
     * scale, offsetX and offsetY.
     */
    private PdfSaveState(Parcel parcel)
    {
        pageNum = parcel.readInt();
        scale = parcel.readFloat();
        offsetX = parcel.readFloat();
        offsetY = parcel.readFloat();
    }


    /**
     * Returns null when the file does not exist, cannot be parsed, has a root other than
     * pdfsavestate or lacks any of the four attributes; only a complete set builds a state. A
     * present but non-numeric value makes Integer.valueOf or Float.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    public static PdfSaveState loadFromFile(String path)
    {
        PdfSaveState state = null;
        File file = new File(path);
        if (file.exists())
        {
            XmlFileReader reader = new XmlFileReader();
            org.dom4j.Document document;
            try
            {
                // Parse errors are printed and turned into a null document, which leads to a null
                // result.
                document = reader.read(file);
            }
            catch (org.dom4j.DocumentException exception)
            {
                exception.printStackTrace();
                document = null;
            }
            if (document != null)
            {
                Element root = document.getRootElement();
                if (root != null && "pdfsavestate".equals(root.getName()))
                {
                    org.dom4j.Attribute pageNumAttr = root.attribute("pagenum");
                    if (pageNumAttr != null)
                    {
                        int pageNum = Integer.valueOf(pageNumAttr.getStringValue());
                        org.dom4j.Attribute scaleAttr = root.attribute("scale");
                        if (scaleAttr != null)
                        {
                            float scale = Float.valueOf(scaleAttr.getStringValue());
                            org.dom4j.Attribute offsetXAttr = root.attribute("offsetx");
                            if (offsetXAttr != null)
                            {
                                float offsetX = Float.valueOf(offsetXAttr.getStringValue());
                                org.dom4j.Attribute offsetYAttr = root.attribute("offsety");
                                if (offsetYAttr != null)
                                {
                                    float offsetY = Float.valueOf(offsetYAttr.getStringValue());
                                    state = new PdfSaveState(pageNum, scale, offsetX, offsetY);
                                }
                            }
                        }
                    }
                }
            }
        }
        return state;
    }

    /**
     * Writes the state as a single pdfsavestate element with pagenum, scale, offsetx and offsety
     * attributes in UTF-8, replacing any existing file; a null state writes nothing. Floats are
     * written with String.valueOf, the form Float.valueOf parses back. IOExceptions are printed
     * and swallowed, so the caller cannot tell whether the write succeeded.
     */
    public static void saveToFile(PdfSaveState state, String path)
    {
        if (state != null)
        {
            FileOutputStream stream = null;
            try
            {
                stream = new FileOutputStream(path);
                XmlSerializer xmlserializer = Xml.newSerializer();
                xmlserializer.setOutput(stream, "UTF-8");
                // A null encoding here means the UTF-8 given to setOutput is used, and the header
                // declares the document standalone.
                xmlserializer.startDocument(null, Boolean.TRUE);
                xmlserializer.startTag(null, "pdfsavestate");
                xmlserializer.attribute(null, "pagenum", String.valueOf(state.pageNum));
                xmlserializer.attribute(null, "scale", String.valueOf(state.scale));
                xmlserializer.attribute(null, "offsetx", String.valueOf(state.offsetX));
                xmlserializer.attribute(null, "offsety", String.valueOf(state.offsetY));
                xmlserializer.endTag(null, "pdfsavestate");
                xmlserializer.endDocument();
                stream.flush();
                // The finally block closes the stream again on every path, which also covers a
                // failure before this line.
                stream.close();
            }
            catch (IOException exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int describeContents()
    {
        // Zero because the parcel carries only primitive values and no file descriptors.
        return 0;
    }

    @Override
    public String toString()
    {
        return " pagenum:" + String.valueOf(pageNum) + " scale:" + String.valueOf(scale) + " offsetx:" + String.valueOf(offsetX) + " offsety:" + String.valueOf(offsetY);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(pageNum);
        parcel.writeFloat(scale);
        parcel.writeFloat(offsetX);
        parcel.writeFloat(offsetY);
    }

    static final String TAG = PdfSaveState.class.getSimpleName();
    /**
     * Used by Parcelable to rebuild instances through the private Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<PdfSaveState> CREATOR = new Parcelable.Creator<PdfSaveState>() {

        @Override
        public final PdfSaveState createFromParcel(Parcel parcel)
        {
            return new PdfSaveState(parcel);
        }

        @Override
        public final PdfSaveState[] newArray(int size)
        {
            return new PdfSaveState[size];
        }

    };
    /**
     * Public and mutable; saveToFile, writeToParcel and toString read these fields directly.
     */
    public int pageNum;
    public float scale;
    public float offsetX;
    public float offsetY;

}
