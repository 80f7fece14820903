package cn.norvavio.moffice.common.beans.contextmenu;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The common button bar: a tap on one of its buttons tells the listener which one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ButtonBarTest {

    @Test
    public void listenerHearsTheIdOfTheTappedButton() {
        ButtonBar bar = new ButtonBar(RuntimeEnvironment.getApplication(), Arrays.asList(
                new ButtonBar.ButtonItem("Copy", 11), new ButtonBar.ButtonItem("Paste", 12)));
        final List<Integer> heard = new ArrayList<Integer>();
        bar.setOnButtonItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int id) {
                heard.add(id);
            }
        });
        bar.findViewById(12).performClick();
        bar.findViewById(11).performClick();
        assertEquals(Arrays.asList(12, 11), heard);
    }
}
