/*
 * Pairs a shape ID with a TriggerType; a new instance has ID 0 and trigger UNKNOW until the
 * setters run, and TriggerRegistry keys its entries by this ID.
 */
package unnamed;

/**
 *  形状ID及其触发类型
 */
public final class TriggerInfo
{
    private int id;
    private TriggerType trigger;

    public TriggerInfo()            { this.trigger = TriggerType.UNKNOW; }

    public final TriggerType getTrigger()        { return this.trigger; }
    public final int getId()                 { return this.id;  }
    public final void setTrigger(TriggerType trigger)    { this.trigger = trigger; }
    public final void setId(int id)             { this.id = id;      }
}
