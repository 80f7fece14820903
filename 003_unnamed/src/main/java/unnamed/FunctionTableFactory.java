/*
 * Produces a table of named functions keyed by int index, by passing one fixed list of entries to
 * a FunctionTableBuilder and returning what its build method makes of them. Each addFunction call
 * carries an index, an upper-case name, two ints, a byte, an array of ArgumentType values and two
 * booleans. Nothing in the method reads these values back, so the calls only feed the builder. A
 * few small type arrays are made once and shared by many calls. Several indices are passed twice,
 * with the later call further down the list, so the order of the calls decides which settings the
 * builder receives last for those indices.
 */
package unnamed;

/**
 * Final, with a single static method and no fields, so it holds no state between calls and is
 * never instantiated. Each call of buildFunctionTable starts from a new builder and repeats the
 * same sequence of registrations.
 */
final class FunctionTableFactory {
	/**
	 * Takes no input and runs the registrations strictly from top to bottom, then hands the
	 * builder's result back. There are no branches or loops, so every call makes the same
	 * addFunction calls with the same arguments in the same order.
	 */
	static FunctionTable buildFunctionTable() {
		// The largest index passed below is 367 and the smallest is 0, so every index registered
		// here is below the 400 given to the constructor. Adding an entry with an index of 400 or
		// more would leave that range.
		FunctionTableBuilder ftb = new FunctionTableBuilder(400);
		
		// Zero-length array shared by every entry whose two ints after the name are both 0. In
		// this method those are NA, PI, TRUE, FALSE, RAND, NOW and TODAY. No entry with a non-zero
		// pair uses it.
		ArgumentType[] paramTypeNone = new ArgumentType[0];
		// One array object serves every call that names it, so changing its element here reaches
		// all of those entries at once. Its users include the many single-argument entries and
		// also CONCATENATE, which pairs it with the range 0 to 30.
		ArgumentType[] paramTypeV = {
				ArgumentType.V,
		};
		// Shared in the same way as the array above. It goes both to entries whose second int is
		// 30, such as COUNT, SUM and VAR, and to single-slot entries such as AREAS, ISREF, T,
		// PHONETIC and COUNTBLANK.
		ArgumentType[] paramTypeR = {
				ArgumentType.R,
		};
		// Shared by TRANSPOSE, MDETERM, MINVERSE, SUMPRODUCT and MODE. The last two pair its
		// single element with a second int of 30, so the array is shorter than that range.
		ArgumentType[] paramTypeA = {
				ArgumentType.A,
		};
		// Wherever the second int after the name is below 30 in this method, the type array has
		// exactly that many elements. Entries whose second int is 30, like this one with 0 and 30,
		// get a one- or two-element array instead. The first int never exceeds the second in any
		// call here.
		ftb.addFunction(0, "COUNT", 0, 30, (byte)0x20, paramTypeR, 
				false, false);
		// Byte 0x00 appears only on IF, INDEX, OFFSET, CHOOSE, INDIRECT and GETPIVOTDATA. Byte
		// 0x40 appears on LINEST, TREND, LOGEST, GROWTH, TRANSPOSE, MINVERSE, MMULT and FREQUENCY.
		// Every other call passes 0x20.
		ftb.addFunction(1, "IF"   , 2, 3, (byte)0x00,
				new ArgumentType[] {ArgumentType.L, ArgumentType.R, ArgumentType.R}, 
				false, false);
		ftb.addFunction(2, "ISNA" , 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(3, "ISERROR", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(4, "SUM", 0, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(5, "AVERAGE", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(6, "MIN", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(7, "MAX", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		// With the ints 0 and 1 and a one-element array, ROW and COLUMN follow the length rule
		// above. The one slot is typed Z, and no other entry uses that constant.
		ftb.addFunction(8, "ROW", 0, 1, (byte)0x20, 
				new ArgumentType[] {ArgumentType.Z}, 
				false, false);
		ftb.addFunction(9, "COLUMN", 0, 1, (byte)0x20, 
				new ArgumentType[] {ArgumentType.Z},
				false, false);
		ftb.addFunction(10, "NA", 0, 0, (byte)0x20, 
				paramTypeNone, 
				false, false);
		// A variadic entry with two types: the ints are 2 and 30 while the array holds V then R.
		// CHOOSE and SUBTOTAL below have the same shape of a two-element array under a second int
		// of 30.
		ftb.addFunction(11, "NPV", 2, 30, (byte)0x20,
				new ArgumentType[] {ArgumentType.V, ArgumentType.R}, 
				false, false);
		ftb.addFunction(12, "STDEV", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(13, "DOLLAR", 1, 2, (byte)0x20,
				new ArgumentType[] {ArgumentType.V, ArgumentType.V}, 
				false, false);
		// The last boolean is true on exactly those indices that are registered twice in this
		// method, and it is true on both of their calls. Index 14 is passed again further down
		// with the ints 2 and 3 and three V types, so any new duplicate should keep this pairing
		// in mind.
		ftb.addFunction(14, "FIXED", 2, 2, (byte)0x20,
				new ArgumentType[] {ArgumentType.V, ArgumentType.V}, 
				false, true);
		ftb.addFunction(15, "SIN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(16, "COS", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(17, "TAN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(18, "ATAN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(19, "PI", 0, 0, (byte)0x20, paramTypeNone,
				false, false);
		ftb.addFunction(20, "SQRT", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(21, "EXP", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(22, "LN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(23, "LOG10", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(24, "ABS", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(25, "INT", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(26, "SIGN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(27, "ROUND", 2, 2, (byte)0x20, 
				new ArgumentType[] {ArgumentType.V, ArgumentType.V},
				false, false);
		ftb.addFunction(28, "LOOKUP", 2, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.V, ArgumentType.Y, ArgumentType.Y},
				false, false);
		// INDEX builds its own four-element array because its types differ by position: R first,
		// then M three times. Its ints 2 and 4 match that length.
		ftb.addFunction(29, "INDEX", 2, 4, (byte)0x00,
				new ArgumentType[] {ArgumentType.R, ArgumentType.M, ArgumentType.M, ArgumentType.M},
				false, false);
		ftb.addFunction(30, "REPT", 2, 2, (byte)0x20, 
				new ArgumentType[] {ArgumentType.V, ArgumentType.V},
				false, false);
		ftb.addFunction(31, "MID", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.V, ArgumentType.V, ArgumentType.V},
				false, false);
		ftb.addFunction(32, "LEN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(33, "VALUE", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(34, "TRUE", 0, 0, (byte)0x20, paramTypeNone,
				false, false);
		ftb.addFunction(35, "FALSE", 0, 0, (byte)0x20, paramTypeNone,
				false, false);
		ftb.addFunction(36, "AND", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(37, "OR", 1, 30, (byte)0x20,paramTypeR, 
				false, false);
		ftb.addFunction(38, "NOT", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(39, "MOD", 2, 2, (byte)0x20,
				new ArgumentType[] {ArgumentType.V, ArgumentType.V}, 
				false, false);
		ftb.addFunction(40, "DCOUNT", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.R, ArgumentType.X, ArgumentType.X}, 
				false, false);
		ftb.addFunction(41, "DSUM", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.R, ArgumentType.X, ArgumentType.X}, 
				false, false);
		ftb.addFunction(42, "DAVERAGE", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.R, ArgumentType.X, ArgumentType.X}, 
				false, false);
		ftb.addFunction(43, "DMIN", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.R, ArgumentType.X, ArgumentType.X}, 
				false, false);
		ftb.addFunction(44, "DMAX", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.R, ArgumentType.X, ArgumentType.X}, 
				false, false);
		ftb.addFunction(45, "DSTDEV", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.R, ArgumentType.X, ArgumentType.X}, 
				false, false);
		ftb.addFunction(46, "VAR", 1, 30, (byte)0x20,paramTypeR,
				false, false);
		ftb.addFunction(47, "DVAR", 3, 3, (byte)0x20, 
				new ArgumentType[] {ArgumentType.R, ArgumentType.X, ArgumentType.X}, 
				false, false);
		ftb.addFunction(48, "TEXT", 2, 2, (byte)0x20,
				new ArgumentType[] {ArgumentType.V, ArgumentType.V}, 
				false, false);
		// First of four calls, for indices 49 to 52, that are all repeated further down with wider
		// ranges. Here LINEST gets the ints 1 and 2 with two R types; the later call gives it 1
		// and 4. Because the later call comes after this one, reordering the two changes which set
		// the builder receives last.
		ftb.addFunction(49, "LINEST" , 1, 2, (byte)0x40,
				new ArgumentType[] {ArgumentType.R, ArgumentType.R},
				false, true);
		ftb.addFunction(50, "TREND" , 1, 3, (byte)0x40,
				new ArgumentType[] {ArgumentType.R, ArgumentType.R, ArgumentType.R},
				false, true);  
		ftb.addFunction(51, "LOGEST", 1, 2, (byte)0x40,
				new ArgumentType[] {  ArgumentType.R, ArgumentType.R,},
				false, true);
		ftb.addFunction(52, "GROWTH", 1, 3, (byte)0x40,
				new ArgumentType[] { ArgumentType.R, ArgumentType.R, ArgumentType.R,},
				false, true);
		// No call passes 53, 54 or 55, and gaps like this recur throughout. An entry's index
		// therefore cannot be worked out from its position in this list.
		ftb.addFunction(56, "PV" , 3, 5, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(57, "FV",   3, 5, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(58, "NPER", 3, 5, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				  false, false);
		ftb.addFunction(59, "PMT", 3, 5, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		// RATE has the widest range among the financial entries here, 3 to 6, with six V types.
		// IPMT and PPMT below also reach 6, but with 4 as the lower int.
		ftb.addFunction(60, "RATE", 3, 6, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V,},
				  false, false);
		ftb.addFunction(61, "MIRR", 3, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.Y, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(62, "IRR", 1, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.Y, ArgumentType.V, },
				false, false);
		// The first boolean is true here and on NOW, OFFSET, CELL, INDIRECT and TODAY. Every other
		// call in this method passes false in that position.
		ftb.addFunction(63, "RAND",  0, 0, (byte)0x20, paramTypeNone,
				true,
				false);
		ftb.addFunction(64, "MATCH", 2, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.R, ArgumentType.X,},
				false, false);
		ftb.addFunction(65, "DATE", 3, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(66, "TIME", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(67, "DAY", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(68, "MONTH", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(69, "YEAR", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		// Registered again further down with the ints 1 and 2 and a two-element V array. Both
		// calls set the last boolean to true.
		ftb.addFunction(70, "WEEKDAY", 1, 1, (byte)0x20, paramTypeV, 
				false, true);
		ftb.addFunction(71, "HOUR", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(72, "MINUTE", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(73, "SECOND", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(74, "NOW",  0, 0, (byte)0x20, paramTypeNone,
				true,
				false);
		ftb.addFunction(75, "AREAS", 1, 1, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(76, "ROWS", 1, 1, (byte)0x20, 
				new ArgumentType[] { ArgumentType.Y, },
				false, false);
		ftb.addFunction(77, "COLUMNS", 1, 1, (byte)0x20, 
				new ArgumentType[] { ArgumentType.Y, },
				false, false);
		// OFFSET is the only entry that both uses byte 0x00 and sets the first boolean to true.
		// INDIRECT also has both flags of that kind, but with the ints 1 and 2.
		ftb.addFunction(78, "OFFSET", 3, 5, (byte)0x00, 
				new ArgumentType[] {
						ArgumentType.R, ArgumentType.V, ArgumentType.V,
						ArgumentType.V, ArgumentType.V,
				},
				true, false);
		ftb.addFunction(82, "SEARCH" , 2, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V,},
				false, false);
		ftb.addFunction(83, "TRANSPOSE", 1, 1,  (byte)0x40, 
				paramTypeA,
				false, false);
		ftb.addFunction(86, "TYPE", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(97, "ATAN2", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(98, "ASIN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(99, "ACOS", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(100, "CHOOSE" , 2, 30, (byte)0x00, 
				new ArgumentType[] {  ArgumentType.L, ArgumentType.R, },
				false, false);
		// The later registrations of HLOOKUP and VLOOKUP differ in more than length. They change
		// the first type from M to V and add a fourth V slot, moving the ints from 3 and 3 to 3
		// and 4.
		ftb.addFunction(101, "HLOOKUP", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.M, ArgumentType.R, ArgumentType.R, },
				false, true);
		ftb.addFunction(102, "VLOOKUP", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.M, ArgumentType.R, ArgumentType.R, },
				false, true);
		ftb.addFunction(105, "ISREF",  1, 1, (byte)0x20, 
				paramTypeR,
				false, false);
		ftb.addFunction(109, "LOG",  1, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(111, "CHAR", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(112, "LOWER", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(113, "UPPER", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(114, "PROPER", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(115, "LEFT", 1, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(116, "RIGHT", 1, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(117, "EXACT", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(118, "TRIM", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(119, "REPLACE",  4, 4, (byte)0x20,
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(120, "SUBSTITUTE", 3, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(121, "CODE", 1, 1, (byte)0x20, paramTypeV, 
				false, false);  
		ftb.addFunction(124, "FIND", 2, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false); 
		// CELL sets the first boolean to true even though its ints 1 and 2 show it takes
		// arguments. The entries before it with that flag take none.
		ftb.addFunction(125, "CELL", 1, 2, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.R, },
				true,
				false);
		ftb.addFunction(126, "ISERR", 1, 1, (byte)0x20, paramTypeV, 
				false, false); 
		ftb.addFunction(127, "ISTEXT", 1, 1, (byte)0x20, paramTypeV, 
				false, false);  
		ftb.addFunction(128, "ISNUMBER", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(129, "ISBLANK", 1, 1, (byte)0x20, paramTypeV, 
				false, false); 
		ftb.addFunction(130, "T", 1, 1, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(131, "N", 1, 1, (byte)0x20, new ArgumentType[] {  ArgumentType.X, },
				false, false);  
		ftb.addFunction(140, "DATEVALUE", 1, 1, (byte)0x20,
				paramTypeV, false, false);
		ftb.addFunction(141, "TIMEVALUE", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(142, "SLN", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(143, "SYD", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(144, "DDB" , 4, 5, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		// Besides OFFSET, INDIRECT is the other entry here that combines byte 0x00 with a true
		// first boolean.
		ftb.addFunction(148, "INDIRECT", 1, 2, (byte)0x00,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, }, 
				true, false);
		ftb.addFunction(162, "CLEAN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);  
		ftb.addFunction(163, "MDETERM" , 1, 1, (byte)0x20, 
				paramTypeA,
				false, false);
		ftb.addFunction(164, "MINVERSE", 1, 1, (byte)0x40, 
				paramTypeA, 
				false, false);
		// MMULT pairs byte 0x40 with two A slots. MINVERSE above uses 0x40 with the shared
		// single-A array, while MDETERM uses that same array under 0x20.
		ftb.addFunction(165, "MMULT", 2, 2, (byte)0x40, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(167, "IPMT", 4, 6, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(168, "PPMT", 4, 6, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(169, "COUNTA", 0, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(183, "PRODUCT", 0, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(184, "FACT", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(189, "DPRODUCT" , 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.R, ArgumentType.X, ArgumentType.X, },
				false, false);
		ftb.addFunction(190, "ISNONTEXT" , 1, 1, (byte)0x20, paramTypeV, 
				false, false);  
		ftb.addFunction(193, "STDEVP", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(194, "VARP", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(195, "DSTDEVP" , 3, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.R, ArgumentType.X, ArgumentType.X, },
				false, false);
		ftb.addFunction(196, "DVARP", 3, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.R, ArgumentType.X, ArgumentType.X, },
				false, false);
		// Index 197 is registered again a few calls below with the ints 1 and 2 and two V types.
		// This call passes the shared paramTypeV instead of an array of its own.
		ftb.addFunction(197, "TRUNC" , 1, 1,   (byte)0x20, paramTypeV, 
				false, true);  
		ftb.addFunction(198, "ISLOGICAL" , 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(199, "DCOUNTA", 3, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.R, ArgumentType.X, ArgumentType.X, },
				false, false);
		
		// Second registrations of indices 49 to 52, all now with the ints 1 and 4. Each keeps the
		// first two types of its earlier call and extends the array. For example, TREND goes from
		// R, R, R to R, R, R, V, and LINEST goes from R, R to R, R, N, N.
		ftb.addFunction(49, "LINEST" , 1, 4, (byte)0x40,
				new ArgumentType[] { ArgumentType.R, ArgumentType.R, ArgumentType.N, ArgumentType.N,},
				false, true);
		ftb.addFunction(50, "TREND" , 1, 4, (byte)0x40,
				new ArgumentType[] { ArgumentType.R, ArgumentType.R, ArgumentType.R, ArgumentType.V, },
				false, true);
		ftb.addFunction(51, "LOGEST", 1, 4, (byte)0x40,
				new ArgumentType[] {  ArgumentType.R, ArgumentType.R, ArgumentType.V, ArgumentType.V, },
				false, true);
		ftb.addFunction(52, "GROWTH", 1, 4, (byte)0x40,
				new ArgumentType[] { ArgumentType.R, ArgumentType.R, ArgumentType.R, ArgumentType.N, },
				false, true);
		// This is the later of the two TRUNC calls. It uses its own array rather than the shared
		// paramTypeV, so it does not touch the other single-V entries.
		ftb.addFunction(197, "TRUNC" , 1, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, true);
		// Index 204 is passed again further down under the name USDOLLAR, with identical ints,
		// byte, types and flags. The two calls differ only in the name.
		ftb.addFunction(204, "YEN", 1, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, true);
		ftb.addFunction(205, "FINDB", 2, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(206, "SEARCHB", 2, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(207, "REPLACEB", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(208, "LEFTB", 1, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(209, "RIGHTB", 1, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(210, "MIDB", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(211, "LENB", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(212, "ROUNDUP", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(213, "ROUNDDOWN", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(214, "ASC", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		// Index 215 recurs under the name DBCS with the same settings apart from the name,
		// following the same pattern as 204 above.
		ftb.addFunction(215, "JIS", 1, 1, (byte)0x20, paramTypeV, 
				false, true);
		ftb.addFunction(219, "ADDRESS", 2, 5, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(220, "DAYS360", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, true);
		ftb.addFunction(221, "TODAY", 0, 0, (byte)0x20, paramTypeNone,
				true,
				false);
		ftb.addFunction(222, "VDB", 5, 7, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(227, "MEDIAN", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		// SUMPRODUCT receives the shared single-A array together with the ints 1 and 30. It is one
		// of two entries, with MODE, that pair A with 30.
		ftb.addFunction(228, "SUMPRODUCT", 1, 30, (byte)0x20, 
				paramTypeA, false, false);
		ftb.addFunction(229, "SINH", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(230, "COSH", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(231, "TANH", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(232, "ASINH", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(233, "ACOSH", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(234, "ATANH", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(235, "DGET", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.R, ArgumentType.X, ArgumentType.X, },
				false, false);
		ftb.addFunction(244, "INFO", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		// Later registration of index 14. It widens the ints from 2 and 2 to 2 and 3 and appends a
		// third V type to the two of the first call.
		ftb.addFunction(14, "FIXED", 2, 3, (byte)0x20,
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, true);
		// Same index, 204, as YEN above. Only the name changes, so the index alone does not pick a
		// single name in this list.
		ftb.addFunction(204, "USDOLLAR", 1, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, true);
		// Same index, 215, as JIS above, again with every other argument unchanged.
		ftb.addFunction(215, "DBCS", 1, 1, (byte)0x20, paramTypeV,
				false, true);
		// From here on the indices no longer rise steadily. This call follows the 204 and 215
		// repeats, and 247 and 257 are placed further down.
		ftb.addFunction(216, "RANK", 2, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.R, ArgumentType.V, },
				false, false);
		
		ftb.addFunction(247, "DB" , 4, 5, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		// FREQUENCY is the only entry from this point onward that uses byte 0x40. It pairs that
		// byte with two R slots and the ints 2 and 2.
		ftb.addFunction(252, "FREQUENCY", 2, 2, (byte)0x40, 
				new ArgumentType[] {  ArgumentType.R, ArgumentType.R, },
				false, false);
		ftb.addFunction(261, "ERROR.TYPE", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(269, "AVEDEV", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		
		ftb.addFunction(270, "BETADIST", 3, 5, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(271, "GAMMALN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(272, "BETAINV", 3, 5, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(273, "BINOMDIST", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(274, "CHIDIST", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(275, "CHIINV", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(276, "COMBIN", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(277, "CONFIDENCE", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(278, "CRITBINOM", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(279, "EVEN", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(280, "EXPONDIST", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(281, "FDIST", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(282, "FINV", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(283, "FISHER", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(284, "FISHERINV", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(285, "FLOOR", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(286, "GAMMADIST", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(287, "GAMMAINV", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(288, "CEILING", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(289, "HYPGEOMDIST", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(290, "LOGNORMDIST", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(291, "LOGINV", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(292, "NEGBINOMDIST", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(293, "NORMDIST", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(294, "NORMSDIST", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(295, "NORMINV", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(296, "NORMSINV", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(297, "STANDARDIZE", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(298, "ODD", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(299, "PERMUT", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(300, "POISSON", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(301, "TDIST", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(302, "WEIBULL", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		// The paired-array entries from here through SLOPE all take two A types with the ints 2
		// and 2. The exceptions are FORECAST, which puts a V slot first and has three, and TTEST
		// and PROB, which each add two V slots at the end.
		ftb.addFunction(303, "SUMXMY2", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(304, "SUMX2MY2", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(305, "SUMX2PY2", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(306, "CHITEST", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(307, "CORREL", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(308, "COVAR", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(309, "FORECAST", 3, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.V, ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(310, "FTEST", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(311, "INTERCEPT", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(312, "PEARSON", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(313, "RSQ", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(314, "STEYX", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(315, "SLOPE", 2, 2, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, },
				false, false);
		ftb.addFunction(316, "TTEST", 4, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, ArgumentType.V, ArgumentType.V, },
				false, false);
		// PROB shares TTEST's four types but has a lower int of 3. The fourth V slot is therefore
		// the only one that the range leaves optional.
		ftb.addFunction(317, "PROB", 3, 4, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.A, ArgumentType.A, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(318, "DEVSQ", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(319, "GEOMEAN", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(320, "HARMEAN", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(321, "SUMSQ", 0, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(322, "KURT", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(323, "SKEW", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(324, "ZTEST", 2, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.R, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(325, "LARGE", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.R, ArgumentType.V, },
				false, false);
		ftb.addFunction(326, "SMALL", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.R, ArgumentType.V, },
				false, false);
		ftb.addFunction(327, "QUARTILE", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.R, ArgumentType.V, },
				false, false);
		ftb.addFunction(328, "PERCENTILE", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.R, ArgumentType.V, },
				false, false);
		ftb.addFunction(329, "PERCENTRANK", 2, 3, (byte)0x20, 
				new ArgumentType[] {  ArgumentType.R, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(330, "MODE", 1, 30, (byte)0x20, 
				paramTypeA, 
				false, false);
		ftb.addFunction(331, "TRIMMEAN", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.R, ArgumentType.V, },
				false, false);
		ftb.addFunction(332, "TINV", 2, 2, (byte)0x20,
				new ArgumentType[] {  ArgumentType.V, ArgumentType.V, },
				false, false);
		// The later calls for 70, 101, 102 and 220 come together here, each adding one trailing
		// slot. For example, DAYS360 goes from the ints 2 and 2 to 2 and 3.
		ftb.addFunction(70, "WEEKDAY", 1, 2, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, },
				false, true);
		ftb.addFunction(101, "HLOOKUP", 3, 4, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.R, ArgumentType.R, ArgumentType.V, },
				false, true);
		ftb.addFunction(102, "VLOOKUP" , 3, 4, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.R, ArgumentType.R, ArgumentType.V, },
				false, true);
		ftb.addFunction(220, "DAYS360", 2, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, true);
		// CONCATENATE is the only entry that pairs the shared paramTypeV with the ints 0 and 30.
		// Editing that array therefore affects this entry as well as the single-argument ones.
		ftb.addFunction(336, "CONCATENATE", 0, 30, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(337, "POWER", 2, 2, (byte)0x20,
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(342, "RADIANS", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(343, "DEGREES", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		// SUBTOTAL follows the two-type variadic shape also used by NPV and CHOOSE: a V slot, then
		// R, with the ints 2 and 30.
		ftb.addFunction(344, "SUBTOTAL", 2, 30, (byte)0x20,
				new ArgumentType[] { ArgumentType.V, ArgumentType.R, },
				false, false);
		ftb.addFunction(345, "SUMIF", 2, 3, (byte)0x20,
				new ArgumentType[] { ArgumentType.R, ArgumentType.V, ArgumentType.R, }, 
				false, false);
		ftb.addFunction(346, "COUNTIF", 2, 2, (byte)0x20,
				new ArgumentType[] { ArgumentType.R, ArgumentType.V, },
				false, false);
		ftb.addFunction(347, "COUNTBLANK", 1, 1, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(350, "ISPMT", 4, 4, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(351, "DATEDIF", 3, 3, (byte)0x20, 
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(352, "DATESTRING", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
		ftb.addFunction(353, "NUMBERSTRING",  2, 2, (byte)0x20,
				new ArgumentType[] { ArgumentType.V, ArgumentType.V, },
				false, false);
		ftb.addFunction(354, "ROMAN", 1, 2, (byte)0x20,
				new ArgumentType[] { ArgumentType.V, ArgumentType.V,},
				false, false);
		// GETPIVOTDATA is the last entry with byte 0x00. It takes the shared single-R array with
		// the ints 2 and 30.
		ftb.addFunction(358, "GETPIVOTDATA",  2, 30, (byte)0x00, paramTypeR, 
				false, false);
		// HYPERLINK is the only entry whose array ends in L. Elsewhere L appears only first, in IF
		// and CHOOSE.
		ftb.addFunction(359, "HYPERLINK", 1, 2, (byte)0x20, 
				new ArgumentType[] { ArgumentType.M, ArgumentType.L,},
				false, false);
		ftb.addFunction(360, "PHONETIC", 1, 1, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(361, "AVERAGEA", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(362, "MAXA", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(363, "MINA", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(364, "STDEVPA", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(365, "VARPA", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(366, "STDEVA", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		ftb.addFunction(367, "VARA", 1, 30, (byte)0x20, paramTypeR, 
				false, false);
		
		// EVALUATE's index, 257, is registered after 367, although numerically it falls between
		// FREQUENCY at 252 and ERROR.TYPE at 261. The order of the calls therefore does not follow
		// the numeric order of the indices.
		ftb.addFunction(257, "EVALUATE", 1, 1, (byte)0x20, paramTypeV, 
				false, false);
 
		// Every addFunction call comes before this line. The method returns whatever build
		// produces and keeps no reference to the builder afterwards.
		return ftb.build();
	}
}
