/*
 * Builds and reads field runs: text runs that also carry a field id and type taken from node
 * properties. createChildElement reuses the frame cached on the node. If that frame's text body is
 * dirty, it detaches the frame and calls insertField, which finds the enclosing text body frame
 * and appends a new FieldRun to its last line. readContent then reads the run and paragraph
 * properties and fills in the field text. Date and time fields get the current time formatted for
 * the run's language, and other fields copy the text stored in the document.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.Frame;
import unnamed.LayoutContext;
import unnamed.ShapeUtil;
import unnamed.ListStyleParser;
import unnamed.Node2;
import unnamed.OfficeXmlElement;
import unnamed.OoxmlPropertyTag;
import unnamed.PictureShape;
import unnamed.PackageContext;
import unnamed.TextRunStyle;
import unnamed.RunPropertiesReader;
import unnamed.ShapeGroup;
import unnamed.SubContainerShape;
import unnamed.TextBodyNode;
import unnamed.TextLineGroup;
import unnamed.TextNode;
import unnamed.TextRun;

public class FieldFormatter
  extends TextRunFormatter
{
  /**
   * Reads the id and type strings before locating the text body, then adds the new run to the last
   * child of the body's last child.
   */
  private void insertField(Node2 node)
  {
    String fieldId = (String) node.getProperty(OoxmlPropertyTag.PR_A2006_FLD_ID).getValue();
    String fieldType = (String) node.getProperty(OoxmlPropertyTag.PR_A2006_FLD_TYPE).getValue();
    FieldRun field = new FieldRun(node);
    field.fieldId = fieldId;
    field.fieldType = fieldType;
    if ((Class<?>) TextBodyNode.class == ShapeGroup.class || (Class<?>) TextBodyNode.class == TextLineGroup.class
        || (Class<?>) TextBodyNode.class == SubContainerShape.class || node == null) {
      throw new IllegalArgumentException();
    }
    // Walk up the nodes until one whose cached frame is the text body
    Node2 root = node.getRepository().getRoot();
    Frame bodyFrame;
    while (true) {
      bodyFrame = node.getTreeCache();
      if (bodyFrame != null && bodyFrame.getClass() == TextBodyNode.class) {
        break;
      }
      // If the root is reached without finding a text body frame, bodyFrame is null.
      if (node == root) {
        bodyFrame = null;
        break;
      }
      node = node.getStartNode();
    }
    Frame lastLine = ((TextBodyNode) bodyFrame).getChildren().getLast().getChildren().getLast();
    Frame lastItem = lastLine.getChildren().getLast();
    // A PictureShape at the end of the line stays last because the field is inserted ahead of it.
    if (lastItem.getClass() == PictureShape.class) {
      lastLine.getChildren().insertBefore(lastItem, field);
    } else {
      lastLine.getChildren().addLast(field);
    }
  }

  @Override
  public final LayoutContext createChildElement(PackageContext presentation, Node2 node)
  {
    Frame cached = node.getTreeCache();
    if (cached != null) {
      TextBodyNode body = (TextBodyNode) ShapeUtil.findAncestor(cached, TextBodyNode.class);
      assert body != null;
      // A clean body keeps the cached frame as it is. Only a dirty one forces the frame to be
      // removed and rebuilt.
      if (body.isDirty()) {
        cached.getParent().getChildren().remove(cached);
        node.setTreeCache((Frame) null);
        insertField(node);
      }
    } else {
      insertField(node);
    }
    return LayoutContext.create(presentation, node.getTreeCache(), null);
  }

  @Override
  public final void readContent(LayoutContext context)
  {
    TextRun run = (TextRun) context.frame;
    context.reader.moveNextNode();
    TextRunStyle props = RunPropertiesReader.readRunProperties(context);
    if (props == null) {
      props = new TextRunStyle();
    }
    // Run properties inherit from the text body three parents up, and an empty style stands in
    // when none were read.
    props.setBaseStyle(((TextBodyNode) run.getParent().getParent().getParent()).getTextBody());
    run.setRunProps(props);
    ListStyleParser.parseParagraphProperties(context, 1000);
    // The run's label serves as the language tag for date formatting.
    String language = props.getLabel();
    if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_T) {
      context.reader.moveNextNode();
      FieldRun field = (FieldRun) context.frame;
      // Text is filled in only for a positioned field, but the reader advances past the text node
      // either way.
      if (field.isPositioned()) {
        // A type such as "datetime1" takes its pattern from DateMessage, and language "en-US"
        // formats with Locale.US.
        if (field.fieldType != null && field.fieldType.startsWith("datetime")) {
          String dateFormat = DateMessage.getDateFormat(context, field.fieldType, language);
          Locale dateLocale = Locale.getDefault();
          if ("en-US".equals(language)) {
            // Picks the US locale for the SimpleDateFormat below. Other languages keep the
            // current default.
            dateLocale = Locale.US;
          }
          String text = new SimpleDateFormat(dateFormat, dateLocale).format(new Date());
          // One fixed substring of the formatted text is replaced by another before storing.
          if (text.contains("\u508d\u665a")) {
            text = text.replace("\u508d\u665a", "\u4e0b\u5348");
          }
          field.setText(text);
          // The run length always matches the stored text length.
          field.setLength(text.length());
        } else if (field.fieldType != null && field.fieldType.startsWith("slidenum")) {
          String text = ((TextNode) context.reader.getNode()).getText();
          field.setText(text);
          field.setLength(text.length());
        } else {
          TextNode textNode = (TextNode) context.reader.getNode();
          field.setText(textNode.getText());
          field.setLength(textNode.getText().length());
        }
      }
      context.reader.moveNextNode();
      context.reader.moveNextNode();
    }
    context.reader.moveNextNode();
  }

  /**
   * A TextRun that keeps the raw field id and type. The type prefix picks which branch readContent
   * uses to fill the text.
   */
  final class FieldRun
    extends TextRun
  {
    public String fieldId;
    public String fieldType;

    public FieldRun(Node2 node)
    {
      super(node);
    }
  }
}
