package com.belriria.yishuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belriria.androidlib.utils.Setting;
import com.belriria.yishuji.activity.LoginActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the in-process stand-in server, waiting for its answers, signing in, tapping and the camera. */
public class Tries {
    /** Starts the stand-in server once for the JVM and points the app at it. */
    public static void server() {
        try {
            server.Server.start();
        } catch (Exception e) {
            // The exception is wrapped so callers need not declare checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most; the clock moves on with it, so
     * that delayed messages (Picasso batches its results) come due.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The ten seconds are wall time; the looper's clock is moved separately, by 20 ms a round.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before the check, so posted work runs at least once even when
            // the condition already holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // A timeout fails the test, so callers never carry on with the condition still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The real sleep gives the server's threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through the login screen and gives the activity it opens. */
    public static Intent signIn(String telephone) {
        server();
        // Each call builds a fresh login screen, so signing in can open any test.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Started activities are recorded for the whole test: drop those of the screens before.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        ((EditText) login.findViewById(R.id.login_telephone)).setText(telephone);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // peek leaves the intent in place for getNextStartedActivity to take below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Takes a photo as the camera would: taps the button that starts it, writes a small picture at the file it
     * names and hands back RESULT_OK.
     */
    public static void takePhoto(Activity form, View button) throws Exception {
        // Android hands the camera's file to the media store to scan and sends the URI that gives back; this
        // media store gives back the file's own URI.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The click must start the camera for a result, from this activity or one of its
        // fragments.
        button.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A fragment's request carries the fragment's index above the low 16 bits.
        assertEquals(Setting.RESULT_LOAD_PAIZHAO, camera.requestCode & 0xffff);
        // The picture is written straight to this path, so the URI must be a file URI.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(output.getPath())) {
            // A 16 by 16 JPEG is enough for the form to find a picture.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // data is null, as many cameras return when EXTRA_OUTPUT was given.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is the path of the file being scanned.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The other operations have nothing to store and answer null or zero.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A finger down and up on the view, for the rows that act on touch. */
    public static void touch(View view) {
        // Both events land at (1,1) at time 0, so nothing between them counts as a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Pulls the list of the screen's tab to refresh. The swipe layout calls its listener once its spinner has
     * settled, which Robolectric never draws, so the listener is called as the layout would.
     */
    public static void pull(FragmentActivity screen, int tab) throws Exception {
        // mListener is a private field of SwipeRefreshLayout. Renaming it in the library breaks
        // this reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // tab is an index into the fragment manager's current fragments.
        View list = screen.getSupportFragmentManager().getFragments().get(tab).getView();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipe_container))).onRefresh();
    }

    /** Pulls the list of the screen's tab and leaves the screen before the refresh that the pull puts off comes due. */
    public static void pullAndLeave(ActivityController<? extends FragmentActivity> screen, int tab) throws Exception {
        pull(screen.get(), tab);
        // The screen is destroyed before the looper runs, so the put-off refresh finds the tab
        // gone.
        screen.pause().stop().destroy();
        // Moving the clock four seconds brings the put-off refresh due after the screen has left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Closes the form and checks that its clock, which ticks each second, stops with it. */
    public static void closeAndWatchTheClock(ActivityController<? extends Activity> form) throws InterruptedException {
        TextView clock = form.get().findViewById(R.id.visit_time);
        form.pause().stop().destroy();
        // This runs what the destroy posted before the clock's text is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is cleared so any later tick would show up as new text.
        clock.setText("");
        // The real sleep lasts over a second, so a timer on wall time would have ticked.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", clock.getText().toString());
    }

    /** The text of the view of that id in the row or screen. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits until a row of the list shows the text in its view of that id, and gives that row. */
    public static View row(RecyclerView list, int id, String text) {
        // An array lets the lambda set the result.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && view.getText().toString().equals(text)) {
                    // When several rows match, the last one wins.
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the drop-down menu of the screen's title bar, picks the item and gives the screen it opens. */
    public static Intent menu(Activity activity, int position) {
        ((EaseTitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The newest popup window is taken as the menu; any popup opened after it would be read
        // instead.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row view comes from the adapter, since the popup's list may not be laid out yet.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // This takes and removes the next recorded start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list of the tab that shows the fragment of that class. */
    public static RecyclerView tab(FragmentActivity activity, Class<? extends Fragment> fragment) {
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(shown)) {
                // Only the first fragment of that class counts.
                return shown.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }

    /** Taps the button, waits for the dialog telling that the server took it, presses OK: the screen closes. */
    public static void submitted(Activity activity, View button) {
        // The dialog from before the tap is kept, so an older dialog isn't mistaken for the
        // answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The message must match exactly, its five leading tabs included.
        assertEquals("\t\t\t\t\t提交成功!", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // isFinishing turns true once the screen calls finish.
        waitFor(activity::isFinishing);
    }
}
