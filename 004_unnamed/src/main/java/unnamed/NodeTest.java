package unnamed;

/**
 * Predicate for AxisStep.matches, which returns false for null before this is called.
 */
public abstract class NodeTest 
{   
    public abstract boolean matches(Node2 n);
}
