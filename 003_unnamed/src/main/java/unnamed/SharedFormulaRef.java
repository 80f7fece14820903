/*
 * Plain holder of a row, a column and a formula text.
 */
package unnamed;

final class SharedFormulaRef {
   int row;
   int column;
   String formula;
}
