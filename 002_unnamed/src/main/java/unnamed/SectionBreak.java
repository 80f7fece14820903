/*
 * SectionSettings subtype with six abstract setters, each selecting one kind of break.
 */
package unnamed;

public abstract class SectionBreak extends SectionSettings {

    public abstract void setNewPage();

    public abstract void setNewSection();

    public abstract void setContinuous();

    public abstract void setEvenPage();

    public abstract void setOddPage();

    public abstract void setColumnBreak();
}
