/*
 * Three strike-through kinds, including noStrike for text drawn without one.
 */
package unnamed;

public enum StrikeType {
   dblStrike,
   noStrike,
   sngStrike;
}
