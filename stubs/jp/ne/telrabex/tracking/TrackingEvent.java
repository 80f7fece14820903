/*
 * Stand-in for the telrabex tracking SDK's event record, which no registry serves: the values one
 * tracking event carries.
 */
package jp.ne.telrabex.tracking;

public class TrackingEvent {
    public long eventId;
    public String merchantName;
    public String appId;
    public int sessionId;
    public String category;
    public String action;
    public String label;
    public int value;
    public int randomValue;
    public int screenWidth;
    public int screenHeight;
    public long timestampFirst;
    public long timestampPrevious;
    public long timestampCurrent;
    public int visits;
}
