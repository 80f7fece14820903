package cn.norvavio.moffice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import unnamed.ShadowShownSurfaceView;

/**
 * Starts the program under Robolectric, as the launcher (or another app handing in a file) does:
 * the manifest's Application, then the launcher activity, then each activity that one starts.
 * It prints what shows (the activity, its visible views and their texts) and writes a screenshot.
 * Run it through {@link #main}: the argument, if any, is the path of a file to hand in with
 * ACTION_VIEW; -Dstart.tab=TAG picks a document-manager tab, -Dstart.png=PATH the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) {
            System.setProperty("start.file", args[0]);
        }
        Result result = new JUnitCore().run(Request.method(StartProgram.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main looper thread is not a daemon: without the exit the JVM stays up.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @Config(application = OfficeApp.class, shadows = ShadowShownSurfaceView.class)
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String path = System.getProperty("start.file");
        Activity shown = follow(path == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : viewIntent(new File(path)));
        String tab = System.getProperty("start.tab");
        View root = shown.getWindow().getDecorView();
        TabHost host = find(root, TabHost.class);
        if (host != null && tab != null) {
            host.setCurrentTabByTag(tab);
            settle();
        }

        StringBuilder out = new StringBuilder();
        out.append("Activity: ").append(shown.getClass().getName())
                .append(shown.isFinishing() ? " (finishing)" : "").append('\n');
        dump(root, "  ", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog: ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), "  ", out);
        }
        System.out.print(out);
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        screenshot(root, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : null, png);
        System.out.println("Screenshot: " + png);
    }

    /** For tests: hands the file in as another app does (ACTION_VIEW) and follows the activities it starts; the last one shown. */
    public static Activity open(File file) throws Exception {
        return follow(viewIntent(file));
    }

    /** An ACTION_VIEW intent with the file's URI and MIME type, resolved through the manifest's filters. */
    public static Intent viewIntent(File path) {
        Application app = RuntimeEnvironment.getApplication();
        File file = path.getAbsoluteFile();
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            intent.setDataAndType(Uri.fromFile(file), null);
            found = app.getPackageManager().queryIntentActivities(intent, 0);
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("no activity of the app takes " + intent);
        }
        intent.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        System.out.println("Intent: " + intent);
        return intent;
    }

    /** Starts the activity of the intent, and each one that it starts in turn; the last one shown. */
    public static Activity follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = drawn(controller.get());
            started.put(activity, controller);
            System.out.println("Started: " + type.getName());
            settle();
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                intent = found.isEmpty() ? null : intent.setClassName(app.getPackageName(),
                        found.get(0).activityInfo.name);
            }
            if (!activity.isFinishing() || shown == null || intent == null) {
                shown = activity;
            }
        }
        return shown;
    }

    /**
     * The activity's window drawn once, as a device draws it when the activity shows; Robolectric
     * draws no frame (the writer shows its editor once its window was drawn). A test that needs the
     * frame that a device draws after a change draws it so.
     */
    public static Activity drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return activity;
    }

    /** Both views shown, the first one's bottom at or above the second one's top on the screen. */
    public static boolean above(View upper, View lower) {
        int[] a = new int[2];
        int[] b = new int[2];
        upper.getLocationOnScreen(a);
        lower.getLocationOnScreen(b);
        return upper.isShown() && lower.isShown() && upper.getHeight() > 0 && a[1] + upper.getHeight() <= b[1];
    }

    /** Whether the view, drawn, shows letters: a placeholder image's word is black or white ink on a coloured ground. */
    public static boolean lettered(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int ink = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                ink += c == Color.BLACK || c == Color.WHITE ? 1 : 0;
            }
        }
        return ink > 10;
    }

    /**
     * Lets posted and delayed work run (four seconds of the clock), with time for background tasks to
     * post their results: 0.4 s, and up to 0.8 s while an app thread is still at work.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (i < 4 || working()) {
                Thread.sleep(100);
            }
        }
    }

    /** The packages of the app's code and its libraries' stand-ins (stubs/), not of the stand-in servers. */
    private static final String[] APP_CODE = {
        "cn.", "unnamed.", "jp.", "com.dropbox.", "com.kddi.", "com.mobclick.", "it.sauronsoftware.", "org.jboss."
    };

    /** Whether a thread besides the test's own runs the app's code (neither waits nor sleeps). */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE) {
                for (StackTraceElement at : thread.getValue()) {
                    for (String code : APP_CODE) {
                        if (at.getClassName().startsWith(code)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Lets the main looper and the app's threads run until the condition holds (at most 20 s). */
    public static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    /**
     * A finger's tap on the middle of the view, through its window as the touch screen delivers it,
     * after scrolling it into sight as the user's swipe on a toolbar or a panel would (where the layout
     * pass that the last change asked for puts it). First the scroll views that hold it take the step
     * that the display's frames have drawn meanwhile (computeScroll, which only a drawn frame calls):
     * a scroll started since (a toolbar's, to the group that a button shows) so ends, and a scroll
     * view whose scroll still ran would take the finger's down as the stop of its scroll.
     */
    public static void tap(View view) throws InterruptedException {
        tap(view, () -> new Rect(0, 0, view.getWidth(), view.getHeight()));
    }

    /** A finger's tap on the middle of this part of the view (its coordinates), as {@link #tap(View)} taps. */
    private static void tap(View view, java.util.function.Supplier<Rect> part) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (ViewParent up = view.getParent(); up instanceof View; up = up.getParent()) {
            ((View) up).computeScroll();
        }
        view.requestRectangleOnScreen(part.get(), true);
        settle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect drawn = part.get();
        tap(view.getRootView(), at[0] + drawn.exactCenterX(), at[1] + drawn.exactCenterY());
    }

    /** The shown view with this text in the topmost window that has one, or null. */
    public static TextView shown(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).isShown() ? shown(windows.get(i), text) : null;
            if (found != null) {
                return (TextView) found;
            }
        }
        return null;
    }

    /** The view with this id in the topmost window that has one, or null. */
    public static View shown(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    /**
     * For tests: the launcher as the system starts it, then the document manager its start page
     * starts; the first start's question on usage statistics is answered Don't allow.
     */
    public static DocumentManager launch() throws Exception {
        DocumentManager documents = launchAsking();
        TextView decline = shown(documents.getString(R.string.documentmanager_collection_notagree));
        if (decline != null) {
            tap(decline);
        }
        return documents;
    }

    /** As {@link #launch}, with the first start's question on usage statistics left open. */
    public static DocumentManager launchAsking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(PreStartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !DocumentManager.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the start page started " + next);
        }
        manager = Robolectric.buildActivity(DocumentManager.class, next).setup();
        started.put(manager.get(), manager);
        settle();
        return manager.get();
    }

    /** The activities that launch and follow(Intent) started, with their controllers. */
    private static final Map<Activity, ActivityController<? extends Activity>> started = new WeakHashMap<>();

    /**
     * For tests: the device is turned to landscape, as the user turns it, with this activity in
     * front: the system tells the activity, or recreates it when its manifest entry does not
     * declare the changes; gives the activity that shows then.
     */
    public static Activity turn(Activity activity) throws InterruptedException {
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<? extends Activity> controller = started.get(activity);
        controller.configurationChange();
        settle();
        return controller.get();
    }

    /** For tests: the user presses the device's Home key with this activity in front; the system pauses and stops it. */
    public static void home(Activity activity) throws InterruptedException {
        started.get(activity).pause().stop();
        settle();
    }

    /** The document manager that launch started last. */
    private static ActivityController<DocumentManager> manager;

    /** For tests: the document manager that launch started comes to the front again, as when an editor it opened ends. */
    public static void backToManager() throws InterruptedException {
        manager.pause().resume();
        settle();
    }

    /** The names in the file list's view that shows, in its order. */
    public static List<String> names(CustomFileListView list) {
        ListView first = (ListView) list.findViewById(R.id.filelist_prev);
        ListView second = (ListView) list.findViewById(R.id.filelist_next);
        ListView shown = second.isShown() && second.getAdapter().getCount() > second.getHeaderViewsCount() ? second : first;
        List<String> names = new java.util.ArrayList<String>();
        for (int i = shown.getHeaderViewsCount(); i < shown.getAdapter().getCount(); i++) {
            names.add(((CustomFileListView.FileItem) shown.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Starts the activity that this one started, and so on, up to the one that starts none; returns it. */
    public static Activity follow(Activity from) throws Exception {
        Activity shown = from;
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null;
                next = shadowOf(shown).getNextStartedActivity()) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            shown = drawn(controller.get());
            started.put(shown, controller);
            settle();
        }
        return shown;
    }

    /** Taps the document manager's tab whose title shows this string; fails when none does. */
    public static void tab(DocumentManager manager, int title) throws Exception {
        TabWidget tabs = find(manager.getWindow().getDecorView(), TabHost.class).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getChildTabViewAt(i);
            if (manager.getString(title).equals(((TextView) tab.findViewById(R.id.title)).getText().toString())) {
                tap(tab);
                return;
            }
        }
        throw new AssertionError("no tab " + manager.getString(title));
    }

    /**
     * Opens a file as the user does, from the start: the Folders tab shows its folder and a tap on
     * its row opens it; gives the activity that the document manager's start leads to.
     */
    public static Activity openFromFolders(File file) throws Exception {
        OfficeApp.getInstance().setSdcardLastPath(file.getParent());
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_open_folders);
        click(find(find(manager.getWindow().getDecorView(), SDCardFiles.class), CustomFileListView.class),
                file.getName());
        Activity shown = manager;
        for (Intent next = shadowOf(shown).getNextStartedActivity(); next != null;
                next = shadowOf(shown).getNextStartedActivity()) {
            shown = drawn(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
            settle();
        }
        return shown;
    }

    /**
     * Taps where the view that holds this text in the windows that show (a list or menu row, a
     * button) draws it, through the window it shows in; fails when none does.
     */
    public static void tap(String text) throws Exception {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = window.isShown() ? shown(window, text) : null;
            if (view != null) {
                tap(view, () -> drawn((TextView) view));
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Where the text view draws its text (its coordinates); the whole view while it has no layout. */
    private static Rect drawn(TextView view) {
        android.text.Layout layout = view.getLayout();
        if (layout == null) {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }
        float left = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        for (int i = 0; i < layout.getLineCount(); i++) {
            left = Math.min(left, layout.getLineLeft(i));
            right = Math.max(right, layout.getLineRight(i));
        }
        int x = view.getTotalPaddingLeft() - view.getScrollX();
        int y = view.getTotalPaddingTop() - view.getScrollY();
        return new Rect(x + (int) left, y + layout.getLineTop(0), x + (int) Math.ceil(right),
                y + layout.getLineBottom(layout.getLineCount() - 1));
    }

    /** The first text view below this one that shows the text where a tap is taken (by itself, a parent or its list row). */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                if (up.isClickable() || up.getParent() instanceof android.widget.AdapterView) {
                    return view;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the row of the file list that shows this name where it is drawn, after the swipes up or
     * down the list that bring it wholly into sight; fails when none does.
     */
    public static void click(CustomFileListView list, String name) throws Exception {
        for (int id : new int[] {R.id.filelist_prev, R.id.filelist_next}) {
            ListView rows = (ListView) list.findViewById(id);
            for (int i = 0; rows.isShown() && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof CustomFileListView.FileItem
                        && name.equals(((CustomFileListView.FileItem) item).getName())) {
                    tap(row(rows, i));
                    return;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The list's row at this position once it shows whole, after the layout pass of the list just shown
     * and the swipes across it that bring the row there as a user's finger does (each rests before it
     * lifts, so the list takes no fling).
     */
    private static View row(ListView list, int position) throws InterruptedException {
        settle();
        for (int swipe = 0; swipe < 20; swipe++) {
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                return row;
            }
            float x = list.getWidth() / 2f;
            float y = list.getHeight() / 4f;
            float toY = 3 * y;
            if (position > list.getFirstVisiblePosition()) {
                y = toY;
                toY = list.getHeight() / 4f;
            }
            int[] at = new int[2];
            list.getLocationInWindow(at);
            View root = list.getRootView();
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                        at[0] + x, at[1] + y + (toY - y) * i / 10, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + toY, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 610, MotionEvent.ACTION_UP, at[0] + x, at[1] + toY, 0));
            settle();
        }
        throw new AssertionError("row " + position + " of " + list + " not brought into sight");
    }

    /** Writes a file below a folder (of a stand-in server, say), making its folders; returns the file. */
    public static File put(File folder, String path, String content) throws java.io.IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** A finger's tap at (x, y) of the view, as touch events. */
    public static void tap(View view, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * A finger's swipe across the view from x to toX at height y (the view's coordinates), as touch
     * events through its window; then a settle.
     */
    public static void swipe(View view, float x, float toX, float y) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        for (int i = 1; i <= 4; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    at[0] + x + (toX - x) * i / 4, at[1] + y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0] + toX, at[1] + y, 0));
        settle();
    }

    /**
     * Runs the main looper as a display's frames do, for this much of the clock: each 16 ms frame
     * runs one task that is due.
     */
    public static void frames(long millis) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** What the popup window shown last holds, or null. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /**
     * A time limit that holds when the app hangs: past it, the run ends with every thread's stack.
     * A test's own timeout only interrupts its thread, which a waiter for a lock never hears.
     * The test holds it in a try-with-resources block, which lifts it at the test's end.
     */
    public static AutoCloseable timeLimit(long seconds) {
        Thread watch = new Thread(() -> {
            try {
                Thread.sleep(seconds * 1000);
            } catch (InterruptedException e) {
                return;
            }
            Thread.getAllStackTraces().forEach((thread, stack) -> {
                System.err.println(thread);
                for (StackTraceElement at : stack) {
                    System.err.println("\tat " + at);
                }
            });
            Runtime.getRuntime().halt(1);
        });
        watch.setDaemon(true);
        watch.start();
        return watch::interrupt;
    }

    /** Taps the entry of the list that shows this text where it is drawn, after swipes that bring it into sight. */
    public static void pick(ListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                tap(row(list, i));
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** The button below this view that shows this text, or null. */
    public static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this type in the tree below view (itself included), or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName().replaceFirst("^android\\.(widget|view|webkit)\\.", ""));
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                out.append(" hint \"").append(((EditText) view).getHint()).append('"');
            }
        }
        if (view.getContentDescription() != null && !(view instanceof TextView)) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** What each shown SurfaceView's surface holds (an editor's page, a sheet's grid), at its place. */
    private static void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView && view.isShown() && ShadowShownSurfaceView.shown((SurfaceView) view) != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            canvas.drawBitmap(ShadowShownSurfaceView.shown((SurfaceView) view), at[0], at[1], null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    private static void screenshot(View root, View dialog, File png) throws Exception {
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        drawSurfaces(root, canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        OutputStream stream = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
    }
}
