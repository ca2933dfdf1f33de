/*
 * Robolectric tests for UserCourseActivity, each starting from cleared preferences. The first test
 * passes an UpdateInfo extra, checks for three pages and three indicator dots, and moves to the
 * last page. It then clicks the visible start button and expects MainActivity to start with the
 * same update info, the course to finish and isFirstUse to be stored as false. The second test
 * opens the private dialog twice: cancel closes it without starting anything, and confirm opens
 * this package's app-details settings.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The first-use course: its pages, the MIUI dialog and the start button. */
@RunWith(RobolectricTestRunner.class)
public class UserCourseActivityTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// Clearing the preferences means isFirstUse is unset, so the false read at the end can
		// only come from the click.
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
	}

	@Test
	public void startButtonOpensMainScreenAndEndsTheFirstUse() throws Exception {
		UpdateInfo info = new UpdateInfo();
		info.setUpdatetype("0");
		UserCourseActivity course = Robolectric.buildActivity(UserCourseActivity.class,
				new Intent().putExtra("updateInfo", info)).setup().get();
		ViewPager pager = (ViewPager) course.findViewById(R.id.user_course_viewpager);
		PageIndicator indicator = (PageIndicator) course.findViewById(R.id.user_course_page_indictor);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, indicator.getChildCount());

		// Index 2 is the last of the three pages, and false skips the smooth scroll.
		pager.setCurrentItem(2, false);
		TestServer.waitUntil(() -> true);
		// The two drawables are separate instances, so equal constant states are what show they
		// come from the same resource.
		assertSame(course.getResources().getDrawable(R.drawable.use_course_pointer_pressed).getConstantState(),
				indicator.getChildAt(2).getBackground().getConstantState());
		View start = null;
		// Every page view holds a start_btn, and the loop keeps the last one that is visible.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.start_btn);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		start.performClick();

		// Robolectric records started intents without launching them, and this call takes the next
		// recorded one.
		Intent main = shadowOf(course).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("0", ((UpdateInfo) main.getSerializableExtra("updateInfo")).getUpdatetype());
		assertTrue(course.isFinishing());
		// The default is true, so false proves the value was written.
		assertFalse(PreferenceUtils.getBooleanValue("isFirstUse", true));
	}

	@Test
	public void miuiDialogOpensTheAppSettingsOrCloses() throws Exception {
		UserCourseActivity course = Robolectric.buildActivity(UserCourseActivity.class).setup().get();
		// shown on MIUI only (a system property), so it is opened here as onCreate opens it there
		Method show = UserCourseActivity.class.getDeclaredMethod("showMiuiDialog");
		// The method is private, so reflection needs access switched on.
		show.setAccessible(true);

		show.invoke(course);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancle_bt).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(course).getNextStartedActivity());

		// The first dialog is closed, so this call shows a new one, which becomes the latest.
		show.invoke(course);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sure_bt).performClick();
		assertFalse(dialog.isShowing());
		Intent settings = shadowOf(course).getNextStartedActivity();
		assertNotNull(settings);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + course.getPackageName(), settings.getDataString());
	}
}
