package com.fenvelio.gamestrategy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, run in Robolectric as a tap on its icon does: GlobalApplication, the splash with
 * the session request and the installed-game scan, then the screen it opens (the first-use course,
 * or the main screen with -Dfirst.use=false). Prints that screen's text and saves it as
 * target/start-screen.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + TestServer.start() + ", broker: " + TestServer.startBroker());
		if ("false".equals(System.getProperty("first.use"))) {
			PreferenceUtils.setBooleanValue("isFirstUse", false);
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(StartUpActivity.class, launch).setup();
		Intent next = TestServer.nextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		long settle = System.currentTimeMillis() + 3000;
		TestServer.waitUntil(() -> System.currentTimeMillis() > settle);

		View root = screen.getWindow().getDecorView();
		StringBuilder text = new StringBuilder(screen.getClass().getSimpleName() + ":");
		collectText(root, text);
		System.out.println(text);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/start-screen.png");
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
