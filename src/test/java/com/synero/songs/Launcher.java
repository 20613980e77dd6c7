package com.synero.songs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start, left out of the test suite (README): runs MainActivity in Robolectric against the
 * server that songs.server names, taps what songs.taps lists in turn (view id names or shown texts;
 * "id=text" types the text), following the screens the taps open, then prints the action bar title
 * and the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
        for (String tap : System.getProperty("songs.taps", "").split(",")) {
            Activity activity = screens.peek().get();
            View root = topWindow();
            if (root == null) {
                root = activity.getWindow().getDecorView();
            }
            String[] idAndText = tap.split("=", 2);
            if (idAndText.length == 2) {
                ((TextView) find(root, idAndText[0])).setText(idAndText[1]);
            } else if (!tap.isEmpty()) {
                View view = find(root, tap);
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                settle();
                int[] location = new int[2];
                view.getLocationInWindow(location);
                float x = location[0] + view.getWidth() / 2f, y = location[1] + view.getHeight() / 2f;
                long time = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
            settle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                screens.peek().pause().stop();
                screens.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup());
            } else if (activity.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().start().resume();
            }
            settle();
        }
        Activity activity = screens.peek().get();
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        View root = topWindow();
        print(root != null ? root : activity.getWindow().getDecorView());
    }

    private static View topWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static View find(View view, String idOrText) {
        if (view.isShown() && (view.getId() > 0 && view.getResources().getResourceEntryName(view.getId()).equals(idOrText)
                || view instanceof TextView && ((TextView) view).getText().toString().equals(idOrText))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
