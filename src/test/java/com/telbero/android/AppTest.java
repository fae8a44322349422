/*
 * Robolectric tests of the app from outside: startup routing, GCM notifications, the push overlay,
 * version and error posts, the debug server dialog and crash reporting. Posts go to a local HTTP
 * server whose received requests queue up as text, and await picks the first one holding a given
 * text, so assertions on network work wait with timeouts instead of sleeping.
 */
package com.telbero.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Log;
import android.view.*;
import android.widget.*;
import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app19088.R;
import com.telbero.android.lib.controller.*;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.push.GcmIntentService;
import com.telbero.android.view.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * Each entry is the request path, a space and the raw form body.
	 */
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
	private HttpServer server;

	@After
	public void stopServer() {
		if (this.server != null) {
			// A zero delay frees the port at once for the next test.
			this.server.stop(0);
		}
	}

	@Test
	public void launcherOpensPhoneScreen() throws Exception {
		this.assertOpens(SGActivitySmartphone.class);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void launcherOpensTabletScreenOnLargeScreen() throws Exception {
		this.assertOpens(SGActivityTablet.class);
	}

	/**
	 * The launcher page must start the given screen and finish; the screen is then built from that
	 * very intent.
	 */
	private void assertOpens(Class<? extends SGActivityMain> screenClass) throws Exception {
		SGStartupPage startupPage = Robolectric.setupActivity(SGStartupPage.class);
		Intent next = shadowOf(startupPage).getNextStartedActivity();
		assertEquals(screenClass.getName(), next.getComponent().getClassName());
		assertTrue(startupPage.isFinishing());
		SGActivityMain screen = Robolectric.buildActivity(screenClass, next).setup().get();
		int bound = 0;
		// Counts the View-typed fields declared on SGActivityAbstract; each must be set after
		// setup.
		for (Field field : SGActivityAbstract.class.getDeclaredFields()) {
			if (View.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				assertNotNull(field.getName(), field.get(screen));
				bound++;
			}
		}
		// Six: content, navigation bar, menu bar, bar-and-content, splash and overlay; a new view
		// field changes it.
		assertEquals(6, bound);
	}

	@Test
	public void gcmDataMessagesPostNotificationsThatOpenTheScreen() {
		ShadowNotificationManager notifications = shadowOf(this.application.getSystemService(NotificationManager.class));
		this.receive("n1", null);
		this.receive("n2", null);
		this.receive("d1", "deleted_messages");
		this.receive("e1", "send_error");
		this.receive(null, null);
		// Only n1 and n2 notify: deleted and send-error types, and a message without an id, post
		// nothing.
		assertEquals(2, notifications.size());
		// The tag is the id and the number is its hash code.
		Notification notification = notifications.getNotification("n1", "n1".hashCode());
		assertEquals("title n1", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text n1", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.telbero_icon, notification.getSmallIcon().getResId());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());
		// The id rides to the screen in the telbero extra.
		assertEquals("n1", opens.getStringExtra("telbero"));
	}

	private void receive(String id, String messageType) {
		this.application.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(this.application.getPackageName()).putExtra("message_type", messageType)
				.putExtra("telbero", id).putExtra("title", "title " + id).putExtra("text", "text " + id));
		// Runs the queued broadcast so the receiver has started its service before the intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(this.application).getNextStartedService();
		// handleIntent runs the service's work on this thread, so the notification exists on
		// return.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
	}

	@Test
	public void pushPageOpensOnceInOverlayAndBackHidesIt() {
		this.openPushes(SGActivitySmartphone.class, "phone");
		this.openPushes(SGActivityTablet.class, "tablet");
	}

	private void openPushes(Class<? extends SGActivityMain> screenClass, String id) {
		// The first id, given at creation, must open the overlay during setup.
		ActivityController<? extends SGActivityMain> controller = Robolectric.buildActivity(
				screenClass, new Intent().putExtra("telbero", id + "1")).setup();
		SGActivityMain screen = controller.get();
		View overlay = screen.getPushOverlayContainer();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("https://api.appvendor.example/api/push/" + id + "1?appIdentifier=app19088", this.loaded(screen));

		screen.onBackPressed();
		// The same id again leaves the overlay hidden: each id is shown once.
		controller.newIntent(new Intent().putExtra("telbero", id + "1"));
		assertEquals(View.GONE, overlay.getVisibility());
		controller.newIntent(new Intent().putExtra("telbero", id + "2"));
		assertTrue(this.loaded(screen).contains(id + "2"));
		screen.onBackPressed();
		assertEquals(View.GONE, overlay.getVisibility());
		// With the overlay gone, back falls through and finishes the screen.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
	}

	private String loaded(SGActivityMain screen) {
		// The overlay's only child is its WebView.
		return shadowOf((android.webkit.WebView) screen.getPushOverlayContainer().getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void versionPostReachesApiServerAndItsFailureTheErrorServer() throws Exception {
		SGActivitySmartphone screen = Robolectric.setupActivity(SGActivitySmartphone.class);
		// The server answers 500, so the version post fails and triggers an error report to the
		// same server.
		String url = this.listen(500);
		SGServerConfigDialog.setApiServerUrl(screen, url);
		SGErrorReporter.getInstance(screen).setReportUrl(url + "error");
		// Confirming the settings makes the screen post its version.
		screen.onServerConfigConfirmed();
		assertNotNull(this.await("/appversion appIdentifier=app19088&version=1.1.5", 10));
		// Level 6 is Log.ERROR; the colon and spaces arrive form-encoded.
		assertNotNull(this.await("level=6&message=setAppVersion+failed%3A+java.io.IOException", 10));
		SGErrorReporter.getInstance(screen).report(Log.WARN, "below", null);
		// Below the screen's report level, so nothing arrives within two seconds.
		assertNull(this.await("below", 2));
	}

	@Test
	public void debugDialogAsksForServerSettings() throws Exception {
		String url = this.listen(200);
		DebugPhone screen = Robolectric.setupActivity(DebugPhone.class);
		// Cancel in the first dialog finishes the screen.
		this.click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());

		screen = Robolectric.setupActivity(DebugPhone.class);
		ViewGroup fields = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
		((EditText) fields.getChildAt(0)).setText(url);
		((EditText) fields.getChildAt(1)).setText("mine");
		((CheckBox) fields.getChildAt(2)).setChecked(false);
		// Unchecked, so OK stores 0 for show at start; the version then posts with the typed
		// identifier.
		this.click(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(this.await("appIdentifier=mine&version=1.1.5", 10));

		// Not asked again: the stored settings replace the built-in ones.
		screen = Robolectric.setupActivity(DebugPhone.class);
		assertNull(screen.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
		assertNotNull(this.await("appIdentifier=mine&version=1.1.5", 10));
	}

	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		Throwable[] handedOn = new Throwable[1];
		// Keeps the exception only if a post had already arrived, proving the report finished
		// before handing on.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = this.posts.isEmpty() ? null : e);
		// The first screen reads the debug flag that an earlier screen left, the second its own.
		Robolectric.setupActivity(SGActivitySmartphone.class);
		Robolectric.setupActivity(SGActivitySmartphone.class);
		// The screens installed the crash reporter as default handler.
		SGCrashReporter reporter = (SGCrashReporter) Thread.getDefaultUncaughtExceptionHandler();
		reporter.setReportUrl(this.listen(200));
		RuntimeException crash = new RuntimeException("crash c1");
		reporter.uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
		// The trace's newline and tab arrive as %0A%09.
		assertNotNull(this.await("crash+c1%0A%09at+com.telbero.android.AppTest", 10));
	}

	// A listener on this machine in place of a server: it keeps what is posted.
	private String listen(int status) throws Exception {
		// Port 0 lets the system pick a free port.
		this.server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		this.server.createContext("/", exchange -> {
			this.posts.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes()));
			// Length -1 sends the status with no body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		this.server.start();
		return "http://localhost:" + this.server.getAddress().getPort() + "/";
	}

	// The next post that holds the text, or null.
	private String await(String text, int seconds) throws InterruptedException {
		String post;
		// Skips posts without the text; each poll waits up to the given seconds, so null comes
		// only after a quiet spell.
		while ((post = this.posts.poll(seconds, TimeUnit.SECONDS)) != null && !post.contains(text)) {
		}
		return post;
	}

	private void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Lets the dialog's posted button message reach its listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A phone screen of a debug build: R.bool.debug reads true.
	public static class DebugPhone extends SGActivitySmartphone {

		/**
		 * Answers true for R.bool.debug and defers every other lookup.
		 */
		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public boolean getBoolean(int id) {
					return id == R.bool.debug || super.getBoolean(id);
				}
			};
		}
	}
}
