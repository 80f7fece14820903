/*
 * Base for one layout step whose onStart and onEnd hooks run at most once per start and end cycle,
 * guarded by the started flag. bind swaps in a new environment, clears started and calls
 * onRectChanged, so the next start runs onStart again. dispose drops both references, after which
 * the step cannot be used.
 */
package unnamed;

public abstract class AbstractLayoutStep 
{
    protected LayoutEnv env = null;
    protected LayoutCoordinator layouter = null;
    protected boolean started = false;
    
    public AbstractLayoutStep(LayoutCoordinator layouter) 
    {
    	if (layouter == null) {
    		throw new RuntimeException("layouter must not been null!");
    	}
    	
    	this.layouter = layouter;
    	// The environment comes from the coordinator's context field, and the constructor throws
    	// if the coordinator or that context is null.
    	this.env = layouter.context;    	
    	this.started = false;
    	
    	if (this.env == null) {
    		throw new RuntimeException("layouter.env must not been null!");
    	}
    }

    protected abstract void onEnd();

    public void bind(LayoutEnv ctx) 
    {
    	this.started = false;
        this.env = ctx;
        this.onRectChanged();
    }

    protected abstract void onRectChanged();

    public void dispose() {
        this.layouter = null;
        this.env = null;
    }

    public final void end() 
    {
        // onEnd runs only if start ran since the last end, reset or bind, so calling end twice in
        // a row calls onEnd once.
        if (this.started) {
            this.onEnd();
        }
        
        this.started = false;
    }

    protected abstract void onStart();

    public void reset() {
        this.started = false;
    }

    public final void start() 
    {
        if (!this.started) {
            this.onStart();
            this.started = true;
        }
    }
}
