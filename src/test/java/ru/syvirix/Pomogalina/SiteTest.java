/*
 * Runs the app against the helper server with a registered user whose balance is 7, and checks
 * what the site's pages do. The page script runs and the title shows the balance, the loading view
 * shows while a page loads, and the back key acts differently by page. balanceRequests counts the
 * GetBalans entries in the server's request log.
 */
package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import helperserver.HelperServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The study site's pages, the balance in the title, the loading view and the back key. */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {
    private static final String SITE = "https://study-site.example";
    private HelperServer server;
    private String token;

    @Before
    public void user() throws Exception {
        server = Host.startServer();
        token = server.register("student", "secret");
        server.setBalls(token, 7);
    }

    private long balanceRequests() {
        return server.requests.stream().filter(r -> r.optString("p_Action").equals("GetBalans")).count();
    }

    @Test
    public void sitePagesRunTheScriptAndShowTheBalance() throws Exception {
        main activity = Host.openSite(token);
        Host.finishLoading();
        // Finishing a site page injects the page script, whose text starts with its version line;
        // the balance then reaches the title.
        assertTrue(shadowOf(Host.webView()).getLastEvaluatedJavascript().startsWith("mmuversion = 1;"));
        Host.idleUntil(() -> activity.getTitle().toString().equals("Баланс 7 пом."));

        // A helper server page is not a site page, so the count stays at the one balance request
        // from the site page.
        Host.webView().loadUrl(server.url() + "/pay/1");
        Host.finishLoading();
        assertEquals(1, balanceRequests());

        // With an unknown key the balance request is still sent. The sleep and the extra idle give
        // the failing reply time to arrive, and the title must keep the last good balance.
        starter._authkey = "unknown";
        Host.webView().loadUrl(SITE + "/course/view.php?id=3");
        Host.finishLoading();
        Host.idleUntil(() -> balanceRequests() == 2);
        Thread.sleep(300);
        Host.idleUntil(() -> true);
        assertEquals("Баланс 7 пом.", activity.getTitle().toString());
    }

    @Test
    public void loadingViewShowsWhileAPageLoads() throws Exception {
        Host.openSite(token);
        WebView wv = Host.webView();
        View gif = (View) Host.page()._b4xgifview1._mbase.getObject();
        Host.finishLoading();
        assertEquals(View.GONE, gif.getVisibility());
        // Asking to load a site url makes the loading view visible again before the page starts.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, SITE + "/my/");
        assertEquals(View.VISIBLE, gif.getVisibility());
    }

    private static void back(main activity, int button) throws InterruptedException {
        activity.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Закрыть приложение?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(button).performClick();
        Host.idleUntil(() -> true);
        ShadowAlertDialog.reset();
    }

    @Test
    public void backKeyAsksOnTheSitesOwnPagesOnly() throws Exception {
        main activity = Host.start().get();
        // Before the site is open the back key still asks, and declining leaves the activity
        // running.
        back(activity, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity = Host.openSite(token);
        WebView wv = Host.webView();
        // On the login, dashboard and gradebook pages the back key asks whether to close the app.
        for (String page : new String[]{"/login/index.php", "/my/", "/grade/report/overview/index.php?id=1"}) {
            wv.loadUrl(SITE + page);
            back(activity, AlertDialog.BUTTON_NEGATIVE);
        }
        // From a quiz review, the back key loads the gradebook page instead, at its address
        // without a query.
        wv.loadUrl(SITE + "/mod/quiz/review.php?attempt=5");
        activity.onBackPressed();
        assertEquals(SITE + "/grade/report/overview/index.php", shadowOf(wv).getLastLoadedUrl());
        wv.loadUrl(SITE + "/mod/quiz/view.php?id=5");
        // On other pages with history, back goes back once in the web view and no dialog opens.
        shadowOf(wv).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        wv.loadUrl(SITE + "/my/");
        // Agreeing to close finishes the activity.
        back(activity, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
