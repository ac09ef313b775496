import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testutil.Screen;

/**
 * Starts one Activity the way the README's start command asks, not a test:
 * mvn -q test -Dtest=Launch -Dactivity=CLASS -Dfile=INPUT [-Dextra.KEY=VALUE] [-Dms=3000]
 * [-Dkeys=DPAD_RIGHT,BACK] [-Dtaps=x:y,x:y] [-Dstandin=CLASS -Dstandin.args=a,b]. A stand-in server's
 * main runs first, in this JVM. After the start and after each step it prints
 * the texts on screen and the latest toast, and writes target/launch-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = com.solnorix.mag.SpinnerSelection.class)
public class Launch {
    private final long ms = Long.getLong("ms", 3000);

    @Test
    public void launch() throws Exception {
        String standin = System.getProperty("standin");
        if (standin != null) {
            Class.forName(standin).getMethod("main", String[].class).invoke(null, (Object) split(System.getProperty("standin.args")));
        }
        Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        String file = System.getProperty("file");
        if (file != null) intent.setData(Uri.fromFile(new File(file).getAbsoluteFile()));
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) intent.putExtra(key.substring(6), System.getProperty(key));
        }
        // The device's media player: every data source has media info (a second long), so clips play and end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        int step = 0;
        show(activity, step++, "start");
        for (String key : split(System.getProperty("keys"))) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            show(activity, step++, "key " + key);
        }
        for (String tap : split(System.getProperty("taps"))) {
            String[] xy = tap.split(":");
            float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
            long t = SystemClock.uptimeMillis();
            // a dialog that is showing takes the tap, as on a device
            Dialog dialog = showing();
            View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            show(activity, step++, "tap " + tap);
        }
    }

    /** The dialog on top of the activity, or null. */
    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String[] split(String list) {
        return list == null || list.isEmpty() ? new String[0] : list.split(",");
    }

    /** Lets the window run for ms (see Screen), then prints the texts and writes a PNG. */
    private void show(Activity activity, int step, String what) throws Exception {
        View root = activity.getWindow().getDecorView();
        Screen.run(root, ms);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Dialog dialog = showing();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("[launch " + step + "] " + what + ": texts on screen " + texts + (toast == null ? "" : ", toast: " + toast));
        Bitmap bitmap = Screen.frame(root);
        File png = new File("target/launch-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launch " + step + "] wrote " + png.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
