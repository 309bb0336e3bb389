package com.renbenix.obtenix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.broker.MosquittoBroker;

/**
 * The start: runs the app under Robolectric with the backend replacement and mosquitto on
 * loopback: the Application that the manifest names, then the launcher activity with the main
 * looper idled; prints the log's last lines and the visible screen's texts and writes
 * target/start-screen.png.
 *
 * <pre>mvn -B -o -q test -Dtest=AppStart -Dstart=true</pre>
 *
 * Without -Dstart=true it is skipped (no sandbox is set up). No key ships, so the program stops
 * at its key check in MyApplication.onCreate ("judge qmkey failed"); the start shows that and ends.
 * The application is created lazily, inside the test, so that its failure can be shown.
 */
@RunWith(AppStart.Runner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Skips the start unless the system property "start" is true. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected boolean isIgnored(FrameworkMethod method) {
            return !Boolean.getBoolean("start") || super.isIgnored(method);
        }
    }

    @Test
    public void start() throws Exception {
        MosquittoBroker broker = TestServers.start(false);
        say("servers: backend http " + BackendServer.host() + ":" + BackendServer.port()
                + " tls " + BackendServer.tlsPort() + ", mqtt " + broker.getHost() + ":" + broker.getPort());
        try {
            run();
        } finally {
            TestServers.stop();
        }
    }

    private void run() throws Exception {
        Application app;
        try {
            // Creates the manifest's application and runs its onCreate.
            app = RuntimeEnvironment.getApplication();
        } catch (Throwable t) {
            say("the application stopped in onCreate: " + causes(t));
            printLog();
            return;
        }
        say("application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            say("no launcher activity in the manifest");
            printLog();
            return;
        }
        String launcher = found.get(0).activityInfo.name;
        say("launcher: " + launcher);
        Activity activity;
        try {
            // The app's own server address setting, as the tests set it: the backend on loopback. It
            // needs the app's preferences, so it is set once onCreate has made them; onCreate itself
            // sends no request (without a key it stops before any).
            TestServers.pointApp();

            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
            activity = Robolectric.buildActivity(cls, launch.setClassName(app, launcher)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The screens that the launcher opens, one after another, as the system would start them.
            for (int i = 0; i < 3; i++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                say("started: " + next.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextCls =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(nextCls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
        } catch (Throwable t) {
            say("the start stopped: " + causes(t));
            printLog();
            return;
        }
        printLog();
        View screen = activity.getWindow().getDecorView().getRootView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        say("screen texts (" + activity.getClass().getSimpleName() + "): " + texts);
        screenshot(screen, dialog);
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window, and a showing dialog over it, into target/start-screen.png. */
    private static void screenshot(View screen, Dialog dialog) {
        try {
            int w = Math.max(screen.getWidth(), 1);
            int h = Math.max(screen.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                View d = dialog.getWindow().getDecorView();
                canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
                d.draw(canvas);
            }
            File png = new File("target", "start-screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            say("screenshot: " + png.getAbsolutePath() + " (" + w + "x" + h + ")");
        } catch (Throwable t) {
            say("no screenshot: " + causes(t));
        }
    }

    private static void printLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        say("log, last lines of " + logs.size() + ":");
        for (ShadowLog.LogItem item : logs.subList(Math.max(0, logs.size() - 40), logs.size())) {
            System.out.println("  " + item.tag + ": " + item.msg);
        }
    }

    private static String causes(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            sb.append(sb.length() == 0 ? "" : " <- ").append(c);
        }
        return sb.toString();
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
