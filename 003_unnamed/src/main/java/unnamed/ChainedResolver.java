package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Resolver implementation based on a chained list implementations of {@link Resolver}.
 * Lookups are done in a sequential fashion.
 * 
 */
public final class ChainedResolver implements Resolver
{
    private final Collection<Resolver> resolvers;

    public ChainedResolver(Resolver... resolvers)
    {
        // Copies the varargs into its own list, so later changes to the caller's array have no
        // effect; the order is kept.
        this.resolvers = new ArrayList<unnamed.Resolver>(resolvers.length);
        this.resolvers.addAll(Arrays.asList(resolvers));
    }

    @Override
    public final FunctionSpec lookup(String name)
    {
        FunctionSpec spec;
        // The first non-null result wins; with no resolvers every lookup returns null.
        for (Resolver resolver : resolvers)
        {
            spec = resolver.lookup(name);
            if (spec != null)
            {
                return spec;
            }
        }
        
        return null;
    }

}
