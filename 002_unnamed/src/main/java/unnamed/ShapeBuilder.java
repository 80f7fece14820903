/*
 * Builds a VectorNode from a shape's path geometry and stores it as the animation of the paragraph
 * properties. initialize keeps the geometry and runs the superclass styling. It then fills a new
 * or copied node with path commands and operand values, subclass custom data, point indices and
 * formula tags, in that order, and stores the node back. Path and formula operands are encoded to
 * ints by convertOperand. finishShape sets the depth from the geometry angle when the properties
 * hold no data.
 */
package unnamed;

abstract class ShapeBuilder extends AbstractFillConverter {

	private PathGeometry geometry = null;
	
	protected ShapeBuilder() {}

	private static int convertOperand(Operand op) {
		int result = 0;
		switch (op.kind) {
		// Operands of kind '\0' pass through as their raw value; a kind other than the three cased
		// here yields 0.
		case '\0':
			result = op.value;
			break;
		
		case '#':
			if (op.value >= 0)
				result = op.value;
			result = (Integer.MIN_VALUE + 127) + op.value;
			break;
			
		case '@':
			if (op.value >= 0)
				result = op.value;
			result = Integer.MIN_VALUE + op.value;
		}
		
		return result;
	}
	
	private void applyFormulas(VectorNode data) {
		String[] strForms = geometry.getTags();
		if (strForms != null) {
			int len = strForms.length;
			// A null or empty formula array leaves the node's element tags untouched.
			if (len > 0) {
				ElementTag[] tags = new ElementTag[len];
				for (int i = 0; i < len; i++) {
					ElementTag t = new ElementTag();
					tags[i] = t;
					Equation eq = Equation.parse(strForms[i]);
					FormulaOp op = eq.operation;
					// A formula without an operation leaves the tag's name at its default. An
					// operation missing from the switch gets -1, and PROD and PRODUCT share code
					// 0.
					if (op != null) {
						int name = -1;
						switch (op) {
						case ABS: name = 4; break;
						case ATAN2: name = 5; break;
						case COS: name = 7; break;
						case COSATAN2: name = 6; break;
						case ELLIPSE: name = 18; break;
						case IF: name = 3; break;
						case MAX: name = 8; break;
						case MID: name = 2; break;
						case MIN: name = 9; break;
						case MOD: name = 10; break;
						case PROD: case PRODUCT: name = 0; break;
						case SIN: name = 13; break;
						case SINATAN2: name = 12; break;
						case SQRT: name = 14; break;
						case SUM: name = 1; break;
						case SUMANGLE: name = 17; break;
						case TAN: name = 15; break;
						case VAL: name = 16; break;
						}
						
						tags[i].name = name;
					}
					
					Object[] eqInfo = eq.operands;
					int limit = eqInfo.length;
					tags[i].values =  new int[limit];
					for (int j = 0; j < limit; j++) {
						Object obj = eqInfo[j];
						int result = 0;
						// Null operands and objects that are neither an Operand nor a
						// ShapeVariable encode as 0.
						if (obj != null) {
							if (obj instanceof Operand)
								result = convertOperand((Operand) obj);
							
							else if (obj instanceof ShapeVariable) {
								ShapeVariable var = (ShapeVariable) obj;
								int argv = -1;
								switch (var) {
								case HAS_FILL: argv = 7; break;
								case HAS_STROKE: argv = 6; break;
								case HEIGHT: argv = 1; break;
								case LINE_DRAWN: argv = 47; break;
								case PIXEL_HEIGHT: argv = 10; break;
								case PIXEL_LINE_WIDTH: argv = 8; break;
								case PIXEL_WIDTH: argv = 9; break;
								case WIDTH: argv = 0; break;
								case XCENTER: argv = 2; break;
								case XLIMO: argv = 4; break;
								case YCENTER: argv = 3; break;
								case YLIMO: argv = 5; break;
								case EMU_HEIGHT: argv = 12; break;
								case EMU_HEIGHT2: argv = 14; break;
								case EMU_WIDTH: argv = 11; break;
								case EMU_WIDTH2 : argv = 13; break;
								}

								// Variable codes are offset from Integer.MIN_VALUE by 137, so
								// WIDTH (code 0) becomes Integer.MIN_VALUE + 137. A variable
								// missing from the switch keeps -1 and gives Integer.MIN_VALUE +
								// 136.
								result = argv + (Integer.MIN_VALUE + 137);
							}
						}
						
						tags[i].values[j] = result;
					}
				}
				
				data.setElementTags(tags);
			}
		}
	}

	protected final void initialize(TextDocument textDoc, PathGeometry geometry, ItemGroup items, ExtendedRunStyle runStyle, StyleIdRegistry styleIds, StyleSheet4 styleSheet, DocumentPartType partType, TableGridSpacing tableGridSpacing, Converter converter) {
		this.geometry = geometry;
		super.applyStyles(textDoc, geometry, items, runStyle, styleIds, styleSheet, partType, tableGridSpacing, converter);
		
		// Read after applyStyles has run. A missing node is created, and an existing one is
		// replaced by its copy(), so the apply steps below write into that object before it is set
		// back as the animation.
		VectorNode source = paragraphProperties.getAnimation();
		if (source == null)
			source = new VectorNode();

		else {
			try {
				source = source.copy();
			} catch (CloneNotSupportedException e) {
				String text = "It should not reach to here. " + e;
			}
		}

		applyPathData(source);
		applyCustomData(source);
		applyIndexData(source);
		applyFormulas(source);
		
		paragraphProperties.setAnimation(source);
	}
	
