package com.alreto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreto.stub.StubServer;
import com.alreto.util.PrefsUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Serves the backend replacement once for all tests of the JVM and lets the main looper run. */
public final class Backend {

    /**
     * This is 0 until the first start. After that, every start asks for this same port again.
     */
    private static int port;

    private Backend() {
    }

    /**
     * Starts the stub server afresh from its seed, on the same port for the whole JVM (the app's
     * ApiClient keeps the URL it first read), and points the app at it.
     */
    public static void start() {
        // Stops any running server first, so each test begins from the seed rather than from the
        // last test's changes.
        StubServer.stop();
        port = StubServer.start(port);
        System.setProperty("alreto.api.url", StubServer.url());
    }

    /** Points http at the stub server as its proxy, so that it answers the image host img.shop.example. */
    public static void serveImages() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Uses the port the server is running on now, so call this after start.
        System.setProperty("http.proxyPort", String.valueOf(StubServer.port()));
    }

    /** Signs the seed user Alice in, as the login screens store it (tests of other jobs start behind the gate). */
    public static void signIn() {
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "service_token", "tok-alice");
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "uname", "小艾");
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "is_logoin", "login");
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(Callable<Boolean> done) {
        // One 30-second limit covers the whole wait, not each check.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Runs the callbacks queued on the main looper, including the answers posted back
                // from the request threads.
                shadowOf(Looper.getMainLooper()).idle();
                // The pause gives the background threads time to answer before the next check.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as it is, so a timeout or a failed assertion inside done is not wrapped a
            // second time.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false if the view or any of its ancestors is hidden. Hidden parts still get
        // walked, but they add nothing. The order is depth-first, parent before children.
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(View view, String text) {
        for (String t : texts(view)) {
            // A substring match: "2" also matches "2600".
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The shown TextView under the view whose text is exactly the text, or null. */
    public static View withText(View v, String text) {
        // Needs an exact match and returns the first one found in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger pulling the refresh layout up, its list already at the end: asks for the next page. */
    public static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The gesture starts 20px above the bottom edge and moves 600px up in two 300px steps. All
        // four events share down time t.
        float y = layout.getHeight() - 20;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Whether the server got a request on this path with key=value. */
    public static boolean sent(String path, String key, String value) {
        for (StubServer.Request r : StubServer.requests()) {
            // Checks every request recorded since the server started, not only the last one. A
            // null value would throw here.
            if (r.path.equals(path) && value.equals(r.params.get(key))) {
                return true;
            }
        }
        return false;
    }

    /** The address Glide was last asked to load into the view. */
    public static Object loaded(View view) {
        try {
            // Reads the field named model of the object in the view's tag. A tag without that
            // field fails the test, and a null tag throws NullPointerException.
            Object request = view.getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
