package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The writer's nested run styles: a child taken out of its parent leaves the other one in place. */
public class ChainStateTest {

    @Test
    public void removedChildLeavesItsParent() {
        ChainState parent = new ChainState();
        ChainState first = new ChainState();
        ChainState second = new ChainState();
        parent.addChild(first);
        parent.addChild(second);
        parent.removeChild(first);
        assertEquals(1, parent.children.size());
        assertSame(second, parent.children.first());
    }
}