	@Override
	protected void finishShape() {
		Item paragraphProperties = this.paragraphProperties;

		// Depth is set only when the properties carry no data; a missing angle gives depth 0.
		if (this.paragraphProperties.getData() == null) {
			Integer value = geometry.getAngle();
			if (value != null)
				this.paragraphProperties.setDepth(value);
			else
				this.paragraphProperties.setDepth(0);
		}
	}
	
	protected abstract void applyCustomData(VectorNode source);

	protected void applyPathData(VectorNode source) {
		String strPath = geometry.getPath();
		if (strPath != null) {
			VmlPath path = VmlPath.parse(strPath);
			PathCommand3[] commands = path.commands;
			Operand[] operands = path.operands;
			int len = commands.length;
			
			if (len > 0) {
				ShortPair[] data = new ShortPair[commands.length];
				for (int i = 0; i < len; i++) {
					PathCommandType type = commands[i].type;
					ShortPair dest = new ShortPair();

					// Each command becomes a pair: the low half is its type code (0x80 for types
					// not listed), and the high half is the index of its first operand.
					int low = 0x80;
					switch (type) {
					case AE: low = 0xA1; break;
					case AL: low = 0xA2; break;
					case AR: low = 0xA4; break;
					case AT: low = 0xA3; break;
					case C: case V: low = 0x20; break;
					case E: low = 0x80; break;
					case HA: low = 0xAC; break;
					case HB: low = 0xAD; break;
					case HC: low = 0xAE; break;
					case HD: low = 0xAF; break;
					case HE: low = 0xB0; break;
					case HF: low = 0xB1; break;
					case HG: low = 0xB2; break;
					case HH: low = 0xB3; break;
					case HI: low = 0xB4; break;
					case L: case R: low = 0; break;
					case M: case T: low = 0x40; break;
					case NF: low = 0xAA; break;
					case NS: low = 0xAB;  break;
					case QB: low = 0xA9; break;
					case QX: low = 0xA7; break;
					case QY: low = 0xA8; break;
					case WA: low = 0xA5; break;
					case WR: low = 0xA6; break;
					case X: low = 0x60;
					}
					
					dest.low = (short) low;
					dest.high = (short) commands[i].value;
					data[i] = dest;
					
					// Relative commands: offset their operands by the preceding point
					boolean hasControlPoints = (PathCommandType.T == type) || (PathCommandType.R == type) || (PathCommandType.V == type);
					if (hasControlPoints) {
						if (i > 0) {
							final PathCommand3 command = commands[i];
							// The preceding point is the two operands just before this command's
							// first one. Only operands of kind '\0' with a base of kind '\0' are
							// shifted: even offsets by the first base and odd offsets by the
							// second. Example: with value 4, operands[2]=10 and operands[3]=20,
							// operands[4]=5 and operands[5]=7 become 15 and 27.
							if (command.value >= 2) {
								final Operand start1 = operands[command.value - 2];
								final Operand start2 = operands[command.value - 1];
								char start1Type = start1.kind;
								char start2Type = start2.kind;
								// A command's operands run up to the next command's first operand,
								// or to the end of the array for the last command.
								final int end = (i == commands.length - 1) ? (operands.length) : (commands[i + 1].value);
								for (int j = command.value; j < end; j++) {
									char type1 = operands[j].kind;
									if (type1 != '\0')
										continue;
									if ((j - command.value) % 2 == 0 && start1Type == '\0')
										operands[j].value += start1.value;
									
									else if ((j - command.value) % 2 == 1 && start2Type == '\0')
										operands[j].value += start2.value;
								}
							}
						}
					}
				}
				
				source.setCoordPairs(data);
			}
			
			// Operands are encoded after the shifts above, so the clip indices hold the shifted
			// values; this step also runs when there are no commands.
			len = operands.length;
			if (len > 0) {
				int[] values = new int[len];
				for (int i = 0; i < len; i++)
					values[i] = convertOperand(operands[i]);
				
				source.setClipIndices(values);
			}
			
			// Stores the node here as well; initialize stores it again after all steps.
			paragraphProperties.setAnimation(source);
			geometry.isClosed();
		}
	}

	protected void applyIndexData(VectorNode source) {
		Integer[] values = geometry.getPointIndices();
		int len = values.length;
		if (len > 0) {
			// As in initialize, an existing args object is replaced by its copy() before writing
			// and is then set back on the node.
			CommandArgs data = source.getCommandArgs();
			if (data == null)
				data = new CommandArgs();

			else {
				try {
					data = data.copy();
				} catch (CloneNotSupportedException e) {
					String text = "It should not reach to here. " + e;
				}
			}
			
			for (int i = 0; i < len; i++) {
				final int iKey = i;
				int argValue = 0;
				// Null point indices are stored as 0, under the key of their array position.
				if (values[i] != null)
					argValue = values[i];

				data.putArg(iKey, argValue);
			}
			
			source.setCommandArgs(data);
		}
	}
}
