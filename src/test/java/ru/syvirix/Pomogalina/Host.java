/*
 * Gives the tests one place to start the helper server, run main through Robolectric and pump the
 * main looper. startServer must come before start whenever a test needs the server. Robolectric's
 * web view loads nothing and fires no page events, so finishLoading fires them by hand. idleUntil
 * and await keep the looper running while background work finishes.
 */
package ru.syvirix.Pomogalina;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import helperserver.HelperServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The host's part: the helper server, main's lifecycle and the page events a real WebView fires. */
final class Host {
    static HelperServer server;
    static File folder;

    /** Starts the helper server stand-in on a free port and points the app at it. */
    static HelperServer startServer() throws Exception {
        folder = Files.createTempDirectory("helper").toFile();
        // Port 0 lets the server take a free port, and it keeps its files in a fresh temporary
        // folder, which UpdateTest fills with the files to serve.
        server = new HelperServer(0, folder, "API_LOGIN", "API_PASSWORD");
        System.setProperty("pomogalina.server", server.url());
        return server;
    }

    static ActivityController<main> start() {
        // setup takes the activity through create, start and resume; idling afterwards runs what
        // those steps posted.
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Starts the app with this user's token and lets it open the study site's start page. */
    static main openSite(String token) throws Exception {
        main activity = start().get();
        // The token is set after start because starter._service_create overwrites _authkey from
        // the database during startup.
        starter._authkey = token;
        finishLoading();
        // The page's _ins is set up only after asynchronous work, such as the update check that
        // UpdateTest shows running when the start page finishes, so this has to wait for it.
        idleUntil(() -> page()._ins.IsInitialized());
        return activity;
    }

    static b4xmainpage page() {
        return b4xpages._mainpage(null);
    }

    static WebView webView() {
        return page()._chrom.webView;
    }

    /** Runs the main looper until the condition holds, while background threads finish their work. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds, idling the looper and sleeping 10 ms between tries, and
        // then fails with an AssertionError.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /** Waits for what the resumable sub returns. */
    static Map await(Common.ResumableSubWrapper sub) throws InterruptedException {
        Object[] result = new Object[1];
        // An anonymous resumable sub is registered for the sub's complete event and only keeps the
        // result. A null result never ends the wait below, so it times out.
        Common.WaitFor("complete", page().ba, new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] r) {
                result[0] = r[0];
            }
        }, sub);
        idleUntil(() -> result[0] != null);
        return (Map) result[0];
    }

    /** Fires PageStarted and PageFinished for what the web view loaded last, as a real WebView would. */
    static String finishLoading() {
        WebView wv = webView();
        ShadowWebView s = shadowOf(wv);
        String url = s.getLastLoadedUrl() != null ? s.getLastLoadedUrl() : "file:///";
        // Started is fired before finished, the order a real load follows.
        s.getWebViewClient().onPageStarted(wv, url, null);
        s.getWebViewClient().onPageFinished(wv, url);
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }
}
