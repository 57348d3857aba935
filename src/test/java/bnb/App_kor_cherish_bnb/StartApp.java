/*
 * The launcher is found from the manifest, then driven through create, start, postCreate and
 * resume without being made visible. Its decor view is then measured and laid out by hand at the
 * display size, which printing and drawing both need. Only after the snapshot is the activity made
 * visible and the looper idled for 2 seconds, so that any screen the launcher starts on its own
 * can be read from its shadow.
 */
package bnb.App_kor_cherish_bnb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches the manifest's launcher activity, through the manifest's
 * Application, prints the texts that the first screen shows, draws it to target/start-screen.png
 * and names the screen that it opens next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest names no launcher activity; the
        // getComponent() call below would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).create().start().postCreate(null).resume();
        Activity activity = controller.get();

        View root = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Without this layout, getWidth() and getHeight() are 0 and Bitmap.createBitmap throws.
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("First screen: " + launcher.getName());
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        drawWithoutAnimations(root, new Canvas(bitmap));
        // The path is relative to the working directory; if target/ is missing, FileOutputStream
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        controller.visible();
        // Two seconds lets delayed main-thread work, such as the end of a splash, start the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Then opens: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        System.out.println("Screen drawn to target/start-screen.png");
    }

    /** Draws the screen as laid out, before its entry animations (which start at alpha 0) run. */
    private static void drawWithoutAnimations(View root, Canvas canvas) {
        // Two parallel lists: the animation at index i belongs to the view at index i.
        List<View> animated = new ArrayList<>();
        List<Animation> animations = new ArrayList<>();
        collectAnimations(root, animated, animations);
        for (View view : animated) {
            view.setAnimation(null);
        }
        root.draw(canvas);
        // The animations are restored so that the run after visible() still plays them.
        for (int i = 0; i < animated.size(); i++) {
            animated.get(i).setAnimation(animations.get(i));
        }
    }

    private static void collectAnimations(View view, List<View> animated, List<Animation> animations) {
        if (view.getAnimation() != null) {
            animated.add(view);
            animations.add(view.getAnimation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAnimations(((ViewGroup) view).getChildAt(i), animated, animations);
            }
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
