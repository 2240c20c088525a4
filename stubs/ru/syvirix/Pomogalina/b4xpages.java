// Stand-in for the B4XPages library's code module, which no registry serves: reaches the pages
// manager that main created.
package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.BA;

public class b4xpages {
    static b4xpagesmanager manager;

    public static b4xmainpage _mainpage(BA ba) {
        return manager.page;
    }

    /**
     * Ignores the page and sets the activity title at once, while B4XPages keeps a title for each
     * page.
     */
    public static void _settitle(BA ba, Object page, String title) {
        BA.activity.setTitle(title);
    }

    public static b4xpagesmanager._b4amenuitem _addmenuitem(BA ba, Object page, String title) {
        b4xpagesmanager._b4amenuitem item = new b4xpagesmanager._b4amenuitem();
        item.Title = title;
        manager.menuItems.add(item);
        BA.activity.invalidateOptionsMenu();
        return item;
    }
}
