package com.obberel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberel.activity.MainAty;
import com.obberel.activity.StartAty;
import com.obberel.util.ResquestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (not a test): the server stand-in, then the manifest's launcher activity under
 * Robolectric on a new install; follows the screens it opens (splash, guide, main screen and its
 * five tabs), then starts the app once more (straight to the main screen). For each screen it
 * prints the texts shown and saves a PNG under target/screens/. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launcher {

    private static final File DIR = new File("target/screens");
    private int count;

    @Test
    public void run() throws Exception {
        File[] old = DIR.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        ApiServer server = ApiServer.start(0);
        ResquestClient.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Activity main = start();
            if (main instanceof MainAty) {
                int[] tabs = {R.id.tab_home, R.id.tab_shop, R.id.tab_category, R.id.tab_flash, R.id.tab_myinfo};
                String[] names = {"home", "shop", "category", "flash", "me"};
                for (int t = 0; t < tabs.length; t++) {
                    main.findViewById(tabs[t]).performClick();
                    show(main, "tab-" + names[t]);
                }
            }
            start();
        } finally {
            server.stop();
        }
    }

    /** Launches the splash and follows the screens it opens up to the main screen. */
    private Activity start() throws Exception {
        Activity screen = Robolectric.buildActivity(StartAty.class).setup().get();
        show(screen, "StartAty");
        for (int i = 0; i < 3 && !(screen instanceof MainAty); i++) {
            Intent next = waitForNext(screen);
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            show(screen, screen.getClass().getSimpleName());
            View enter = screen.findViewById(R.id.txt_enter);
            if (enter != null) {
                enter.performClick();
            }
        }
        return screen;
    }

    private static Intent waitForNext(Activity screen) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Lets replies arrive and delayed work run (about 3 s of the screen's clock), then prints and saves it. */
    private void show(Activity screen, String name) throws Exception {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        name = String.format("%02d-%s", ++count, name);
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        DIR.mkdirs();
        File file = new File(DIR, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   saved " + file.getPath());
    }

    /** The texts of the views that are on the screen (not those of pages scrolled aside). */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
