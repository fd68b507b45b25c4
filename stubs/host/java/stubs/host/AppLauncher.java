/*
 * Stand-in for the Android device that hosts the app (the host cannot be had here): starts the
 * wl server replacement with its seed, launches the launcher activity under Robolectric, lets
 * the main looper and the clock run, follows each activity the app starts, prints every screen's
 * visible texts and writes a PNG of it under target/screens/. Run by the README's start command.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.niudaojiadriver.ui.MainActivity;
import com.app.niudaojiadriver.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.server.WlServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		WlServer server = WlServer.start(0, Paths.get(System.getProperty("seed", "stubs/server/seed.json")));
		System.setProperty("wl.server", "http://127.0.0.1:" + server.port() + "/wl/");
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		int screen = 1;
		show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
		// Unlike a device, which keeps the app running, this stops once MainActivity is shown or
		// after 100 steps, each 50 ms of real sleep plus 100 ms of looper time, and then shuts the
		// server down.
		for (int step = 0; step < 100 && !(activity instanceof MainActivity); step++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, next).setup().get();
				for (int i = 0; i < 20; i++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
				}
				screen++;
				show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			}
		}
		server.stop();
	}

	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts(root));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screen: " + png.getPath());
	}

	/** The visible texts under the view, each in brackets. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

}
