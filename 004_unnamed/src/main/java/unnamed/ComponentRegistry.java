/*
 * Maps each component's exact runtime class to one instance and gives components the shared
 * SlideCanvasController through their host.
 */
package unnamed;

import java.util.HashMap;

public final class ComponentRegistry
{
	private SlideCanvasController context;

	private HashMap<Class<?>, Component> components;

	public ComponentRegistry(SlideCanvasController context)
	{
		super();

		this.context = context;

		this.components = new HashMap<>();
	}

	public final SlideCanvasController getContext()
	{ return context; }

	public final void register(Component component)
	{
		component.setHost(this);
		// A later instance of the same class replaces the earlier one, and a lookup by superclass
		// returns null.
		components.put(component.getClass(), component);
	}

	public final Component getComponent(Class<?> componentClass)
	{ return components.get(componentClass); }
}
