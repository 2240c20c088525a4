/*
 * Starts the app in a fixed order: first the process globals of institute, dbversion and starter,
 * then starter opens the database, and only after that is the pages manager created. This order
 * lets pages rely on the database and the auth key. The menu, item selection, back key and resume
 * are then forwarded to the pages manager.
 */
package ru.syvirix.Pomogalina;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.BA;

/**
 * The launcher activity: runs the process globals, then shows the main page through B4XPages and
 * passes it the menu, the back key and resume.
 */
public class main extends Activity {
    private b4xpagesmanager _pagesmanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BA.activity is set before any startup code runs, so that code can already reach the
        // activity.
        BA.activity = this;
        BA ba = new BA(null, this, null, "ru.syvirix.Pomogalina.main");
        try {
            institute._process_globals();
            dbversion._process_globals();
            starter._process_globals();
            starter._service_create(ba);
            _pagesmanager = new b4xpagesmanager();
            _pagesmanager._initialize(ba);
        } catch (Exception e) {
            // Any checked exception during startup aborts creation as an unchecked one.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        _pagesmanager._createmenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        _pagesmanager._menuclick(item);
        // Returns true for every item, so each selection counts as handled whatever the manager
        // did with it.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if the pages manager
        // decides to; SiteTest shows it asking before closing on the site's own pages.
        _pagesmanager._closerequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _pagesmanager._activity_resume();
    }
}
