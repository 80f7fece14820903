/*
 * Contract for handlers that hold run properties between setRunProps and clearRunProps.
 */
package unnamed;

interface ContextAware{
    public abstract void setRunProps(RPrBase props);
    public abstract void clearRunProps();
}
