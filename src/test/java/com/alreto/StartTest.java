package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alreto.ui.view.activity.MainActivity;
import com.alreto.ui.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** The start: the launcher activity hands over to MainActivity, whose home tab loads goods from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherLeadsToMainWithHomeGoodsFromServer() throws Exception {
        Backend.start();
        // Asks the package manager for the launcher, so the test follows the manifest instead of
        // naming the splash class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alreto");
        final Activity welcome = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        final Intent[] next = new Intent[1];
        // A one-slot array, since the lambda cannot assign a local variable.
        Backend.await(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        final Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible().get();
        for (int id : new int[] {R.id.rbtn_nav_home, R.id.rbtn_nav_classify, R.id.ivbtn_nav_no_single,
                R.id.rbtn_nav_task, R.id.rbtn_nav_user_center}) {
            assertTrue(main.findViewById(id).isShown());
        }
        final View root = main.getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, "夏季新款碎花连衣裙女中长款"));

        // NATIVE graphics mode lets draw() produce real pixels. The decor view must already be
        // laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen-home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void releaseBuildKeepsRequestsAndAnswersOutOfTheLog() {
        Backend.start();
        Backend.signIn();
        final List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { logged.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Catches java.util.logging output on the root logger. The handler is removed in finally
        // so it does not outlive this test.
        Logger.getLogger("").addHandler(handler);
        try {
            final View root = Robolectric.buildActivity(MainActivity.class).setup().visible().get().getWindow().getDecorView();
            Backend.await(() -> Backend.shows(root, "夏季新款碎花连衣裙女中长款"));
        } finally {
            Logger.getLogger("").removeHandler(handler);
        }
        // Android log lines are kept by ShadowLog and checked as well.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.add(item.msg);
        }
        for (String line : logged) {
            // String.valueOf keeps a null message from throwing.
            assertFalse(line, String.valueOf(line).contains("夏季新款碎花连衣裙女中长款"));
        }
    }

    /** Leaving the splash within its second stops the hand-over; coming back starts it again. */
    @Test
    public void splashLeftEarlyHandsOverOnlyAfterComingBack() throws Exception {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        c.pause().stop();
        // Sleeps 1.5 s, past the splash's one second, while the activity is stopped.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        // Coming back starts the hand-over again.
        c.restart().resume();
        Backend.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
