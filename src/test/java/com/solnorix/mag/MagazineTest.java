package com.solnorix.mag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final int[] COLORS = {0xFFCC3333, 0xFF33CC33, 0xFF3333CC};

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    VmagActivity open(byte[] magazine, String page) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), magazine);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmagActivity.class).setData(Uri.fromFile(file));
        if (page != null) intent.putExtra("page", page);
        VmagActivity activity = Robolectric.buildActivity(VmagActivity.class, intent).setup().get();
        run(500);
        return activity;
    }

    @Test
    public void oldFormatShowsItsCatalog() throws Exception {
        VmagActivity activity = open(Magazines.oldFormat("Spring Issue", COLORS, false, -1), null);
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Chapter 2"));
    }
}
