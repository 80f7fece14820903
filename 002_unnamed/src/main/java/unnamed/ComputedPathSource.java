/*
 * Builds a PathSource from a VectorNode. The constructor copies the argument values, then turns
 * the opcode/index pairs and the clip index array into one int command table per subpath.
 * countCommandLengths sizes each table first, and fillCommands then fills it. PathDataParser later
 * walks that table through getPointTable and calls back into resolveValue for every slot.
 * resolveValue decodes each int as an argument reference, a cached formula result, a view-box
 * variable or a literal. getSubpaths clears the formula cache, parses, then scales every subpath
 * from view-box units to the bounds size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ComputedPathSource extends PathSource {
	/**
	 * One int array per subpath: slots 0 and 1 are header flags, then each command code followed
	 * by its argument values, in the layout PathDataParser reads; null when the spec had no clip
	 * indices.
	 */
	private int[][] commands;
	/**
	 * Formula table indexed by resolveValue's formula range; each entry's name is the operation
	 * and its values are encoded arguments that are resolved in turn.
	 */
	private ElementTag[] formulaOps;
	/**
	 * Divisor for the scale in getSubpaths and the viewport for symbolic variables.
	 */
	private BoundsRect viewBox;
	/**
	 * Per-subpath stroke and fill, applied only when its length matches the subpath count.
	 */
	private PaintInfo[] keyframes;
	
	/**
	 * Every table stays null unless spec and its clip indices are present; getPointTable then
	 * returns null and PathDataParser produces no paths.
	 */
	public ComputedPathSource(final VectorNode spec) {
		this.formulaOps = null;
		this.viewBox = null;
		this.keyframes = null;
		if(spec != null) {
			final int[] clipIndices = spec.getClipIndices();
			if(clipIndices != null) {
				final ShortPair[] coordPairs = spec.getCoordPairs();
				final ElementTag[] formulaOps = spec.getElementTags();
				final CommandArgs argList = spec.getCommandArgs();
				// Argument values are copied into the inherited values array, which resolveValue
				// reads for codes in its argument range.
				if(argList != null) {
					final int numargs = argList.getSize();
					final int[] values = new int[numargs];
					for(int a = 0; a < numargs; ++a) {
						values[a] = argList.getArg(a);
					}
					this.values = values;
				}
				// Sizing and filling are separate passes: the first decides how many subpaths
				// exist and how long each array is, so the second can write into fixed-length
				// arrays.
				final ArrayList<int[]> commandList = new ArrayList<>();
				if(coordPairs != null) {
					countCommandLengths(commandList, coordPairs, clipIndices);
				}
				final int[][] commands = new int[commandList.size()][];
				for(int b = 0; b < commands.length; ++b) {
					commands[b] = commandList.get(b);
				}
				if(coordPairs != null) {
					// fillCommands reads commands[0] unconditionally, so it runs only when at
					// least one array was sized.
					if(commands.length > 0) {
						fillCommands(coordPairs, clipIndices, commands, 0);
					}
				}
				this.commands = commands;
				this.formulaOps = formulaOps;
				this.viewBox = spec.getViewBox();
				this.keyframes = null;
			}
		}
	}
	
	/**
	 * Pair i's arguments run from its high index to the next pair's high index, or to the end of
	 * clipIndices for the last pair. Each complete argument set costs one code slot plus its
	 * arguments. For example, opcode 0 (two-slot sets) starting at 4 with the next pair at 10
	 * gives 3 sets and 9 slots. Every array also gets two header slots.
	 */
	private static void countCommandLengths(final ArrayList<int[]> output, final ShortPair[] coordPairs, final int[] clipIndices) {
		final int numpairs = coordPairs.length;
		final int numindices = clipIndices.length;
		int numcoords = 0;
		for(int i = 0; i < numpairs; ++i) {
			// Opcode 128 closes the current group even if it holds no commands, giving a two-slot
			// header-only array.
			if(coordPairs[i].low == 128) {
				output.add(new int[numcoords + 2]);
				numcoords = 0;
			}
			else {
				final short opcode = coordPairs[i].low;
				final int argbytes = OpcodeSizes.argumentByteCount(opcode);
				if(argbytes != 0) {
					final short startidx = coordPairs[i].high;
					final int limit = (i == numpairs - 1) ? numindices : coordPairs[i + 1].high;
					// Integer division drops a trailing partial set, and max keeps indices that go
					// backwards from producing a negative count.
					final int sets = Math.max(0, (limit - startidx) / argbytes);
					numcoords += sets * (argbytes + 1);
				}
				else {
					// Argument-free opcodes take one code slot, except 0xAA and 0xAB, which only
					// change a header slot.
					numcoords += ((0xAA != opcode && 0xAB != opcode) ? 1 : 0);
				}
			}
		}
		// A trailing group without commands adds no array, unlike an explicit 128.
		if(numcoords > 0) {
			output.add(new int[numcoords + 2]);
		}
	}
	
	/**
	 * Writes each subpath array in the order countCommandLengths sized them, translating source
	 * opcodes into parser command codes and copying clipIndices values as arguments. Header slots
	 * default to 11 and 13, which the parser reads as precision 5 and a closed path. Opcode 170
	 * sets slot 0 to 10 (no precision set) and 171 sets slot 1 to 12 (open path).
	 */
	private static void fillCommands(final ShortPair[] coordPairs, final int[] clipIndices, final int[][] commands, int pathidx) {
		int[] commandData = commands[pathidx];
		// cursor marks the last written slot and is pre-incremented, so the first command lands in
		// slot 2 after the header.
		int cursor = 1;
		commandData[0] = 11;
		commandData[1] = 13;
		final int numpairs = coordPairs.length;
		final int numindices = clipIndices.length;
		for(int i = 0; i < numpairs; ++i) {
			final short opcode = coordPairs[i].low;
			final short startidx = coordPairs[i].high;
			final int endidx = (i == numpairs - 1) ? numindices : coordPairs[i + 1].high;
			int argbytes = 0;
			int argidx = startidx;
			// An opcode without room for one full argument set took no slots when counting.
			final int setsize = OpcodeSizes.argumentByteCount(opcode);
			if(setsize != 0 && endidx - startidx < setsize) {
				continue;
			}
			// Repeats the opcode once per complete argument set, e.g. opcode 0 over indices 4 to
			// 10 writes code 1 three times, each followed by two values.
			while(true) {
				// Mapping as the parser reads it: 64 to moveTo (0), 0 to lineTo (1), 169 to
				// quadratic (4), 32 to cubic (5), 167 and 168 to corner runs (6, 7), 163 to 166 to
				// elliptical arcs (9, 8, 11, 10), 96 to code 2. Anything else writes -1, which the
				// parser skips.
				switch(opcode) {
					case 96: {
						++cursor;
						store(commandData, cursor, 2);
						break;
					}
					case 0: {
						++cursor;
						store(commandData, cursor, 1);
						argbytes = 2;
						break;
					}
					case 64: {
						++cursor;
						store(commandData, cursor, 0);
						argbytes = 2;
						break;
					}
					case 170: {
						commandData[0] = 10;
						break;
					}
					case 171: {
						commandData[1] = 12;
						break;
					}
					case 32: {
						++cursor;
						store(commandData, cursor, 5);
						argbytes = 6;
						break;
					}
					case 128: {
						// starts the next subpath
						++pathidx;
						// If no array is left, commandData and cursor stay as they were, and later
						// writes past its end are dropped by store.
						if(pathidx < commands.length) {
							commandData = commands[pathidx];
							commandData[0] = 11;
							commandData[1] = 13;
							cursor = 1;
							break;
						}
						break;
					}
					case 167: {
						++cursor;
						store(commandData, cursor, 6);
						argbytes = 2;
						break;
					}
					case 168: {
						++cursor;
						store(commandData, cursor, 7);
						argbytes = 2;
						break;
					}
					case 169: {
						++cursor;
						store(commandData, cursor, 4);
						argbytes = 4;
						break;
					}
					case 163: {
						++cursor;
						store(commandData, cursor, 9);
						argbytes = 8;
						break;
					}
					case 164: {
						++cursor;
						store(commandData, cursor, 8);
						argbytes = 8;
						break;
					}
					case 165: {
						++cursor;
						store(commandData, cursor, 11);
						argbytes = 8;
						break;
					}
					case 166: {
						++cursor;
						store(commandData, cursor, 10);
						argbytes = 8;
						break;
					}
					default: {
						++cursor;
						store(commandData, cursor, -1);
						break;
					}
				}
				for(int c = 0; c < argbytes; ++c) {
					final int idx = argidx + c;
					// An argument index outside clipIndices ends the whole fill, leaving later
					// slots at Java's default 0.
					if(idx < 0 || idx >= numindices) {
						return;
					}
					final int argval = clipIndices[idx];
					++cursor;
					store(commandData, cursor, argval);
				}
				argidx += argbytes;
				// Stops when the arguments are used up or the next set would cross endidx,
				// matching the sets counted in countCommandLengths.
				if(argidx >= endidx || argidx + argbytes > endidx) {
					break;
				}
				// Argument-free opcodes are written once, since argidx never advances for them.
				if(argbytes == 0) {
					break;
				}
			}
		}
	}
	
	/**
	 * A position outside data is ignored instead of throwing, so a table shorter than the writes
	 * is filled as far as it reaches.
	 */
	private static void store(final int[] data, final int pos, final int value) {
		if(pos >= 0 && pos < data.length) {
			data[pos] = value;
		}
	}
	
	@Override
	public PathData[] getSubpaths() {
		// A fresh cache per call makes each formula be evaluated again for this parse, and only
		// once within it.
		this.valueCache = new HashMap<>();
		final PathData[] result = PathDataParser.parsePaths(this);
		if(result != null) {
			final int numpaths = result.length;
			// Maps view-box units to the bounds size, e.g. bounds 200 wide over a view box 100
			// wide gives scaleX 2.
			final float scaleX = this.bounds.width() / this.viewBox.width();
			final float scaleY = this.bounds.height() / this.viewBox.height();
			for(int p = 0; p < numpaths; ++p) {
				result[p].scale(scaleX, scaleY);
			}
			if(this.keyframes != null && this.keyframes.length == numpaths) {
				for(int k = 0; k < numpaths; ++k) {
					result[k].setStyle(this.keyframes[k].stroke, this.keyframes[k].fill);
				}
			}
		}
		return result;
	}
	
	@Override
	public int[][] getPointTable() {
		return this.commands;
	}
	
	@Override
	public float resolveValue(final int v) {
		float result = 0.0f;
		// Codes are split by their offset from Integer.MIN_VALUE: 0 to 126 are formulas, 127 to
		// 136 argument values, 137 to 184 symbolic variables, and anything else is a literal. For
		// example, MIN_VALUE + 129 reads values[2].
		if(v >= -2147483521 && v < -2147483511) {
			// index into the argument values
			final int idx = v - -2147483521;
			// A missing values array or an index past its end yields 0.
			if(this.values != null && idx < this.values.length) {
				result = this.values[idx];
			}
		}
		else if(v >= Integer.MIN_VALUE && v < -2147483521) {
			// formula result, computed once and cached
			final int idx = v - Integer.MIN_VALUE;
			final Float cachedVal = this.valueCache.get(idx);
			if(cachedVal != null) {
				// a NaN entry is also left while the formula is still being evaluated
				result = cachedVal;
			}
			else if(this.formulaOps != null && idx < this.formulaOps.length) {
				// Marked before the arguments are resolved, so a formula that reaches itself
				// through its arguments reads NaN instead of recursing without end.
				this.valueCache.put(idx, Float.NaN);
				final int functor = this.formulaOps[idx].name;
				final int[] argList = this.formulaOps[idx].values;
				final int numargs = argList.length;
				final float[] evaluatedArgs = new float[numargs];
				for(int a = 0; a < numargs; ++a) {
					// Each argument is itself a code, so formulas can nest other formulas,
					// argument values, variables or literals.
					evaluatedArgs[a] = this.resolveValue(argList[a]);
				}
				result = FormulaEvaluator.evaluateFormula(functor, evaluatedArgs);
				this.valueCache.put(idx, result);
				result = this.valueCache.get(idx);
			}
		}
		else if(v >= -2147483511 && v < -2147483463) {
			// symbolic variable relative to the view box
			final int idx = v - -2147483511;
			// Offset 137 becomes variable 0, e.g. MIN_VALUE + 139 gives variable 2, half the view
			// box width.
			result = FormulaEvaluator.getSymbolicValue(idx, this.viewBox);
		}
		else {
			// Any other code is its own value as a float, e.g. 500 gives 500.0.
			result = v;
		}
		return result;
	}	
}
