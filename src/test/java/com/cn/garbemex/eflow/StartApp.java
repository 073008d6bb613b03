/*
 * Runs the whole app once inside Robolectric against a local EflowServer and saves what the home
 * screen shows. It starts the server, publishes its address through the App.SERVER_PROPERTY system
 * property before any activity is built, and builds IndexActivity. If the guide pager is visible,
 * it moves to the last page and clicks the enter button. It then runs the main looper so
 * IndexActivity queues its next intent, and builds MainActivity from that intent. After more
 * idling it writes every shown text to target/start.txt, draws the decor view into
 * target/start.png and stops the server.
 */
package com.cn.garbemex.eflow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.garbemex.eflow.ui.HomeTest;
import com.cn.garbemex.eflow.ui.IndexActivity;
import com.cn.garbemex.eflow.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.time.Duration;

import server.EflowServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令（不是测试）：启动服务端替身，在 Robolectric 里打开启动页，进入首页后
 * 把屏幕上的文字写到 target/start.txt，截图存为 target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        EflowServer server = new EflowServer(Paths.get("").toAbsolutePath());
        // The requested port comes from -Deflow.port and defaults to 8765. The value that start
        // returns is the one written into the property and into the report.
        int port = server.start(Integer.getInteger("eflow.port", 8765));
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:" + port);

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        if (index.findViewById(R.id.index_guide).getVisibility() == View.VISIBLE) {
            // 第一次启动：引导页最后一页的“立即体验”
            ViewPager pages = index.findViewById(R.id.guide_ViewPager);
            // The last index is count - 1; the enter button that HomeTest.enter returns is clicked
            // only after the pager is on that page.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            HomeTest.enter(pages).performClick();
        }
        idle(3000);
        // This is the intent IndexActivity queued when it navigated. MainActivity is built from
        // it, so it receives whatever extras IndexActivity put there.
        Intent next = shadowOf(index).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(5000);

        View screen = main.getWindow().getDecorView();
        // The report is written as UTF-8 because the screen texts and the header labels are
        // Chinese.
        try (PrintWriter out = new PrintWriter("target/start.txt", "UTF-8")) {
            out.println("服务端替身：http://127.0.0.1:" + port);
            out.println("当前页面：" + main.getClass().getSimpleName());
            printTexts(screen, out);
        }
        // With the w360dp-h640dp-xhdpi qualifier (scale 2), the decor view should measure 720 x
        // 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        server.stop();
    }

    /**
     * Each step advances the main looper clock by 100 ms and then sleeps 50 ms of real time, so
     * replies from other threads can reach the looper. For example, idle(3000) makes 30 steps: 3 s
     * of looper time and about 1.5 s of wall time.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first walk in layout order. A view that is not shown is skipped together with its
     * whole subtree, and TextViews with empty text print nothing.
     */
    private static void printTexts(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), out);
            }
        }
    }
}
