/*
 * Robolectric test of app start. It checks that the application is MyApp, opens the launcher
 * through AppTest.main(), and checks that the pager has five pages starting at page 0. It also
 * checks that the visible text includes the five tab titles and the logged-out prompt. It then
 * draws the window into a bitmap and saves it as target/launch.png.
 */
package com.britevik.xianjinkuaihuan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.application.MyApp;
import com.britevik.xianjinkuaihuan.utils.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: MyApp, then the launcher MainActivity_ against the server stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsFivePagesAndTheLoggedOutHome() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainActivity_ main = main();
        NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.main_VP);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        List<String> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), texts);
        // Each string must equal a whole TextView text, since contains compares list entries, not
        // substrings.
        for (String t : new String[]{"首页", "出借", "借款", "社区", "我的", "登录后查看您的账户"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }

        // The collected texts print only when the JVM runs with the system property launch.print
        // set to true.
        if (Boolean.getBoolean("launch.print")) {
            System.out.println("Launch screen: " + texts);
        }
        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<String> texts) {
        // A view with no on-screen part is skipped along with its whole subtree, so off-screen
        // pager pages add no text.
        if (!v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
