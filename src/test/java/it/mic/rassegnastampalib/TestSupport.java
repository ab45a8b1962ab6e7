/*
 * Shared helpers for the Robolectric tests. They provide a small HTTP server on port 8765 that
 * serves files from stubs/server and logs each path requested, a reset of the app's static state,
 * and a wait that keeps running the main looper. They also give access to the headline fragment,
 * its list and the titles it shows. The server is created once per JVM and then reused; later
 * startServer calls only clear serverDown and the request log.
 */
package it.mic.rassegnastampalib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import it.mic.rassegnastampalib.image.BlockedUrls;
import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.Headline;
import it.mic.rassegnastampalib.news.HeadlineManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The data server's sample files (stubs/server) on localhost:8765, and waiting for the app. */
public final class TestSupport {
	/**
	 * volatile because the server's handler threads read it while the test thread sets it.
	 */
	public static volatile boolean serverDown = false;
	/**
	 * The handler appends to this list and requestCount reads it, both while holding the list's
	 * lock, because handler threads add entries while tests count them.
	 */
	public static final List<String> requests = new ArrayList<>();
	private static HttpServer server;

	public static synchronized void startServer() throws Exception {
		serverDown = false;
		requests.clear();
		// Once created, the server stays bound to the port for the rest of the JVM, and later
		// calls reuse it.
		if (server != null)
			return;
		File root = new File("stubs/server").getAbsoluteFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			// The request path is placed under root as it is. A path that is not a file, or a
			// server marked down, gives an empty body.
			File file = new File(root, exchange.getRequestURI().getPath());
			synchronized (requests) {
				requests.add(exchange.getRequestURI().getPath());
			}
			boolean ok = !serverDown && file.isFile();
			byte[] body = ok ? Files.readAllBytes(file.toPath()) : new byte[0];
			String name = file.getName();
			String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".xml") ? "text/xml"
					: name.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8";
			exchange.getResponseHeaders().set("Content-Type", type);
			// A length of -1 tells HttpServer that no body follows. Failures get 503 when
			// serverDown is set and 404 when the file is missing.
			exchange.sendResponseHeaders(ok ? 200 : (serverDown ? 503 : 404), ok ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** The app keeps its sources and settings in statics: a new start begins from none. */
	public static void resetApp() throws Exception {
		startServer();
		HeadlineManager.loaded = false;
		HeadlineManager.headlines.clear();
		HeadlineManager.selected.clear();
		HeadlineListener.selectFirstPending = false;
		Headline.instance = null;
		BlockedUrls.urls = null;
		MainActivity.reader = null;
	}

	public static int requestCount(String path) {
		synchronized (requests) {
			int n = 0;
			for (String r : requests)
				if (r.equals(path))
					n++;
			return n;
		}
	}

	public static void waitFor(BooleanSupplier condition) {
		// Checks every 20 ms for up to 20 seconds. Each pass first idles the main looper, so
		// callbacks posted by background loads run before the condition is checked.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The headline list shown, laid out so that its rows exist. */
	public static RecyclerView shownList(MainActivity activity) {
		waitFor(() -> {
			TitoliFragment f = titoli(activity);
			return f != null && f.m_listaTitoli != null && f.m_listaTitoli.getAdapter() != null
					&& f.m_listaTitoli.getAdapter().getItemCount() > 0;
		});
		RecyclerView list = titoli(activity).m_listaTitoli;
		// Measuring and laying the list out at 720 by 2000 makes the RecyclerView bind its rows.
		// Without this step, findViewHolderForAdapterPosition finds no row to return.
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2000);
		return list;
	}

	public static TitoliFragment titoli(MainActivity activity) {
		// The headline listener is found by the tag HEADLINES and hands out the titles fragment.
		// The result is null while the listener has not been added.
		HeadlineListener listener = (HeadlineListener) activity.getSupportFragmentManager().findFragmentByTag("HEADLINES");
		return listener == null ? null : listener.getTitoliFragment();
	}

	public static List<String> titles(RecyclerView list) {
		List<String> out = new ArrayList<>();
		// The text collected as each title is the displayed item's getDescription value.
		for (Headline h : ((TitoliAdapter) list.getAdapter()).getDisplayedItems())
			out.add(h.getDescription());
		return out;
	}
}
