package com.midara.alarmclock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.midara.alarmclock.views.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app as the launcher does, under Robolectric. It creates the Application, launches
 * MainActivity (with the intent action given as the first argument, if any), prints the texts on screen
 * and writes a PNG of the screen to target/start.png.
 */
public class StartApp {
    public static void main(String[] args) throws java.io.IOException {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The weather API can't be reached here: the app asks the local replacement.
        servers.WeatherApiServer.start();
        System.setProperty("start.action", args.length > 0 ? args[0] : "");
        Result result = new JUnitCore().run(Request.method(Launcher.class, "launch"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {
        @Test
        public void launch() throws Exception {
            // Robolectric's framework clock starts in 1970; set it to now, as a device's clock would be.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            // The radio directory is its local replacement (stubs/radiodirectory), which the setting points at.
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext())
                    .edit().putString("pref_general_RadioDirectoryUrl", radiodirectory.RadioDirectoryServer.start()).commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            intent.setAction(System.getProperty("start.action").isEmpty() ? Intent.ACTION_MAIN : System.getProperty("start.action"));
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            View root = controller.get().getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            // The first frame starts the screen's fade-in animations; the picture is the frame after them.
            for (int frame = 0; frame < 2; frame++) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                bitmap.eraseColor(0);
                root.draw(new Canvas(bitmap));
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
