/*
 * Robolectric tests of the top-up menu item against a helper server started anew for each test.
 * openSite registers a user, sets the server's rate to 25 and loads a study-site page, so every
 * test starts on that page. Menu item 0 shows a rate dialog and then an amount prompt; a confirmed
 * amount becomes an unpaid payment on the server, and the web view goes to its /pay/ page.
 * errorsStopThePayment runs its four failures in one sequence, so each step's dialog and toast
 * counts include those of the steps before it.
 */
package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.widget.TextView;

import helperserver.HelperServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu item tops the balance up through the helper server's payment page. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private HelperServer server;
    private main activity;

    @Before
    public void openSite() throws Exception {
        server = Host.startServer();
        server.kurs = "25";
        activity = Host.openSite(server.register("student", "secret"));
        Host.webView().loadUrl("https://study-site.example/my/");
    }

    @Test
    public void amountIsPaidThroughTheConfirmationPage() throws Exception {
        shadowOf(activity).clickMenuItem(0);
        // Two dialogs open: the rate message first, then the amount prompt, which is the latest.
        Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals("1 помогалька = 25 руб.", message(ShadowDialog.getShownDialogs().get(0)));
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt's view is a LinearLayout whose second child is the input field.
        TextView field = (TextView) ((android.widget.LinearLayout) shadowOf(amount).getView()).getChildAt(1);
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
        field.setText("500");
        amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> !server.payments.isEmpty());
        HelperServer.Payment payment = server.payments.values().iterator().next();
        assertEquals("500", payment.summa);
        // The return address is the page that openSite loaded.
        assertEquals("https://study-site.example/my/", payment.returnUrl);
        assertFalse(payment.paid);
        Host.idleUntil(() -> shadowOf(Host.webView()).getLastLoadedUrl().startsWith(server.url() + "/pay/"));
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void errorsStopThePayment() throws Exception {
        shadowOf(activity).clickMenuItem(0);
        Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button cancels the prompt. The sleep gives any late request time to reach
        // the server, and the count must stay at the two requests made before.
        Thread.sleep(300);
        Host.idleUntil(() -> true);
        assertEquals(2, server.requests.size());

        // With an auth key the server does not know, the third and fourth dialogs still open, and
        // confirming the amount ends in an error toast.
        starter._authkey = "unknown";
        shadowOf(activity).clickMenuItem(0);
        Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка: "));

        // Without a rate, only one more dialog opens, the fifth, with the general error and no
        // amount prompt.
        server.kurs = null;
        shadowOf(activity).clickMenuItem(0);
        Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 5);
        assertEquals("Произошла ошибка. Повторите попытку позднее.", message(ShadowDialog.getLatestDialog()));

        server.stop();
        shadowOf(activity).clickMenuItem(0);
        // With the server stopped, the only result is a second toast naming the connection
        // failure; the dialog count staying at 5 shows that no dialog opened.
        Host.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка: java.net.ConnectException"));
        assertEquals(5, ShadowDialog.getShownDialogs().size());
    }
}
