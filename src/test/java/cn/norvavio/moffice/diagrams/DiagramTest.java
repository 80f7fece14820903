package cn.norvavio.moffice.diagrams;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PropertyMap;

/** A SmartArt diagram is drawn from its data, colours and drawing parts, with the drawing's text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiagramTest {
    private static final String NS = "xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:dsp=\"http://schemas.microsoft.com/office/drawing/2008/diagram\"";

    private static File write(File dir, String name, String xml) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + xml).getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void drawsTheDiagramsText() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File data = write(dir, "data1.xml", "<dgm:dataModel " + NS + "><dgm:ptLst><dgm:pt modelId=\"{1}\" type=\"doc\"><dgm:prSet/><dgm:spPr/><dgm:t><a:bodyPr/><a:p><a:r><a:t>Step</a:t></a:r></a:p></dgm:t></dgm:pt></dgm:ptLst><dgm:cxnLst/><dgm:bg/><dgm:whole/>"
                + "<dgm:extLst><a:ext uri=\"http://schemas.microsoft.com/office/drawing/2008/diagram\"><dsp:dataModelExt relId=\"rId6\" minVer=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\"/></a:ext></dgm:extLst></dgm:dataModel>");
        File colors = write(dir, "colors1.xml", "<dgm:colorsDef " + NS + " uniqueId=\"c\"><dgm:title val=\"\"/><dgm:desc val=\"\"/><dgm:catLst/><dgm:styleLbl name=\"node0\"><dgm:fillClrLst meth=\"repeat\"><a:schemeClr val=\"accent1\"/></dgm:fillClrLst><dgm:linClrLst meth=\"repeat\"><a:schemeClr val=\"lt1\"/></dgm:linClrLst><dgm:effectClrLst/><dgm:txLinClrLst/><dgm:txFillClrLst meth=\"repeat\"><a:schemeClr val=\"lt1\"/></dgm:txFillClrLst><dgm:txEffectClrLst/></dgm:styleLbl></dgm:colorsDef>");
        File layout = write(dir, "layout1.xml", "<dgm:layoutDef " + NS + " uniqueId=\"l\"/>");
        File style = write(dir, "quickStyle1.xml", "<dgm:styleDef " + NS + " uniqueId=\"s\"/>");
        File drawing = write(dir, "drawing1.xml", "<dsp:drawing " + NS + "><dsp:spTree><dsp:nvGrpSpPr><dsp:cNvPr id=\"0\" name=\"\"/><dsp:cNvGrpSpPr/></dsp:nvGrpSpPr><dsp:grpSpPr/>"
                + "<dsp:sp modelId=\"{2}\"><dsp:nvSpPr><dsp:cNvPr id=\"0\" name=\"\"/><dsp:cNvSpPr/></dsp:nvSpPr><dsp:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"1828800\" cy=\"914400\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom><a:solidFill><a:srgbClr val=\"1F497D\"/></a:solidFill></dsp:spPr>"
                + "<dsp:style><a:lnRef idx=\"2\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:lnRef><a:fillRef idx=\"1\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:fillRef><a:effectRef idx=\"0\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:effectRef><a:fontRef idx=\"minor\"><a:schemeClr val=\"lt1\"/></a:fontRef></dsp:style>"
                + "<dsp:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\" sz=\"1800\"/><a:t>Step</a:t></a:r></a:p></dsp:txBody><dsp:txXfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"1828800\" cy=\"914400\"/></dsp:txXfrm></dsp:sp></dsp:spTree></dsp:drawing>");
        Diagram diagram = new Diagram(colors.getPath(), data.getPath(), layout.getPath(), style.getPath());
        PropertyMap map = new PropertyMap();
        HashMap<String, String> drawings = new HashMap<String, String>();
        drawings.put("rId6", drawing.getPath());
        map.putAll(drawings);
        Bitmap bitmap = diagram.renderBitmap(144, 72, map);
        int ink = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                ink += Color.alpha(c) > 0x80 && Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
            }
        }
        assertTrue("text pixels " + ink, ink > 100);
        // the picture is kept as a PNG beside the document's other temporary files
        assertTrue(new File(diagram.renderText(null, 144, 72, map)).exists());
    }
}
