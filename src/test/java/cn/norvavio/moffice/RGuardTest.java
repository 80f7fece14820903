package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Guards the hand-held R classes against the resource package that aapt builds: every id that
 * R gives must name, in the package, the resource of the same type and name. It runs with a plain
 * Application, so that it checks the resources alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RGuardTest {

    @Test
    public void everyRFieldNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<String> wrong = new ArrayList<String>();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {cn.norvavio.R.class, cn.norvavio.moffice.R.class,
                jp.velberia.officesmartbiz.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    int id = f.getInt(null);
                    String want = pkg + ":" + type.getSimpleName() + "/" + f.getName();
                    String got;
                    try {
                        got = res.getResourceName(id);
                    } catch (Resources.NotFoundException e) {
                        got = "nothing";
                    }
                    if (!want.equals(got)) {
                        wrong.add(r.getName() + ": 0x" + Integer.toHexString(id) + " want " + want + " got " + got);
                    }
                    checked++;
                }
            }
        }
        assertEquals(checked + " fields checked; wrong: " + wrong, 0, wrong.size());
    }
}
