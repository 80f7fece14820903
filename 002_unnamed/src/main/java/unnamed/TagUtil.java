package unnamed;

public final class TagUtil extends Assert2 {

	private TagUtil() {
		//empty constructor
	}

}
