// Stand-in for the B4XPages manager, which no registry serves: holds the main page in the
// activity's root panel, shows its menu items and passes it the activity's events.
package ru.syvirix.Pomogalina;

import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.ArrayList;

public class b4xpagesmanager {
    public static class _b4amenuitem {
        public String Title;
        public boolean AddToBar;
        public Object Tag;
        public B4XViewWrapper.B4XBitmapWrapper Bitmap;
    }

    b4xmainpage page;
    final ArrayList<_b4amenuitem> menuItems = new ArrayList<>();

    /** Creates the main page in a root panel that fills the activity and raises B4XPage_Created. */
    public void _initialize(BA ba) throws Exception {
        b4xpages.manager = this;
        FrameLayout root = new FrameLayout(BA.activity);
        BA.activity.setContentView(root);
        page = new b4xmainpage();
        page._initialize(ba);
        Common.CallSubNew2(ba, page, "B4XPage_Created", AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), root));
    }

    public void _createmenu(Menu menu) {
        for (int i = 0; i < menuItems.size(); i++) {
            _b4amenuitem m = menuItems.get(i);
            MenuItem item = menu.add(0, i, i, m.Title);
            if (m.AddToBar) item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (m.Bitmap != null && m.Bitmap.IsInitialized())
                item.setIcon(new BitmapDrawable(BA.activity.getResources(), m.Bitmap.getObject()));
        }
    }

    public void _menuclick(MenuItem item) {
        page.ba.raiseEvent(null, "B4XPage_MenuClick", menuItems.get(item.getItemId()).Tag);
    }

    /**
     * Ignores the result, while B4XPages closes only when B4XPage_CloseRequest returns True.
     */
    public void _closerequest() {
        page.ba.raiseEvent(null, "B4XPage_CloseRequest");
    }

    /**
     * Raises activity_resume on the page, while B4XPages raises B4XPage_Foreground.
     */
    public void _activity_resume() {
        page.ba.raiseEvent(null, "activity_resume");
    }
}
