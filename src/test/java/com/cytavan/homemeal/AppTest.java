package com.cytavan.homemeal;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend replacement running in-process, waiting on the main looper
 * until an answer has arrived, and reading what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** the backend replacement, its state seeded afresh from the data files */
    protected static BackendServer backend() throws Exception {
        BackendServer server = BackendServer.start();
        // Reset so each test starts from the seed data, whatever earlier tests wrote.
        server.reset();
        return server;
    }

    /** what a test does while an endpoint answers otherwise */
    protected interface Steps {
        void run() throws Exception;
    }

    /**
     * runs the steps while the backend's endpoint at path (after /api/) gives answer, an envelope or an HTTP
     * error status (an Integer), then puts the endpoint back
     */
    protected static void answering(String path, Object answer, Steps steps) throws Exception {
        BackendServer server = BackendServer.start();
        // on returns the endpoint it replaced; the finally block puts it back even when the steps
        // throw.
        BackendServer.Endpoint real = server.on(path, params -> answer);
        try {
            steps.run();
        } finally {
            server.on(path, real);
        }
    }

    /** runs the main looper until the condition holds (answers arrive on other threads), 10 s at most */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers posted from other threads run only when the looper is idled, so this comes
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            // A condition already true returns at once. The timeout is checked only after a failed
            // check.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            // A short real sleep gives background threads time to post before the next idle.
            Thread.sleep(20);
        }
    }

    /** the texts of the visible TextViews under root, in layout order */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree. Empty texts are
        // also left out.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
