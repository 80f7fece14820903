/*
 * Names the kinds of parsed diagram parts; DiagramRenderer keeps one tree for each.
 */
package cn.norvavio.moffice.diagrams;

public enum PartType
{
  Data, Drawing, Layout, Colors, QuickStyle, Theme
}
