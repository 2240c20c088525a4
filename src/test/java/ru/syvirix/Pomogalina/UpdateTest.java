/*
 * Tests the update check that runs when the start page finishes loading. Before each test the
 * helper server's folder gets an mmu.js at version 2 and an apk. updates writes the updates.json
 * the server serves, with FILES/ replaced by the server's files address and single quotes turned
 * into double quotes. Dialog texts come from the latest AlertDialog, and awaitMessage polls for
 * them because the check runs in the background. The cases cover a newer script, a newer app
 * installed once allowed, a declined update, a failed download, techworks pages and an unreachable
 * server.
 */
package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check when the start page finishes, through the helper server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private String files;

    @Before
    public void server() throws Exception {
        files = Host.startServer().url() + "/files/";
        // The served script differs from the bundled one, whose first line is mmuversion = 1;, so
        // the test can see the file was replaced.
        Files.writeString(new File(Host.folder, "mmu.js").toPath(), "mmuversion = 2;\nfunction mmuReply() {}");
        Files.writeString(new File(Host.folder, "pomogalina.apk").toPath(), "APK");
    }

    private void updates(String json) throws Exception {
        Files.writeString(new File(Host.folder, "updates.json").toPath(), json.replace("FILES/", files).replace('\'', '"'));
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // When no dialog is showing the message reads as empty, so awaitMessage can poll before
        // any dialog appears.
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void awaitMessage(String text) throws InterruptedException {
        Host.idleUntil(() -> message().equals(text));
    }

    private static void press(int button) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idleUntil(() -> true);
    }

    @Test
    public void sameVersionGetsNewerScriptThenOpensTheSite() throws Exception {
        // Only the mmu.js entry is newer than the bundled script, so the script is downloaded with
        // no dialog and the site's login page opens.
        updates("{'pomogalina.apk':{'version':1,'url':'FILES/pomogalina.apk'},'mmu.js':{'version':2,'url':'FILES/mmu.js'}}");
        main activity = Host.start().get();
        Host.finishLoading();
        Host.idleUntil(() -> Host.page()._ins.IsInitialized());
        assertEquals("mmuversion = 2;\nfunction mmuReply() {}", Files.readString(new File(activity.getFilesDir(), "mmu.js").toPath()));
        assertEquals("https://study-site.example/login/index.php", shadowOf(Host.webView()).getLastLoadedUrl());
    }

    @Test
    public void newerAppIsDownloadedAndInstalledOnceAllowed() throws Exception {
        // An apk entry with version 2 leads to the question asking whether to update.
        updates("{'pomogalina.apk':{'version':2,'url':'FILES/pomogalina.apk'}}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<main> controller = Host.start();
        main activity = controller.get();
        Host.finishLoading();
        awaitMessage("Обнаружена новая версия программы. Обновить?");
        press(AlertDialog.BUTTON_POSITIVE);
        awaitMessage("Пожалуйста, разрешите мне устанавливать приложения.");
        // The second dialog asks for permission to install apps, and agreeing opens the
        // unknown-sources settings screen.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, pausing and resuming the activity lets the app continue. It
        // finishes and starts the installer with fileprovider's content uri for the apk and read
        // permission granted.
        controller.pause().resume();
        Host.idleUntil(activity::isFinishing);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("content://ru.syvirix.Pomogalina.provider/shared/pomogalina.apk", install.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The downloaded apk lies in the shared folder that fileprovider created.
        assertEquals("APK", Files.readString(new File(activity.getFilesDir(), "shared/pomogalina.apk").toPath()));
    }

    @Test
    public void declinedUpdateSaysTheAppIsOutdatedAndExits() throws Exception {
        updates("{'pomogalina.apk':{'version':2,'url':'FILES/pomogalina.apk'}}");
        main activity = Host.start().get();
        Host.finishLoading();
        awaitMessage("Обнаружена новая версия программы. Обновить?");
        // Declining leads to a message that the app is out of date, and confirming that message
        // finishes the activity.
        press(AlertDialog.BUTTON_NEGATIVE);
        awaitMessage("Программа устарела. Обновите, пожалуйста.");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDownloadShowsTheStatusCode() throws Exception {
        // The mmu.js entry points at a file the server does not have, so the 404 status appears in
        // the failure message.
        updates("{'pomogalina.apk':{'version':1,'url':'FILES/pomogalina.apk'},'mmu.js':{'version':2,'url':'FILES/missing.js'}}");
        Host.start();
        Host.finishLoading();
        awaitMessage("Не удалось обновить один из компонентов программы. Код: 404");
    }

    @Test
    public void techWorksOpenTheirPageOnly() throws Exception {
        // An activated techworks entry opens its own page and nothing else: no question for the
        // newer apk, and the site is not initialized.
        updates("{'techworks':{'activated':true,'url':'FILES/works.html'},'pomogalina.apk':{'version':2,'url':'FILES/pomogalina.apk'}}");
        Host.start();
        Host.finishLoading();
        Host.idleUntil(() -> shadowOf(Host.webView()).getLastLoadedUrl() != null);
        assertEquals(files + "works.html", shadowOf(Host.webView()).getLastLoadedUrl());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null && !Host.page()._ins.IsInitialized());
    }

    @Test
    public void unreachableServerStillOpensTheSite() throws Exception {
        // With the server stopped the check fails, and the site still opens at its login page.
        Host.server.stop();
        Host.start();
        Host.finishLoading();
        Host.idleUntil(() -> Host.page()._ins.IsInitialized());
        assertEquals("https://study-site.example/login/index.php", shadowOf(Host.webView()).getLastLoadedUrl());
    }
}
