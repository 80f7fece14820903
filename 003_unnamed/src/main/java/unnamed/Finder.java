/*
 * Searches sheet cells for text and can rewrite what it finds. find walks a range cell by cell
 * from a start position and wraps around. replaceAll rewrites every matching cell of a range
 * inside one event batch, and replaceOne rewrites a single cell. All of them rely on searchCell,
 * which reads the text picked by the options mode, folds case and width when asked, and matches
 * through a regex from toRegex or by whole-cell equality. searchCell also stores an abbreviated
 * view of the hit in the match field, and find reads that field right after a hit to build its
 * Cell2.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Finder {
  private Sheet sheet;
  /**
   * Text shown for the latest hit. It is written by searchCell, read by find, and kept across
   * calls; a miss does not reset it.
   */
  private String match = "";


  public Finder(Sheet sheet) {
    this.sheet = sheet;
  }


  /**
   * Reports true for any '?' or '*', including one escaped with '~', so escaped text still takes
   * the wildcard path.
   */
  private static boolean hasWildcard(String text) {
    boolean result = false;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '?' || text.charAt(i) == '*') {
        result = true;
        break;
      }
    }
    return result;
  }


  /**
   * ^, $, + and . are escaped in both modes, and other characters are copied unchanged unless
   * wildcards is on. Example with wildcards: "a~*b?" becomes a\*b[\s\S], and "x*" becomes
   * x[\s\S]*.
   */
  private static String toRegex(String text, boolean wildcards) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '^') {
        sb.append("\\^");
      } else if (text.charAt(i) == '$') {
        sb.append("\\$");
      } else if (text.charAt(i) == '+') {
        sb.append("\\+");
      } else if (text.charAt(i) == '.') {
        sb.append("\\.");
      } else if (!wildcards) {
        sb.append(text.charAt(i));
      } else if (text.charAt(i) == '~'
          && i < text.length() - 1
          && (text.charAt(i + 1) == '*' || text.charAt(i + 1) == '?')) {
        sb.append('\\');
        sb.append(text.charAt(i + 1));
        i++;
      } else if (text.charAt(i) == '*') {
        // The star itself follows the class, giving [\s\S]*, which is any run of characters
        // including line breaks.
        sb.append("[\\s\\S]");
        sb.append(text.charAt(i));
      } else if (text.charAt(i) == '?') {
        // '?' stands for exactly one character of any kind.
        sb.append("[\\s\\S]");
      } else {
        sb.append(text.charAt(i));
      }
    }
    return sb.toString();
  }


  /**
   * Cuts text to a maxLen-character window around the hit at pos and adds "...". Text that fits is
   * returned whole, and maxLen 0 gives an empty string. The room not taken by find is split into
   * left and right; near the end of the text, right grows by the room missing after the hit.
   * Example: maxLen 10, find length 2, text length 30 give textLen 8, left 4, right 4. At pos 20,
   * extra is 8 and the window starts at 16. At pos 27, extra is 1, right becomes 7 and the window
   * starts at 20, ending on the last character.
   */
  private static String abbreviate(int maxLen, String text, int pos, String find) {
    String out = "";
    if (maxLen == 0) {
      out = "";
    } else if (text.length() <= maxLen) {
      out = text;
    } else {
      StringBuilder sb = new StringBuilder();
      int textLen = maxLen - find.length();
      // When find alone fills maxLen, its first maxLen characters are returned, without "...".
      if (textLen <= 0) {
        for (int i = 0; i < maxLen; i++) {
          sb.append(find.charAt(i));
        }
        out = sb.toString();
      } else {
        int left = textLen / 2;
        int right = textLen - left;
        if (right <= pos) {
          int extra = text.length() - pos - find.length();
          if (left > extra) {
            right = right + (left - extra);
          }
        }
        // right now becomes the window start; a hit closer to the start than right starts the
        // window at 0.
        if (right < pos) {
          right = pos - right;
        } else {
          right = 0;
        }
        for (int i = 0; i < maxLen; i++) {
          sb.append(text.charAt(right + i));
        }
        sb.append("...");
        out = sb.toString();
      }
    }
    return out;
  }


  /**
   * Search only, with no replacement text, but a hit still updates match.
   */
  private boolean findInCell(FormulaOptions options, int row, int col, boolean wildcards) {
    return searchCell(options, row, col, wildcards, false, null, null);
  }


  // Returns whether the cell matches; when replacing, the new cell text is written to replaceText.
  private boolean searchCell(
      FormulaOptions opt,
      int row,
      int col,
      boolean wildcards,
      boolean replace,
      String replaceWith,
      StringBuilder replaceText) {
    // searchResult stays true unless a miss lowers it; result is what is returned, and a cell with
    // empty text returns false.
    boolean searchResult = true;
    boolean result = false;
    // Cells that fail the CellBuffers row or column check never match.
    if (CellBuffers.isValidX(row) && CellBuffers.isValidY(col)) {
      String text = "";
      switch (opt.mode) {
        case COMMENTS:
          // In COMMENTS mode the comment is read only when isCellCalculated reports true;
          // otherwise the text stays empty and the cell does not match.
          if (sheet.isCellCalculated(row, col)) {
            text = sheet.getCommentText(row, col);
          }
          break;

        case FORMULAS:
          text = sheet.getCellRenderedText(row, col);
          break;

        case VALUES:
          // An unlimited width keeps the displayed value from being shortened before matching.
          text = sheet.formatCellForDisplay(row, col, Integer.MAX_VALUE).text;
          break;

        default:
          break;
      }
      if (text != null && !text.isEmpty()) {
        String findText = opt.formulaText;
        String cellText = text;
        // showValues off upper-cases both sides for a case-insensitive match; showComments off
        // likewise folds both sides to half width.
        if (!opt.showValues) {
          cellText = text.toUpperCase();
          findText = opt.formulaText.toUpperCase();
        }
        if (!opt.showComments) {
          cellText = NameUtil.toHalfWidth(cellText);
          findText = NameUtil.toHalfWidth(findText);
        }
        if (wildcards) {
          String regex = toRegex(findText, true);
          if (!opt.showFormulas) {
            // With showFormulas off, the pattern is padded with [\s\S]* on both sides.
            regex = "[\\s\\S]*" + regex + "[\\s\\S]*";
          }
          Pattern p = Pattern.compile(regex);
          Matcher m = p.matcher(cellText);
          int copyPos = 0;
          // While replacing, each hit copies the text since the previous hit plus replaceWith,
          // then searches on; the first miss sets searchResult to whether any replacement
          // happened. Without replacing, the first hit leaves the loop with searchResult still
          // true, and a first miss makes it false.
          while (true) {
            if (m.find()) {
              match = abbreviate(opt.maxLength, text, m.start(), opt.formulaText);
              // A hit starting at the very end can only be an empty match, so it adds no further
              // replaceWith after the tail.
              if (replace && m.start() < cellText.length()) {
                replaceText.append(text.substring(copyPos, m.start()));
                replaceText.append(replaceWith);
                copyPos = m.end();
                result = true;
                continue;
              }
            } else {
              searchResult = result;
            }
            if (searchResult && replace) {
              // The original text after the last hit completes the new cell text.
              replaceText.append(text.substring(copyPos));
            }
            break;
          }
        } else {
          String regex = toRegex(findText, true);
          if (!opt.showFormulas) {
            boolean found = false;
            int copyPos = 0;
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(cellText);
            // Without replacing, the loop stops at the first hit.
            while (m.find()) {
              found = true;
              if (replace && m.start() < cellText.length()) {
                replaceText.append(text.substring(copyPos, m.start()));
                replaceText.append(replaceWith);
                copyPos = m.end();
              } else {
                break;
              }
            }
            if (found && replace) {
              replaceText.append(text.substring(copyPos));
            }
            // A plain indexOf of the folded find text sets match. When indexOf finds it,
            // searchResult keeps its initial true; otherwise it falls back to whether the regex
            // found anything.
            int pos = cellText.indexOf(findText);
            if (pos != -1) {
              match = abbreviate(opt.maxLength, text, pos, opt.formulaText);
            } else {
              searchResult = found;
            }
          } else {
            // With showFormulas on, the whole cell must equal the find text, and replacing swaps the
            // whole cell.
            searchResult = cellText.equals(findText);
            if (searchResult) {
              match = text;
            }
            if (searchResult && replace) {
              replaceText.append(replaceWith);
            }
          }
        }
        result = searchResult;
      }
    }
    return result;
  }


  /**
   * A one-cell range, or one that exactly covers a merged area, is widened to the current
   * selection. A start position outside the range then moves to just before the range's first cell
   * in scan order. For example, a range starting at (4,2) scanned row by row sets the start to
   * (4,1), so a forward scan that begins after it starts at (4,2). Both range and options are
   * changed, and the method always returns true.
   */
  private boolean adjustRange(FormulaOptions options, CellRange3 range) {
    if (range.isSingleCell() || sheet.isExactMergedArea(range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getLastColumn())) {
      CellRange4 selection = sheet.getSelectionCopy();
      range.setFirstColumn(selection.topLeft.column);
      range.setFirstRow(selection.topLeft.row);
      range.setLastColumn(selection.bottomRight.column);
      range.setLastRow(selection.bottomRight.row);
    }
    if (!range.containsRow(options.firstRow) || !range.containsColumn(options.firstColumn)) {
      if (options.enabled) {
        options.firstRow = range.getFirstRow();
        options.firstColumn = range.getFirstColumn() - 1;
      } else {
        options.firstRow = range.getFirstRow() - 1;
        options.firstColumn = range.getFirstColumn();
      }
    }
    return true;
  }


  // Returns the number of cells changed.
  public final int replaceAll(FormulaOptions formulaOptions, CellRange3 range, String replaceWith) {
    int count = 0;
    // Working on a copy keeps adjustRange from changing the caller's range.
    CellRange3 cellRange = new CellRange3(range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getLastColumn());
    adjustRange(formulaOptions, cellRange);
    // The whole adjusted area must be editable, or ImportException is thrown before any cell
    // changes.
    if (!Access.isRangeEditable(sheet, RangeSelectionUtil.toArea(cellRange))) {
      throw new ImportException();
    }
    boolean wildcards = hasWildcard(formulaOptions.formulaText);
    // endBatch in finally closes the batch even when setCellText throws partway, and cells already
    // rewritten stay rewritten.
    sheet.getEventBus().beginBatch();
    try {
      Sheet.CellIterator i = sheet.iterateCells(RangeSelectionUtil.toArea(cellRange));
      while (i.hasNext()) {
        i.advance();
        // A fresh builder for each cell, because searchCell only appends to it.
        StringBuilder replaceText = new StringBuilder();
        if (searchCell(formulaOptions, i.getRow(), i.getColumn(), wildcards, true, replaceWith, replaceText)) {
          count++;
          sheet.setCellText(i.getRow(), i.getColumn(), replaceText.toString());
        }
      }
    } finally {
      sheet.getEventBus().endBatch();
    }
    return count;
  }


  /**
   * Searches one cell in FORMULAS mode; the three show flags fold case and width and choose
   * substring or whole-cell matching as in searchCell. A CircularReferenceException from
   * setCellText is caught, and the method still returns true.
   */
  public final boolean replaceOne(int row, int col, String find, String replace, boolean showValues, boolean showFormulas, boolean showComments) {
    if (!Access.isCellEditable(sheet, row, col)) {
      throw new ImportException();
    }
    boolean wildcards = hasWildcard(find);
    boolean result = true;
    FormulaOptions opt = new FormulaOptions();
    opt.showComments = showComments;
    opt.showValues = showValues;
    opt.firstRow = row;
    opt.firstColumn = col;
    opt.mode = FormulaOptions.Mode.FORMULAS;
    opt.formulaText = find;
    opt.showFormulas = showFormulas;
    StringBuilder replaceText = new StringBuilder();
    if (searchCell(opt, opt.firstRow, opt.firstColumn, wildcards, true, replace, replaceText)) {
      try {
        sheet.setCellText(opt.firstRow, opt.firstColumn, replaceText.toString());
      } catch (FormulaCalculator.CircularReferenceException unused) {
      }
    } else {
      result = false;
    }
    return result;
  }


  /**
   * Scans from the cell after firstRow/firstColumn to the end of the range, then wraps from the
   * range start to just before it, and finally checks the start cell itself. autoFit scans
   * forward, otherwise backward. enabled scans row by row, otherwise column by column. The first
   * Cell2 argument is true when the hit came after wrapping. Returns null if nothing is
   * found.
   */
  public final Cell2 find(FormulaOptions options, CellRange3 r) {
    // The copy protects r, but adjustRange may still move options.firstRow and firstColumn, and
    // those changes last after the call.
    CellRange3 range = new CellRange3(r.getFirstRow(), r.getLastRow(), r.getFirstColumn(), r.getLastColumn());
    adjustRange(options, range);
    boolean wildcards = hasWildcard(options.formulaText);
    Cell2 result = null;
    Position resultPos = null;

    // Example, forward row by row over rows 1-3, cols 1-3 from (2,2): the first pass visits (2,3)
    // and then row 3; the wrap pass visits row 1 and then (2,1); (2,2) is tried last.
    if (options.autoFit) {
      if (options.enabled) {
        int startCol = 0;
        loop: for (int row = options.firstRow; row <= range.getLastRow(); row++) {
          if (row == options.firstRow) {
            startCol = options.firstColumn + 1;
          } else {
            startCol = range.getFirstColumn();
          }
          for (int col = startCol; col <= range.getLastColumn(); col++) {
            // locked is checked at every cell of each pass and ends that pass at once.
            if (options.locked) {
              break loop;
            }
            if (findInCell(options, row, col, wildcards)) {
              // A hit in a cell that is not visible and writable is passed over, and the scan goes
              // on.
              if (Access.isCellVisibleWritable(sheet, row, col)) {
                resultPos = new Position(row, col);
                break loop;
              }
            }
          }
        }
      } else {
        int startRow = range.getFirstRow();
        loop: for (int col = options.firstColumn; col <= range.getLastColumn(); col++) {
          if (col == options.firstColumn) {
            startRow = options.firstRow + 1;
          } else {
            startRow = range.getFirstRow();
          }
          for (int row = startRow; row <= range.getLastRow(); row++) {
            if (options.locked) {
              break loop;
            }
            if (findInCell(options, row, col, wildcards)) {
              if (Access.isCellVisibleWritable(sheet, row, col)) {
                resultPos = new Position(row, col);
                break loop;
              }
            }
          }
        }
      }
      if (resultPos != null) {
        // match still holds the text from the findInCell call that produced this hit, because no
        // search has run since.
        result = new Cell2(false, resultPos.row, resultPos.column, match);
      } else {
        if (options.enabled) {
          int endCol = range.getFirstColumn();
          loop: for (int row = range.getFirstRow(); row <= options.firstRow; row++) {
            if (row == options.firstRow) {
              endCol = options.firstColumn - 1;
            } else {
              endCol = range.getLastColumn();
            }
            for (int col = range.getFirstColumn(); col <= endCol; col++) {
              if (options.locked) {
                break loop;
              }
              if (findInCell(options, row, col, wildcards)) {
                if (Access.isCellVisibleWritable(sheet, row, col)) {
                  resultPos = new Position(row, col);
                  break loop;
                }
              }
            }
          }
        } else {
          int endRow = range.getFirstRow();
          loop: for (int col = range.getFirstColumn(); col <= options.firstColumn; col++) {
            if (col == options.firstColumn) {
              endRow = options.firstRow - 1;
            } else {
              endRow = range.getLastRow();
            }
            for (int row = range.getFirstRow(); row <= endRow; row++) {
              if (options.locked) {
                break loop;
              }
              if (findInCell(options, row, col, wildcards)) {
                if (Access.isCellVisibleWritable(sheet, row, col)) {
                  resultPos = new Position(row, col);
                  break loop;
                }
              }
            }
          }
        }
        if (resultPos != null) {
          result = new Cell2(true, resultPos.row, resultPos.column, match);
        } else {
          // The start cell comes last, so a hit there is reported only when no other cell matches,
          // and it is marked as wrapped.
          if (findInCell(options, options.firstRow, options.firstColumn, wildcards)) {
            if (Access.isCellVisibleWritable(sheet, options.firstRow, options.firstColumn)) {
              result = new Cell2(true, options.firstRow, options.firstColumn, match);
            }
          }
        }
      }
    } else {
      // Example, backward row by row from (2,2) over rows 1-3, cols 1-3: first (2,1), then row 1
      // right to left; the wrap pass visits row 3 right to left, then (2,3); (2,2) is tried last.
      if (options.enabled) {
        int startCol = 0;
        loop: for (int row = options.firstRow; row >= range.getFirstRow(); row--) {
          if (row == options.firstRow) {
            startCol = options.firstColumn - 1;
          } else {
            startCol = range.getLastColumn();
          }
          for (int col = startCol; col >= range.getFirstColumn(); col--) {
            if (options.locked) {
              break loop;
            }
            if (findInCell(options, row, col, wildcards)) {
              if (Access.isCellVisibleWritable(sheet, row, col)) {
                resultPos = new Position(row, col);
                break loop;
              }
            }
          }
        }
      } else {
        int startRow = 0;
        loop: for (int col = options.firstColumn; col >= range.getFirstColumn(); col--) {
          if (col == options.firstColumn) {
            startRow = options.firstRow - 1;
          } else {
            startRow = range.getLastRow();
          }
          for (int row = startRow; row >= range.getFirstRow(); row--) {
            if (options.locked) {
              break loop;
            }
            if (findInCell(options, row, col, wildcards)) {
              if (Access.isCellVisibleWritable(sheet, row, col)) {
                resultPos = new Position(row, col);
                break loop;
              }
            }
          }
        }
      }
      if (resultPos != null) {
        result = new Cell2(false, resultPos.row, resultPos.column, match);
      } else {
        if (options.enabled) {
          int startCol = 0;
          loop: for (int row = range.getLastRow(); row >= options.firstRow; row--) {
            if (row == options.firstRow) {
              startCol = options.firstColumn + 1;
            } else {
              startCol = range.getFirstColumn();
            }
            for (int col = range.getLastColumn(); col >= startCol; col--) {
              if (options.locked) {
                break loop;
              }
              if (findInCell(options, row, col, wildcards)) {
                if (Access.isCellVisibleWritable(sheet, row, col)) {
                  resultPos = new Position(row, col);
                  break loop;
                }
              }
            }
          }
        } else {
          int startRow = range.getFirstRow();
          loop: for (int col = range.getLastColumn(); col >= options.firstColumn; col--) {
            if (col == options.firstColumn) {
              startRow = options.firstRow + 1;
            } else {
              startRow = range.getFirstRow();
            }
            for (int row = range.getLastRow(); row >= startRow; row--) {
              if (options.locked) {
                break loop;
              }
              if (findInCell(options, row, col, wildcards)) {
                if (Access.isCellVisibleWritable(sheet, row, col)) {
                  resultPos = new Position(row, col);
                  break loop;
                }
              }
            }
          }
        }
        if (resultPos != null) {
          result = new Cell2(true, resultPos.row, resultPos.column, match);
        } else {
          if (findInCell(options, options.firstRow, options.firstColumn, wildcards)) {
            if (Access.isCellVisibleWritable(sheet, options.firstRow, options.firstColumn)) {
              result = new Cell2(true, options.firstRow, options.firstColumn, match);
            }
          }
        }
      }
    }
    return result;
  }
}
