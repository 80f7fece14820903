package unnamed;

/**
 * The class of an argument in the function table: V a single value, R a reference, A an array;
 * the other letters are the further argument classes that the table names.
 */
public enum ArgumentType {
	V, R, A, L, M, N, X, Y, Z
}
