/*
 * Starts the app once under Robolectric with native graphics and prints the subtitle and the
 * titles of the headlines shown. It then draws the whole window into a 720 by 1280 bitmap and
 * saves it as a PNG under target.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.mic.rassegnastampalib.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command (README): runs the app under Robolectric, its host here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		resetApp();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		RecyclerView list = shownList(activity);
		System.out.println("Testata: " + activity.getSupportActionBar().getSubtitle());
		for (String title : titles(list))
			System.out.println("  - " + title);

		View screen = activity.getWindow().getDecorView();
		// 720 by 1280 pixels matches the 360 by 640 dp qualifier at xhdpi, where one dp is two
		// pixels. Measure and layout are called here because no real window does them.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Schermata: target/screenshot.png");
	}
}
