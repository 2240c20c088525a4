package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The start; run alone it is the app's start command and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsThePage() throws Exception {
        Host.startServer();
        main activity = Host.start().get();
        WebView wv = Host.webView();
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(wv).getLastLoadDataWithBaseURL();
        MenuItem item = shadowOf(activity).getOptionsMenu().getItem(0);
        // Whether the item sits in the action bar is read by reflection from the item's own class.
        boolean inBar = (boolean) item.getClass().getMethod("requiresActionButton").invoke(item);
        View gif = (View) Host.page()._b4xgifview1._mbase.getObject();
        File mmu = new File(activity.getFilesDir(), "mmu.js");
        System.out.println("title: " + activity.getTitle() + "\nmenu: " + item.getTitle() + " (tag " + b4xpages.manager.menuItems.get(0).Tag + ", in the bar: " + inBar + ", icon " + item.getIcon() + ")"
                + "\nweb view: " + html.baseUrl + " " + html.data.replaceAll("<[^>]*>|\\s+", " ").trim()
                + "\nload.gif visible: " + (gif.getVisibility() == View.VISIBLE) + "\nmmu.js: " + mmu.length() + " bytes");

        assertEquals("Баланс 0 пом.", activity.getTitle());
        assertEquals("Пополнить баланс", item.getTitle());
        assertTrue(inBar && item.getIcon() != null);
        assertEquals("wallet", b4xpages.manager.menuItems.get(0).Tag);
        assertEquals("file:///", html.baseUrl);
        assertTrue(html.data.contains("<h1>Помогалина</h1>"));
        assertNotNull(shadowOf(wv).getJavascriptInterface("B4A"));
        // Neither file-url access setting may be on.
        assertFalse(wv.getSettings().getAllowFileAccessFromFileURLs() || wv.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertTrue(Files.readString(mmu.toPath()).startsWith("mmuversion = 1;"));

        // Writing a different version before restarting shows that the start does not overwrite an
        // mmu.js that already exists.
        Files.writeString(mmu.toPath(), "mmuversion = 9;");
        Host.start();
        assertEquals("mmuversion = 9;", Files.readString(mmu.toPath()));
    }
}
