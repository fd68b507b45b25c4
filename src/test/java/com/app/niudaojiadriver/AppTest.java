/*
 * Runs each test against a fresh WlServer loaded from stubs/server/seed.json, on one loopback port
 * that is picked on the first setup and published once through the wl.server system property.
 * Teardown waits for the app's queued background requests and delivers their results before
 * stopping the server, so nothing from one test reaches the next server. The helpers push EventBus
 * requests and spin the main looper until an outcome arrives, start activities and follow the
 * intents they fire, and read list rows, dialogs, toasts and texts. login() leaves a stored user
 * and login flag in PreManager, which later screens read.
 */
package com.app.niudaojiadriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.niudaojiadriver.bean.RoleName;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.utils.PreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.host.AppLauncher;
import stubs.server.WlServer;

/**
 * Base of the app's tests: a fresh server replacement from the seed for each test, on one
 * loopback port for the whole run (the app reads the address once), and helpers to wait for
 * the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Mobile and password that login() and the screen tests use for the driver account the server
	 * accepts.
	 */
	protected static final String DRIVER = "13800000001";
	protected static final String PWD = "123456";
	/**
	 * Static, so the port outlives each test instance; zero means no port has been chosen yet in
	 * this run.
	 */
	private static int port;
	protected WlServer server;

	@Before
	public void startServer() throws Exception {
		// Only the first test picks a port and sets the property; later tests start their server
		// on the same port.
		if (port == 0) {
			// Binding port 0 lets the system choose a free port; the socket is closed right away
			// so WlServer can bind that port itself.
			ServerSocket socket = new ServerSocket(0);
			port = socket.getLocalPort();
			socket.close();
			// The trailing /wl/ is part of the base; GoodsTest builds its image URL with the same
			// prefix on server.port().
			System.setProperty("wl.server", "http://127.0.0.1:" + port + "/wl/");
		}
		// Restarting from the seed each time keeps grabs, attentions and other writes of one test
		// out of the next.
		server = WlServer.start(port, Paths.get("stubs/server/seed.json"));
	}

	@After
	public void stopServer() throws Exception {
		// the app's requests run one at a time: let those still pending end in this test
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in submission order, so countDown runs only after every
		// request queued before it has left the executor; the await gives up after 10 seconds.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		// Delivers the finished requests' main-thread callbacks while the server still exists.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Runs the main looper until the condition holds (background requests finish on their own). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten-second deadline for the whole wait.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check runs callbacks that background threads posted to the main
			// looper, so the condition sees their effects; the condition is checked at least once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails with "timed out" only after a false check past the deadline.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Logs in through EventBus as LoginActivity does, keeping the session. */
	protected void login(String mobile, String pwd) throws Exception {
		// Single-element array so the listener can hand the event back to this method.
		final Event[] result = new Event[1];
		EventBus bus = new EventBus(RuntimeEnvironment.getApplication());
		bus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event e) {
				result[0] = e;
			}
		});
		// The role comes from RoleName.SIJI and is sent after mobile and password.
		bus.pushEvent(EventCode.HTTP_LOGIN, mobile, pwd, RoleName.SIJI.getRole());
		waitFor(() -> result[0] != null);
		// A wrong password fails here, not later in the caller.
		assertTrue(result[0].isSuccess());
		UserBean user = (UserBean) result[0].getReturnParamAtIndex(0);
		// The password is set on the returned bean, so the stored "user" holds mobile and password
		// together; AccountTest shows StartActivity logging in again from such a stored user.
		user.setPassword(pwd);
		PreManager.put(RuntimeEnvironment.getApplication(), "user", user);
		// The flag is stored after the user, which screens read through PreManager.getIsLogin.
		PreManager.saveLogin(RuntimeEnvironment.getApplication(), true);
	}

	/** Pushes one request and waits for its outcome. */
	protected static Event request(int code, Object... params) throws Exception {
		final Event[] result = new Event[1];
		EventBus bus = new EventBus(RuntimeEnvironment.getApplication());
		bus.setListener(e -> result[0] = e);
		// Params go on as given; their order and types must match what the request code expects.
		bus.pushEvent(code, params);
		waitFor(() -> result[0] != null);
		// Returns the event whether it succeeded or not, so callers check isSuccess or the return
		// params themselves.
		return result[0];
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist when
		// this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that the given one started last, built and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so a second next() for the same
		// start finds nothing and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		// The failure message is the class name that was actually started.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
		// Built from the started intent itself, so its extras reach the new activity.
		return start(cls, intent);
	}

	/** The list's data rows, without its headers and footers. */
	protected static int rows(ListView list) {
		// For example, a count of 12 with one header and one footer gives 10 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls the list to its last row and lets it settle there, as the user's fling ends. */
	protected static void scrollToEnd(ListView list) {
		// The last position may be a footer rather than a data row.
		list.setSelection(list.getCount() - 1);
		// Lets the selection take effect before the scroll state is reported.
		shadowOf(Looper.getMainLooper()).idle();
		// Calls the list's OnScrollListener directly with SCROLL_STATE_IDLE, the state a fling
		// ends in; GoodsTest shows the next page loading after this call.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static Dialog dialog() {
		// The most recently created dialog, which may already be dismissed, so callers check
		// isShowing where it matters.
		return ShadowDialog.getLatestDialog();
	}

	protected static String toast() {
		// Text of the most recent toast; it keeps that value until another toast appears.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every visible text under the view. */
	protected static String texts(View view) {
		return AppLauncher.texts(view);
	}

}
