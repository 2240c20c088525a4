/*
 * Drives the page's commands end to end. send calls the web view's B4A javascript interface the
 * way the page script does. call waits until the web view evaluates a new mmuReply for that
 * command, then parses the object out of it. The single test checks four things: a page off the
 * site sends nothing, RegisterUser stores the token as the auth key, SaveAnswers and SaveHtml
 * carry the url's cmid, and after a restart the app sends the last login's token.
 */
package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uwebview.ultimatejavascriptinterface;

import helperserver.HelperServer;

import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's commands reach the helper server through the B4A bridge and the replies come back. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    /** Calls B4A.CallSub("B4A_Process", …) as mmu.js does. */
    private static void send(String command, String p1, String p2) {
        ((ultimatejavascriptinterface) shadowOf(Host.webView()).getJavascriptInterface("B4A")).CallSub("B4A_Process", true, command, p1, p2, "");
        // Idling the main looper lets the call queued by the bridge run before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the command and returns the reply object handed to mmuReply. */
    private static JSONObject call(String command, String p1, String p2) throws Exception {
        // The script evaluated before the call is remembered, so an earlier reply for the same
        // command is not taken as the new one.
        String before = shadowOf(Host.webView()).getLastEvaluatedJavascript();
        send(command, p1, p2);
        String prefix = "mmuReply(\"" + command + "\",";
        Host.idleUntil(() -> {
            String js = shadowOf(Host.webView()).getLastEvaluatedJavascript();
            return js != before && js.startsWith(prefix);
        });
        String js = shadowOf(Host.webView()).getLastEvaluatedJavascript();
        // The reply reads mmuReply("Cmd",{...}); so the object lies between the prefix and the
        // last two characters, ) and ;.
        return new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }

    @Test
    public void pageCommandsReachTheServerAndTheSavedLoginIsSentAfterARestart() throws Exception {
        HelperServer server = Host.startServer();
        Host.openSite("");
        // While the web view shows a helper server page, the ExistAnswer sent next must produce no
        // request. The server log then holds only GetUpdate from the start and the later SaveHtml.
        Host.webView().loadUrl(server.url() + "/other.html");
        send("ExistAnswer", "2+2?", "");
        // The review url carries cmid=42, which later commands must send as p_Cmid.
        Host.webView().loadUrl("https://study-site.example/mod/quiz/review.php?attempt=3&cmid=42");

        // No user is registered yet and the auth key is empty, so the server answers SaveHtml with
        // an error.
        assertEquals("Пользователь не найден", call("SaveHtml", "<html/>", "7").getString("Error"));
        assertEquals("a page off the site reaches no command", "GetUpdate SaveHtml", server.requests.stream().map(r -> r.optString("p_Action")).collect(Collectors.joining(" ")));
        String token = call("RegisterUser", "student", "secret").getString("token");
        assertEquals("student", server.users.get(token).login);
        assertEquals(token, starter._authkey);

        assertEquals("ok", call("SaveAnswers", "{\"txt\":\"2+2?\",\"img\":\"\",\"otvettext\":\"4\",\"otvetimage\":\"\","
                + "\"ischkbx\":\"0\",\"truefalse\":\"1\"}", "").getString("result"));
        assertEquals("42", server.answers.get(0).getString("p_Cmid"));
        assertTrue(call("ExistAnswer", "2+2?", "").getBoolean("exist"));
        assertEquals("4", call("GetAnswers", "2+2?", "").getJSONArray("answers").getJSONObject(0).getString("text"));
        assertEquals("ok", call("SaveHtml", "<html/>", "7").getString("result"));
        JSONObject page = server.pages.get(0);
        assertEquals("<html/> 7 42 " + token, page.get("p_Html") + " " + page.get("p_Course") + " " + page.get("p_Cmid") + " " + page.get("token"));

        // Logging in as another user and then as the first one again must give back the first
        // token.
        call("RegisterUser", "other", "pass");
        String first = call("RegisterUser", "student", "secret").getString("token");
        assertEquals(token, first);
        // The restart runs main again, so starter reads the token of the row marked last from the
        // database.
        Host.start();
        Host.finishLoading();
        // Nine requests came before the restart, so the tenth, at index 9, is the new start's
        // first request, and it must carry the saved token as p_Authkey.
        Host.idleUntil(() -> server.requests.size() == 10);
        assertEquals(token, server.requests.get(9).getString("p_Authkey"));
    }
}
