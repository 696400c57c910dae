/*
 * Drives the whole app in a loop and asserts nothing. run resolves and starts the launcher
 * activity, then sleeps and advances the main looper in 20 ms steps, so wall time and looper time
 * stay together. Each activity the app starts is built, given 500 ms and captured by show, which
 * prints the visible texts gathered by collectTexts and writes a numbered PNG. The loop ends when
 * the first activity finishes or the time limit passes.
 */
package com.melnetec.superclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host (run.sh, not a test): Robolectric stands in for Android. It starts the
 * activity that the manifest's MAIN/LAUNCHER intent names, runs the main looper in real time, starts
 * each activity the program asks for, prints every screen with its texts and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    /**
     * Wall-clock budget of the loop; the run stops here if the first activity never finishes.
     */
    private static final long TIME_LIMIT_MS = 30_000;
    private static final long STEP_MS = 20;

    /**
     * Relative to the working directory; shots are numbered from 1 in each run, so a new run
     * overwrites older files with the same names.
     */
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // An empty match list throws here, so the manifest must declare a launcher activity.
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        screens.mkdirs();

        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        running.add(start(intent));
        long end = System.currentTimeMillis() + TIME_LIMIT_MS;
        // The first screen is captured once, two seconds in, to give it time to draw; setting
        // shotAt to zero marks it done.
        long shotAt = System.currentTimeMillis() + 2_000;
        Activity first = running.get(0).get();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(STEP_MS);
            // Sleeping the same span first lets work on other threads post its results before the
            // looper runs that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            if (shotAt > 0 && System.currentTimeMillis() >= shotAt && !first.isFinishing()) {
                show(first);
                shotAt = 0;
            }
            Intent next;
            // Drains every start request queued since the last step, so each activity in a chain
            // of launches is captured.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ActivityController<? extends Activity> controller = start(next);
                running.add(controller);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                show(controller.get());
            }
            // Checked after handling starts, so the activity the first one hands over to is
            // captured before the loop ends.
            if (first.isFinishing()) {
                break;
            }
        }
        System.out.println(first.isFinishing()
                ? "== " + first.getClass().getSimpleName() + " finished and handed over"
                : "== time limit reached");
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The intent must name an explicit component; its class is loaded by name and built
        // through setup so that it reaches the resumed state.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== started " + type.getName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen of " + activity.getClass().getSimpleName() + ": " + texts);
        // Uses the decor view's laid-out size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
