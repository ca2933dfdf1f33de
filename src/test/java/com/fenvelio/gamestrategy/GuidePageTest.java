/*
 * Exercises GuideDetailActivity and OurGameActivity under Robolectric against the server that
 * TestServer.start launches. Each test first clears preferences and stores a fresh session, then
 * builds an activity from an Intent. It drives the activity's WebView through its shadow, using
 * the last loaded URL, the JavaScript interface, the WebViewClient callbacks and the download
 * listener. It then checks views, toasts, started activities and the like count the server
 * reports. TestServer.waitUntil runs the main looper, so the results of the app's background
 * requests are posted before each assertion.
 */
package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenvelio.gamestrategy.activity.GuideDetailActivity;
import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.activity.PlayVideoActivity;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Method;

import unnamed.SessionHolder;

/**
 * A guide page (like, the page's video call, the video screens) and our web game page with its
 * download handling, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

	private String token;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// Wipes every preference, such as an earlier test's like or login, so tests do not leak
		// into each other; it runs before the session is stored, or the clear would remove it.
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
		token = GameAreaTest.session();
		// The session must be stored before any activity is built, so the activity's requests can
		// read it.
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, token);
	}

	/**
	 * Fetches one board's guide list from the server and returns the likes of the entry whose
	 * guideid matches; a guide missing from the list fails the test with an AssertionError instead
	 * of counting as zero.
	 */
	private static int likesOnServer(String boardId, String guideId) throws Exception {
		// Opens a session of its own for this read rather than reusing the field.
		for (Object guide : GameAreaTest.post("/api/guideList", "{\"boardId\":\"" + boardId + "\"}", GameAreaTest.session())
				.getJSONObject("body").getJSONArray("guides")) {
			// Calling equals on guideId means an entry without a guideid compares false instead of
			// throwing.
			if (guideId.equals(((com.alibaba.fastjson.JSONObject) guide).getString("guideid"))) {
				return ((com.alibaba.fastjson.JSONObject) guide).getIntValue("likes");
			}
		}
		throw new AssertionError("no guide " + guideId);
	}

	@Test
	public void aGuidePageIsLikedOnceAndItsVideoCallOpensThePlayer() throws Exception {
		String url = IApiUrl.URL_BASE + "/guides/10113.html";
		// The page is given the server's current count, so its label and the server start from the
		// same number.
		int likes = likesOnServer("1011", "10113");
		GuideDetailActivity page = Robolectric.buildActivity(GuideDetailActivity.class, new Intent()
				.putExtra("title", "资源采集").putExtra("url", url).putExtra("gid", "101").putExtra("boardid", "1011")
				.putExtra("guideid", "10113").putExtra("likes", likes).putExtra("appName", "星海远征")).setup().get();
		WebView web = (WebView) page.findViewById(R.id.common_web_view);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		TextView good = (TextView) page.findViewById(R.id.good_tv);
		// The like label shows the count passed in the likes extra, e.g. 5 shows as "5".
		assertEquals("" + likes, good.getText().toString());

		good.performClick();
		// The first tap sends a like; the loop idles until the label reads one more, e.g. "5"
		// becomes "6".
		TestServer.waitUntil(() -> ("" + (likes + 1)).equals(good.getText().toString()));
		good.performClick();
		// A second tap on the same page gives the already_good toast instead of a new like.
		assertEquals(page.getString(R.string.already_good), ShadowToast.getTextOfLatestToast());
		// Idles the looper once, so anything the second tap queued runs before the server is read.
		TestServer.waitUntil(() -> true);
		// The server count rose by exactly one, so the second tap added no like there.
		assertEquals(likes + 1, likesOnServer("1011", "10113"));

		String video = IApiUrl.URL_BASE + "/video/10113.mp4";
		// Fetches the object the page registered under "mgd" and calls its playVideo(String) by
		// reflection, as page script would; setAccessible lets the call through whatever the
		// method's visibility.
		Object js = shadowOf(web).getJavascriptInterface("mgd");
		Method playVideo = js.getClass().getDeclaredMethod("playVideo", String.class);
		playVideo.setAccessible(true);
		playVideo.invoke(js, video);
		// Polls the application's started activities, idling the looper, because the interface
		// call may start the player only after queued work runs.
		Intent next = TestServer.nextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, next).setup().get();
		ShadowVideoView shown = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals(video, shown.getVideoURIString());
		// START means the player called start on the view after setting this URI.
		assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());

		// a link to another site opens in the browser, away from the page's bridge; the guide's own stay
		WebViewClient client = shadowOf(web).getWebViewClient();
		// True means the WebView does not load the URL itself; the app hands it on in an Intent
		// whose data is that URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/ad.html"));
		assertEquals("http://other.example/ad.html", TestServer.nextStartedActivity().getDataString());
		// False for a URL under URL_BASE, so the WebView loads the next guide in place.
		assertFalse(client.shouldOverrideUrlLoading(web, IApiUrl.URL_BASE + "/guides/10114.html"));
		// a page that fails, then another that loads: its error view goes
		View netNull = page.findViewById(R.id.web_net_null_rl);
		client.onPageStarted(web, url, null);
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		client.onPageFinished(web, url);
		// The error comes between start and finish of the same URL, and the error view must still
		// be shown once that page finishes.
		assertEquals(View.VISIBLE, netNull.getVisibility());
		client.onPageStarted(web, IApiUrl.URL_BASE + "/guides/10114.html", null);
		client.onPageFinished(web, IApiUrl.URL_BASE + "/guides/10114.html");
		// A later page that starts and finishes with no error hides the error view again.
		assertEquals(View.GONE, netNull.getVisibility());

		// a page opened without a guide id (a game's market page) takes the like tap too
		GuideDetailActivity market = Robolectric.buildActivity(GuideDetailActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		// This page has no guideid, boardid or likes extras; the test only needs the tap and its
		// queued work to run without throwing.
		market.findViewById(R.id.good_tv).performClick();
		TestServer.waitUntil(() -> true);
	}

	@Test
	public void ourGameLoadsItsPageRetriesAfterAnErrorAndHandsDownloadsToTheSystem() throws Exception {
		String url = IApiUrl.URL_BASE + "/game/index.html";
		// The activity loads whatever URL arrives in the htmlFileUrl extra.
		OurGameActivity game = Robolectric.buildActivity(OurGameActivity.class,
				new Intent().putExtra("htmlFileUrl", url)).setup().get();
		WebView web = (WebView) game.findViewById(R.id.my_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		View netNull = game.findViewById(R.id.web_net_null_rl);

		WebViewClient failing = shadowOf(web).getWebViewClient();
		failing.onPageStarted(web, url, null);
		failing.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		failing.onPageFinished(web, url);
		assertEquals(View.VISIBLE, netNull.getVisibility());
		// Tapping the error view retries, and it installs a new WebViewClient, so every callback
		// after this must go to retry and not to failing.
		netNull.performClick();
		WebViewClient retry = shadowOf(web).getWebViewClient();
		assertNotSame(failing, retry);
		retry.onPageStarted(web, url, null);
		retry.onPageFinished(web, url);
		assertEquals(View.GONE, netNull.getVisibility());
		// After a clean load, both the error view and the loading overlay are hidden.
		assertEquals(View.GONE, game.findViewById(R.id.loading_progress_rl).getVisibility());
		// an error, then another page that loads: the error view goes again
		retry.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		// A different URL, here with ?level=2, that starts and finishes after the error clears it.
		retry.onPageStarted(web, url + "?level=2", null);
		retry.onPageFinished(web, url + "?level=2");
		assertEquals(View.GONE, netNull.getVisibility());

		String apk = IApiUrl.URL_BASE + "/apk/game.apk";
		// The arguments are the URL, an empty user agent, an empty content disposition, the APK
		// MIME type and a length of 4518 bytes.
		shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 4518);
		DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// Exactly one request was enqueued with the system DownloadManager, and its URI is the
		// APK's URL unchanged.
		assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertEquals(game.getString(R.string.system_down_start), ShadowToast.getTextOfLatestToast());
	}
}
