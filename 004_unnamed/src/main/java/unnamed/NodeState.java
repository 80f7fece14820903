/*
 * Seven lifecycle states of a time node; CommonTimeNode starts IDLE.
 */
package unnamed;

public enum NodeState
{
    IDLE,
    READY,
    WAIT_FOR_TRIG,
    PLAYING,
    SUSPENDED,
    CANCELED,
    DONE;
}
