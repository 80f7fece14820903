/*
 * Five directions, with NONE standing for no direction at all.
 */
package unnamed;

    enum Direction3 {
        NONE,
        LEFT,
        RIGHT,
        UP,
        DOWN,
    };
