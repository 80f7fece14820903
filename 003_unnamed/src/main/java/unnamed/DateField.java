/*
 * Names six date and time components, from year down to second.
 */
package unnamed;

enum DateField {
    YEAR,
    MONTH,
    DAY,
    HOUR,
    MINUTE,
    SECOND
}
