/*
 * Base for Robolectric tests: each test gets a fresh AppServerStub, and start launches
 * MainActivity pointed at it. It then waits for the asynchronous user load to show a widget.
 * Requests run on real threads and answer through the main looper, so waitFor repeatedly idles the
 * looper and polls a condition with a five-second limit. The view and text helpers read views from
 * the started activity.
 */
package com.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.AppServerStub;

/** Starts the stub server and MainActivity against it, as the app runs here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
	protected AppServerStub stub;
	protected ActivityController<MainActivity> controller;
	protected Activity activity;

	@Before
	public void startStub() throws Exception {
		// Port 0 is passed to the stub, and tests read the port in use through port().
		stub = new AppServerStub(0);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** MainActivity showing the named widget (null: the user centre), once it is shown */
	protected <T extends View> T start(String widget) {
		// The trailing slash matters because request paths are appended directly to this URL.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra(MainActivity.EXTRA_SERVER_URL, "http://localhost:" + stub.port() + "/")
				.putExtra(MainActivity.EXTRA_WIDGET, widget);
		// setup runs create, start and resume, so the widget, which is built later, is resumed by
		// showWidget.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content stays empty until the user detail answer arrives and showWidget sets it.
		waitFor(() -> content.getChildCount() > 0);
		return (T) content.getChildAt(0);
	}

	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		// Runs posted main-thread callbacks before the first check.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			// Fails the test once five seconds pass without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}
}
