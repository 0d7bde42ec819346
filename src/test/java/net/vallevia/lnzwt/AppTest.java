/*
 * Base for the app's Robolectric tests. Before each test it starts a local HTTP server on a free
 * port, points U.HOST at it and resets the login and city statics; after each test it stops the
 * server. The server records every request in requests and replies with whatever answer holds when
 * the request arrives, after waiting on hold. A test therefore sets answer before the tap that
 * sends the request. The helpers tap views, run the main looper while background requests finish,
 * and open the screens the app asked to start.
 */
package net.vallevia.lnzwt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import net.vallevia.lnzwt.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points U.HOST at a server on 127.0.0.1 that records each request and answers {@link #answer}. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private HttpServer server;
	/** Each request as "METHOD uri decoded-body". */
	protected final List<String> requests = new CopyOnWriteArrayList<>();
	protected volatile String answer = "null";
	/** The server answers once this is open. */
	protected volatile CountDownLatch hold = new CountDownLatch(0);

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the real one is read back for U.HOST below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			// The whole "uri body" string is URL-decoded, so query values and form bodies compare
			// as plain text. A GET has an empty body and so ends in a space, as in "GET
			// /mpc/rmsplist?vmcityout=沈阳市 ".
			requests.add(exchange.getRequestMethod() + " " + URLDecoder.decode(exchange.getRequestURI() + " " + body, UTF_8));
			try {
				// A test can set hold to a one-count latch to delay the reply, then count it down;
				// the default zero-count latch never waits.
				hold.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] out = answer.getBytes(UTF_8);
			// For HttpServer, -1 means no body, which an empty answer needs; 0 would mean a
			// chunked body of unknown length.
			exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		// Statics outlive a single test, so the host, login state and both city fields are reset
		// before each one.
		U.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
		U.LOGIN_STATE = 0;
		U.CITY = U.DISHI = "沈阳市";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** A tap a second after the last one, so that it is never taken for a double tap. */
	protected static void tap(Activity activity, int id) {
		// Idling a second moves uptime past CommonUtils' half-second window, so the guard never
		// drops this tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(id).performClick();
		// Runs whatever the click posted to the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while requests go on other threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// It tries at most 250 rounds of 20 ms, about five seconds; if the condition still fails,
		// the assertion fails.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static Intent waitForStart(Activity from, Class<? extends Activity> expected) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent from the queue, so a later call sees only
		// newer starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen that the intent names, as the system would. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the screen through create, start, resume and visible, as a normal launch
		// would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
