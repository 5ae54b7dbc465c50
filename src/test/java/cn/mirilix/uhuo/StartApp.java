package cn.mirilix.uhuo;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import stubserver.StubServer;

/**
 * The app's start as a phone would run it, under Robolectric: the manifest's launcher activity,
 * then each activity it starts (through the guide on a fresh install). Saves a screenshot of the
 * screen reached to target/start.png and prints its texts. Not part of the test run: the README
 * says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		try {
			new Socket("interface.example", StubServer.PORT).close();
		} catch (Exception e) {
			StubServer.start();
		}
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity screen = launch(intent);
		while (true) {
			AppTest.settle();
			ViewPager guide = (ViewPager) screen.findViewById(R.id.loading_vp);
			if (guide != null && guide.getAdapter() != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				AppTest.settle();
				for (int i = 0; i < guide.getChildCount(); i++) {
					if (guide.getChildAt(i).hasOnClickListeners()) {
						guide.getChildAt(i).performClick();
					}
				}
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				break;
			}
			screen = launch(next);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen reached: " + screen.getClass().getName() + ", screenshot " + file.getAbsolutePath());
		System.out.println(AppTest.texts(screen));
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return AppTest.start(cls, intent);
	}
}
