/*
 * Turns header and footer strings into three text sections with their font settings.
 * parseHeaderFooter splits the string at the &L, &C and &R codes, expands field codes such as &P,
 * &D or &T, and keeps font codes intact. It then runs parseHeaderFooterCodes on each section,
 * which strips the &"name" and &size codes into that section's TextRun3. Both methods use the one
 * static sharedBuffer, so the second pass may only start once the first has stored all its text.
 */
package unnamed;

import java.text.SimpleDateFormat;

/**
 * Parses the format codes of header and footer strings.
 */
public final class FormatCodeParser {
	private static StringBuffer sharedBuffer = new StringBuffer();
	/**
	 * Created on the first &D or &T and given a new pattern on each later one.
	 */
	private static SimpleDateFormat dateFormat = null;

	/**
	 * Removes the font codes from one header/footer section, storing the font name and size in
	 * the given text run, and returns the remaining text.
	 */
	private static String parseHeaderFooterCodes(String formatString, TextRun3 textLine) {
		String result = formatString;
		// A null, empty or &-free section comes back unchanged and leaves the font settings alone.
		if (formatString != null && formatString.length() != 0 && formatString.indexOf('&') != -1) {
			sharedBuffer.setLength(0);
			StringBuffer tempBuffer = new StringBuffer();

			int length = formatString.length();
			for (int i = 0; i < length; ++i) {
				char currentChar = formatString.charAt(i);
				// An & as the last character is kept as plain text.
				if (currentChar != '&' || i >= length - 1) {
					sharedBuffer.append(currentChar);
				} else {
					currentChar = formatString.charAt(++i);
					// &"name" takes everything up to the next quote as the font name; i stops on
					// the closing quote, which the outer ++i then skips, and without a closing
					// quote the rest of the string becomes the name.
					if ('"' == currentChar) {
						tempBuffer.setLength(0);
						for (++i; i < length; ++i) {
							currentChar = formatString.charAt(i);
							if (currentChar == '"') {
								break;
							} else {
								tempBuffer.append(currentChar);
							}
						}
						textLine.fontName = tempBuffer.toString();
					} else if (Character.isDigit(currentChar)) {
						// For "&14Hi", i advances while the next character is a digit and stops on
						// '4', so fontSize becomes 14 and scanning resumes at 'H'.
						tempBuffer.setLength(0);
						tempBuffer.append(currentChar);
						for (; i < length - 1; ++i) {
							currentChar = formatString.charAt(i + 1);
							if (Character.isDigit(currentChar)) {
								tempBuffer.append(currentChar);
							} else {
								break;
							}
						}
						String sizeString = tempBuffer.toString();
						textLine.fontSize = Integer.valueOf(sizeString).intValue();
					} else {
						// Any other code keeps only the character after the &.
						sharedBuffer.append(currentChar);
					}
				}
			}
			result = sharedBuffer.toString();
		}
		return result;
	}

	/**
	 * Splits a header/footer string into its left, center and right sections and expands its
	 * field codes. Returns whether any section has text.
	 */
	public static boolean parseHeaderFooter(String formatCodes, ImageExport exporter) {
		boolean hasContent = true;

		// The header is cleared first, so a null or empty string leaves all sections cleared and
		// returns false.
		exporter.header.clear();

		int length = (formatCodes != null) ? formatCodes.length() : 0;
		if (length == 0) {
			hasContent = false;
		} else {
			FormatCodeParser.sharedBuffer.setLength(0);
			boolean hasRight = false;
			boolean hasCenter = false;
			boolean hasLeft = false;

			for (int i = 0; i < length; ++i) {
				char keyChar = formatCodes.charAt(i);
				if (keyChar != '&' || i >= length - 1) {
					FormatCodeParser.sharedBuffer.append(keyChar);
					continue;
				}
				keyChar = formatCodes.charAt(i + 1);
				// Text gathered so far is stored when a section code arrives. For "&LPage
				// &P&RTotal", &L only sets hasLeft, "Page " and the imageWidth value collect, &R
				// stores them as leftText because no &C came, and "Total" becomes rightText at the
				// end.
				if (keyChar == 'C') {
					exporter.header.leftText = FormatCodeParser.sharedBuffer.toString();
					FormatCodeParser.sharedBuffer.setLength(0);
					hasCenter = true;
				} else if (keyChar == 'R') {
					if (hasLeft && !hasCenter) {
						exporter.header.leftText = FormatCodeParser.sharedBuffer.toString();
					} else {
						exporter.header.centerText = FormatCodeParser.sharedBuffer.toString();
					}
					FormatCodeParser.sharedBuffer.setLength(0);
					hasRight = true;
				} else if (keyChar == 'L') {
					hasLeft = true;
				} else {
					StringBuffer targetBuffer = FormatCodeParser.sharedBuffer;
					String key = null;
					switch (keyChar) {
					case '"':
						// &" and, in the default case, & followed by one digit are written back as
						// codes so the second pass can read the font name and size; later digits
						// are copied as plain text, so "&12" survives whole.
						key = "&\"";
						break;

					case 'A':
						key = exporter.imagePath;
						break;

					case 'B':
						key = " ";
						break;

					case 'D':
					case 'T':
						String formatString = (keyChar == 'D') ? "yyyy/M/d" : "h:m:s";
						if (FormatCodeParser.dateFormat == null)
							FormatCodeParser.dateFormat = new SimpleDateFormat(formatString);
						else {
							FormatCodeParser.dateFormat.applyPattern(formatString);
						}

						// Date and time come from the current clock through the one shared
						// SimpleDateFormat.
						key = FormatCodeParser.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
						break;

					case 'F':
						key = exporter.mimeType;
						break;

					case 'G':
						key = "";
						break;

					case 'N':
						key = (exporter.imageHeight > 0) ? String.valueOf(exporter.imageHeight) : "?";
						break;

					case 'P':
						key = String.valueOf(exporter.imageWidth);
						break;

					case 'Z':
						key = exporter.imageName;
						break;

					// A letter with no case here expands to nothing.
					default:
						key = (Character.isDigit(keyChar)) ? "&" + keyChar : "";
					}

					targetBuffer.append(key);
				}
				// Skips the code character just read.
				++i;
			}

			// Leftover text goes to the right if &R appeared, else to the left if only &L
			// appeared, else to the center.
			if (hasRight)
				exporter.header.rightText = FormatCodeParser.sharedBuffer.toString();
			else if (hasLeft && !hasCenter)
				exporter.header.leftText = FormatCodeParser.sharedBuffer.toString();
			else if (!hasLeft || hasLeft && hasCenter) {
				exporter.header.centerText = FormatCodeParser.sharedBuffer.toString();
			}

			ImageExport.HeaderFooter header = exporter.header;
			// Runs only after the leftover text is stored, because parseHeaderFooterCodes resets
			// sharedBuffer.
			header.leftText = parseHeaderFooterCodes(header.leftText, header.leftSection);
			header.centerText = parseHeaderFooterCodes(header.centerText, header.centerSection);
			header.rightText = parseHeaderFooterCodes(header.rightText, header.rightSection);

			hasContent = (header.leftText != null) && (header.leftText.length() != 0)
					|| (header.centerText != null) && (header.centerText.length() != 0)
					|| (header.rightText != null) && (header.rightText.length() != 0);
		}
		return hasContent;
	}
}
