/*
 * Static map from small integer ids to EditorHost canvases built from the view factories.
 * registerAll fills ids 1 to 7 and must run before getById, which returns null for an unregistered
 * id. Calling registerAll again replaces each entry with a newly created canvas.
 */
package unnamed;

import java.util.HashMap;

public final class HandlerRegistry2 {
	
	private static HashMap<Integer,EditorHost> registry;
	
	static {
		registry=new HashMap<Integer,EditorHost>();
	}
	
	public static void registerAll(){
		registry.put(0x1,ViewFactories.createCanvas(ViewFactories.getPresentationView()));
		registry.put(0x2,ViewFactories.createCanvas(ViewFactories.getRulerView()));
		registry.put(0x3,ViewFactories.createCanvas(ViewFactories.getThumbView()));
		registry.put(0x4,ViewFactories.createCanvas(ViewFactories.getNoteView()));
		registry.put(0x5,ViewFactories.createCanvas(ViewFactories.getPanelView()));
		registry.put(0x6,ViewFactories.createCanvas(ViewFactories.getMenuView()));
		registry.put(0x7,ViewFactories.createCanvas(ViewFactories.getCallbackView()));
	}
	
	public static EditorHost getById(int id){
		return registry.get(Integer.valueOf(id));
	}

}
