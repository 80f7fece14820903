/*
 * UNKNOW is the value that every new TriggerInfo starts with.
 */
package unnamed;

/**
 * 触发的 4 种类型
 *
 */
public enum TriggerType
{
    ENTER,
    FOCUS,
    QUIT,
    UNKNOW
}
