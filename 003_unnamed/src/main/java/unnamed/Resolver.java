package unnamed;

/**
 * Interface that allows to resolve names and formulas
 * 
 */
public interface Resolver
{
    /** Default resolver that evaluates function names */
    public static final Resolver DEFAULT = new ChainedResolver(FunctionTable.RESOLVER);

    /**
     * Attempts to resolve a name
     * 
     * @param name name to be resolved
     * @return FunctionSpec of the named object, null if the resolver is unable to retrieve 
     * the named object
     */
    public FunctionSpec lookup(String name);
}
