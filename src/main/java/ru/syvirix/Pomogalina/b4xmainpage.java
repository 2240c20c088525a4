/*
 * Hosts the app's main page around a web view: on creation it sets up the view, the menu and a
 * JavaScript bridge, copies the injected script into internal storage and loads a bundled HTML
 * page. When that local page finishes loading, a resumable routine asks a server for update
 * information, then may show a maintenance page, replace the APK or refresh the script, and
 * finally initializes _ins and opens its start page. Afterwards every finished page gets the
 * script injected and is passed to _ins. Page-start and URL-override events show a loading GIF and
 * page-finish hides it; the close request either navigates inside the site or asks before exiting.
 */
package ru.syvirix.Pomogalina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebSettings;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.uwebview.ultimatejavascriptinterface;
import com.uwebview.ultimatewebview;
import com.uwebview.webresourcerequest;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Receives the page lifecycle, menu and web view events; callSub dispatches only two sub names
 * directly and returns SubNotFound for anything else.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static, so the sub table is loaded once on the first instance and reused by every later BA
	 * created in innerInitialize.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
public B4XViewWrapper _pageview = null;
public B4XViewWrapper.XUI _xui = null;
public ultimatewebview _chrom = null;
public ultimatejavascriptinterface _jsinterface = null;
public b4xgifview _b4xgifview1 = null;
/**
 * Created uninitialized in _class_globals and only initialized at the end of the startup flow in
 * Chrom_PageFinished; IsInitialized() on it is the gate that separates the bundled page stage from
 * normal browsing.
 */
public instituteclass _ins = null;
/**
 * Reset to 0 by _class_globals, then set to institute._initstatea in _initialize; it is passed to
 * _ins when _ins is initialized.
 */
public int _mode = 0;
public Phone _phone1 = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public dbversion _dbversion = null;
public institute _institute = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * Creates the BA only once per instance, then runs class_globals so every field holds a fresh
 * wrapper before _initialize continues.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (this.ba == null) {
        this.ba = new BA(_ba, this, htSubs, "ru.syvirix.Pomogalina.b4xmainpage");
        if (htSubs == null) {
            this.ba.loadHtSubs(getClass());
            htSubs = this.ba.htSubs;
        }
    }
    // In shell mode class_globals is called through reflection; otherwise it is raised as an event
    // on the BA just created.
    if (BA.isShellModeRuntimeCheck(this.ba)) {
        getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[]{null});
    } else {
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }
}

public void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Starts the close-request routine and returns its wrapper; the routine's final value (True only
 * after the user confirms exit) is what the page close request receives.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4xmainpage parent) {
this.parent = parent;
}
b4xmainpage parent;
Object _sf = null;
boolean _needvopr = false;
String _cururl = "";
String _mypageurl = "";
String _mainpageurl = "";
String _startpageurl = "";
String _finishpageurl = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case is one step; break re-enters the switch with the new state, and a return after
    // WaitFor suspends until the awaited event calls resume again with its values in result.
    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_needvopr = parent.__c.False;
if (true) break;

case 1:
this.state = 14;
// Before _ins is initialized only the bundled page can be showing, so the routine goes straight to
// asking whether to exit.
if (!parent._ins.IsInitialized()) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 14;
_needvopr = parent.__c.True;
 if (true) break;

case 5:
this.state = 6;
_cururl = parent._ins._getcurrenturl();
_mypageurl = parent._ins._getmypageurl();
_mainpageurl = parent._ins._getgradebookurl();
_startpageurl = parent._ins._getpageurl();
_finishpageurl = parent._ins._getreviewurl();
 if (true) break;

case 6:
this.state = 13;
if (_cururl.startsWith(_mypageurl) || _cururl.startsWith(_mainpageurl) || _cururl.startsWith(_startpageurl) || _cururl.equals("file:///")) { 
this.state = 8;
}else 
{
if (_cururl.startsWith(_finishpageurl)) { 
this.state = 10;
}else {
this.state = 12;
}}
if (true) break;

case 8:
this.state = 13;
_needvopr = parent.__c.True;
 if (true) break;

case 10:
this.state = 13;
// From the review page the user is sent to the gradebook instead of back through history;
// _needvopr stays false, so the routine returns False.
parent._chrom._loadurl(parent._ins._getgradebookurl());
 if (true) break;

case 12:
this.state = 13;
parent._chrom._goback();
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = 21;
if (_needvopr) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
// Msgbox2Async returns a sender object, and WaitFor uses it so that only this dialog's
// msgbox_result resumes the routine.
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence("Закрыть приложение?"),BA.ObjectToCharSequence("Помогалина"),"Да","","Нет",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(parent.__c.Null)));
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 22;
return;
case 22:
this.state = 17;
// result[0] holds the pressed button as a DialogResponse value.
_result = (Integer) result[0];
;
 if (true) break;

case 17:
this.state = 20;
if (_result==parent.__c.DialogResponse.POSITIVE) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// The application is exited before True is returned; any other button falls through to the False
// return at the end.
parent.__c.ExitApplication();
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);return;};
 if (true) break;

case 20:
this.state = 21;
;
 if (true) break;

case 21:
this.state = -1;
;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);return;};
if (true) break;
            }
        }
    }
}
/**
 * Builds the page once: the layout, the title with a zero balance, a wallet bar item, web view
 * settings, the "B4A" JavaScript bridge and finally the bundled HTML, whose completion starts the
 * update check in Chrom_PageFinished.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
ru.syvirix.Pomogalina.b4xpagesmanager._b4amenuitem _b4amenuitem1 = null;
B4XViewWrapper.B4XBitmapWrapper _opic = null;
String _html = "";
_pageview = _root1;
// The web view and GIF view fields are configured right after this layout is loaded.
_root1.LoadLayout("WebBrowser",ba);
_b4xpages._settitle(ba,this,"Баланс 0 пом.");
_b4amenuitem1 = _b4xpages._addmenuitem(ba,this,"Пополнить баланс");
_b4amenuitem1.AddToBar = Common.True;
// the tag identifies this item in B4XPage_MenuClick
_b4amenuitem1.Tag = "wallet";
_opic = new B4XViewWrapper.B4XBitmapWrapper();
_b4amenuitem1.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(_opic, (Bitmap) __c.LoadBitmap(__c.File.getDirAssets(),"wallet.png").getObject());
// the injected script is kept in the internal folder so that it can be updated later
if (__c.Not(__c.File.Exists(__c.File.getDirInternal(),"mmu.js"))) { 
__c.File.Copy(__c.File.getDirAssets(),"mmu.js",__c.File.getDirInternal(),"mmu.js");};
_chrom._setwebchromeclientenabled(__c.True);
_chrom._setwebviewclientenabled(__c.True);
_chrom._getsettings()._setjavascriptenabled(__c.True);
_chrom._getsettings()._setallowcontentaccess(__c.True);
_chrom._getsettings()._setallowfileaccess(__c.True);
_chrom._getsettings()._setappcacheenabled(__c.True);
// Pages are always fetched without the cache, so each load reaches the server.
_chrom._getsettings()._setcachemode(WebSettings.LOAD_NO_CACHE);
_chrom._getsettings()._setjavascriptcanopenwindowsautomatically(__c.True);
_chrom._getsettings()._setdisplayzoomcontrols(__c.False);
_chrom._getsettings()._setdomstorageenabled(__c.True);
_chrom._getsettings()._setmediaplaybackrequiresusergesture(__c.False);
_chrom._getsettings()._setallowfileaccessfromfileurls(__c.False);
_chrom._getsettings()._setallowuniversalaccessfromfileurls(__c.False);
_chrom._getsettings()._setgeolocationenabled(__c.True);
_chrom._getcookiemanager()._setacceptcookies(__c.True);
_chrom._getcookiemanager()._setacceptthirdpartycookies(__c.True);
_chrom._getcookiemanager()._setacceptfileschemecookies(__c.True);
_jsinterface._initialize(ba,this);
// Page JavaScript sees the interface object under the name "B4A".
_chrom._addjavascriptinterface(_jsinterface,"B4A");
_b4xgifview1._setgif(__c.File.getDirAssets(),"load.gif");
_html = __c.File.GetText(__c.File.getDirAssets(),"pomogalina.html");
_chrom._loadhtmlstring(_html);
return "";
}
/**
 * "menu" is matched but does nothing; "wallet" (the tag set in B4XPage_Created) calls _ins._pay().
 */
public String  _b4xpage_menuclick(String _tag) throws Exception{
switch (BA.switchObjectToInt(_tag,"menu","wallet")) {
case 0:
 break;
case 1:
_ins._pay();
 break;
}
;
return "";
}
/**
 * Starts the page-finished routine without returning its wrapper, so nothing waits for it.
 */
public void  _chrom_pagefinished(String _url) throws Exception{
ResumableSub_Chrom_PageFinished rsub = new ResumableSub_Chrom_PageFinished(this,_url);
rsub.resume(ba, null);
}
public static class ResumableSub_Chrom_PageFinished extends BA.ResumableSub {
public ResumableSub_Chrom_PageFinished(b4xmainpage parent,String _url) {
this.parent = parent;
this._url = _url;
}
b4xmainpage parent;
String _url;
String _script = "";
String _txt = "";
int _locvermmujs = 0;
serverconnector _webclient = null;
Map _result = null;
Map _updurl = null;
Map _pa = null;
boolean _active = false;
String _locurl = "";
int _ver = 0;
Object _sf = null;
int _msgres = 0;
httpjob _j = null;
File.OutputStreamWrapper _out = null;
boolean _resultchir = false;
int _ress = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Same step loop as the close request; WaitFor steps suspend here and resume with values in
    // result, and state -1 just ends the routine.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._hideloading();
if (true) break;

case 1:
this.state = 71;
if (parent._ins.IsInitialized()) { 
this.state = 3;
}else if (_url.equals("file:///")) { 
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
// The script is injected only when _ins reports _initstatea; _initstateb injects nothing, but both
// still pass the URL to _ins.
if (parent._ins._getmode()==institute._initstatea) { 
this.state = 6;
}else if(parent._ins._getmode()==institute._initstateb) { 
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_script = parent.__c.File.GetText(parent.__c.File.getDirInternal(),"mmu.js");
parent._chrom._executejavascript(_script);
 if (true) break;

case 8:
this.state = 9;
 if (true) break;

case 9:
this.state = 71;
;
parent._ins._pagefinished(_url);
 if (true) break;

case 11:
this.state = 12;
_txt = parent.__c.File.GetText(parent.__c.File.getDirInternal(),"mmu.js");
// the script starts with its version: "<name> = <version>;"
_txt = _txt.substring(0,_txt.indexOf(";"));
// Example: if the script begins "v = 12;", the text before ";" is "v = 12", the part after "="
// becomes "12" once spaces are removed, and _locvermmujs is 12; a version with a fraction is
// truncated by the int cast.
_locvermmujs = (int) (Double.parseDouble(_txt.substring(_txt.indexOf("=")+1).replace(" ","")));
_webclient = new serverconnector();
_webclient._initialize(ba);
// Suspends until the serverconnector raises complete with a Map; the empty _complete method exists
// as that event's sub.
parent.__c.WaitFor("complete", ba, this, _webclient._getupdate());
this.state = 72;
return;
case 72:
this.state = 12;
_result = (Map) result[0];
;
 if (true) break;

case 12:
this.state = 70;
// Without an "updates" key the routine skips all checks and jumps to state 70, which initializes
// _ins and opens the start page.
if (_result.ContainsKey((Object)("updates"))) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
_updurl = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_result.Get((Object)("updates"))));
if (true) break;

case 15:
this.state = 22;
if (_updurl.ContainsKey((Object)("techworks"))) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
_pa = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_updurl.Get((Object)("techworks"))));
_active = BA.ObjectToBoolean(_pa.Get((Object)("activated")));
_locurl = BA.ObjectToString(_pa.Get((Object)("url")));
if (true) break;

case 18:
this.state = 21;
if (_active) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
// While maintenance is active the maintenance URL is shown and the routine ends before _ins is
// initialized, so later pages only hide the loading GIF.
parent._chrom._loadurl(_locurl);
if (true) {
if (true) return ;};
 if (true) break;

case 21:
this.state = 22;
;
 if (true) break;

case 22:
this.state = 69;
if (_updurl.ContainsKey((Object)("pomogalina.apk"))) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
_pa = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_updurl.Get((Object)("pomogalina.apk"))));
_ver = (int) (BA.ObjectToNumber(_pa.Get((Object)("version"))));
_locurl = BA.ObjectToString(_pa.Get((Object)("url")));
if (true) break;

case 25:
this.state = 68;
// Example: a server version of 5 against an installed versionName of "4" offers the update; equal
// versions go on to the script check, and a lower server version skips both and goes to normal
// start.
if (_ver>Double.parseDouble(starter.versionName)) { 
this.state = 27;
}else if(_ver==Double.parseDouble(starter.versionName)) { 
this.state = 53;
}if (true) break;

case 27:
this.state = 28;
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence("Обнаружена новая версия программы. Обновить?"),BA.ObjectToCharSequence("Помогалина"),"Да","","Нет",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(parent.__c.Null)));
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 73;
return;
case 73:
this.state = 28;
_msgres = (Integer) result[0];
;
 if (true) break;

case 28:
this.state = 51;
if (_msgres==parent.__c.DialogResponse.POSITIVE) { 
this.state = 30;
}else {
this.state = 46;
}if (true) break;

case 30:
this.state = 31;
parent.__c.ProgressDialogShow2(ba,BA.ObjectToCharSequence("Скачивание обновлённой программы. Ждите....."),parent.__c.False);
_j = new httpjob();
_j._initialize(ba,"",parent);
// Suspends until this job's jobdone arrives; the job was initialized with this page as its target,
// so the empty _jobdone method receives that event.
_j._download(_locurl);
parent.__c.WaitFor("jobdone", ba, this, _j);
this.state = 74;
return;
case 74:
this.state = 31;
_j = (httpjob) result[0];
;
 if (true) break;

case 31:
this.state = 44;
if (_j._success) { 
this.state = 33;
}else {
this.state = 39;
}if (true) break;

case 33:
this.state = 34;
// The download is written to internal storage first; _installdownloadedapk later copies it to the
// file provider's shared folder.
_out = parent.__c.File.OpenOutput(parent.__c.File.getDirInternal(),"pomogalina.apk",parent.__c.False);
parent.__c.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
_j._release();
parent.__c.ProgressDialogHide();
// Suspends on the permission routine; its Boolean result decides whether the install starts.
parent.__c.WaitFor("complete", ba, this, parent._checkinstallationrequirements());
this.state = 75;
return;
case 75:
this.state = 34;
_resultchir = (Boolean) result[0];
;
if (true) break;

case 34:
this.state = 37;
// When the requirements are not met, the routine falls through to state 70 and starts the site
// with the current version.
if (_resultchir) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
parent._installdownloadedapk();
 if (true) break;

case 37:
this.state = 44;
;
 if (true) break;

case 39:
this.state = 40;
_j._release();
parent.__c.ProgressDialogHide();
// On a failed download the dialog shows the HTTP status code, the routine exits the app if OK is
// pressed, and then returns without starting the site.
parent.__c.Msgbox2Async(BA.ObjectToCharSequence("Не удалось скачать программу. Код: "+BA.NumberToString(_j._response.getStatusCode())),BA.ObjectToCharSequence("Помогалина"),"ОК","","",parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"exit.png"),ba,parent.__c.False);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 76;
return;
case 76:
this.state = 40;
_ress = (Integer) result[0];
;
if (true) break;

case 40:
this.state = 43;
if (_ress==parent.__c.DialogResponse.POSITIVE) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
parent.__c.ExitApplication();
 if (true) break;

case 43:
this.state = 44;
;
if (true) {
if (true) return ;};
 if (true) break;

case 44:
this.state = 51;
;
 if (true) break;

case 46:
this.state = 47;
// Declining the update ends in the outdated-version message; OK exits, and the routine returns
// either way without initializing _ins.
parent.__c.Msgbox2Async(BA.ObjectToCharSequence("Программа устарела. Обновите, пожалуйста."),BA.ObjectToCharSequence("Помогалина"),"ОК","","",parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"exit.png"),ba,parent.__c.False);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 77;
return;
case 77:
this.state = 47;
_ress = (Integer) result[0];
;
if (true) break;

case 47:
this.state = 50;
if (_ress==parent.__c.DialogResponse.POSITIVE) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
parent.__c.ExitApplication();
 if (true) break;

case 50:
this.state = 51;
;
if (true) {
if (true) return ;};
 if (true) break;

case 51:
this.state = 68;
;
 if (true) break;

case 53:
this.state = 54;
// Reached only when the APK versions match; the "mmu.js" entry gives the server's script version
// and download URL.
_pa = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_updurl.Get((Object)("mmu.js"))));
_ver = (int) (BA.ObjectToNumber(_pa.Get((Object)("version"))));
_locurl = BA.ObjectToString(_pa.Get((Object)("url")));
if (true) break;

case 54:
this.state = 67;
if (_ver>_locvermmujs) { 
this.state = 56;
}if (true) break;

case 56:
this.state = 57;
parent.__c.ProgressDialogShow2(ba,BA.ObjectToCharSequence("Скачивание обновлённых компонентов программы. Ждите....."),parent.__c.False);
_j = new httpjob();
_j._initialize(ba,"",parent);
_j._download(_locurl);
parent.__c.WaitFor("jobdone", ba, this, _j);
this.state = 78;
return;
case 78:
this.state = 57;
_j = (httpjob) result[0];
;
 if (true) break;

case 57:
this.state = 66;
if (_j._success) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
this.state = 66;
// The new script overwrites the internal copy that B4XPage_Created made, and it is injected from
// there on the next finished page.
_out = parent.__c.File.OpenOutput(parent.__c.File.getDirInternal(),"mmu.js",parent.__c.False);
parent.__c.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
_j._release();
parent.__c.ProgressDialogHide();
 if (true) break;

case 61:
this.state = 62;
_j._release();
parent.__c.ProgressDialogHide();
parent.__c.Msgbox2Async(BA.ObjectToCharSequence("Не удалось обновить один из компонентов программы. Код: "+BA.NumberToString(_j._response.getStatusCode())),BA.ObjectToCharSequence("Помогалина"),"ОК","","",parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"exit.png"),ba,parent.__c.False);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 79;
return;
case 79:
this.state = 62;
_ress = (Integer) result[0];
;
if (true) break;

case 62:
this.state = 65;
if (_ress==parent.__c.DialogResponse.POSITIVE) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
parent.__c.ExitApplication();
 if (true) break;

case 65:
this.state = 66;
;
if (true) {
if (true) return ;};
 if (true) break;

case 66:
this.state = 67;
;
 if (true) break;

case 67:
this.state = 68;
;
 if (true) break;

case 68:
this.state = 69;
;
 if (true) break;

case 69:
this.state = 70;
;
 if (true) break;

case 70:
this.state = 71;
;
// Every path that does not return early ends here: _ins is bound to the web view and _mode, then
// its start page is loaded, and from then on finished pages take the injection branch.
parent._ins._initialize(ba,parent._chrom,parent._mode);
parent._chrom._loadurl(parent._ins._getpageurl());
 if (true) break;

case 71:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
public void  _complete(Map _result) throws Exception{
}
/**
 * Page start and both URL overrides only show the loading GIF; returning False from the overrides
 * lets the web view load the URL itself.
 */
public String  _chrom_pagestarted(String _url,CanvasWrapper.BitmapWrapper _favicon) throws Exception{
_showloading();
return "";
}
public boolean  _chrom_overrideurl(String _url) throws Exception{
_showloading();
return __c.False;
}
public boolean  _chrom_overrideurl2(webresourcerequest _req) throws Exception{
_showloading();
return __c.False;
}
/**
 * Runs from innerInitialize and replaces every field with a new, uninitialized wrapper, which is
 * why _initialize must set _mode afterwards.
 */
public String  _class_globals() throws Exception{
_pageview = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_chrom = new ultimatewebview();
_jsinterface = new ultimatejavascriptinterface();
_b4xgifview1 = new b4xgifview();
_ins = new instituteclass();
_mode = 0;
_phone1 = new Phone();
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_mode = institute._initstatea;
return "";
}
/**
 * Empty sub that receives activity_resume, the event CheckInstallationRequirements waits on after
 * opening the settings screen.
 */
public String  _activity_resume() throws Exception{
return "";
}
/**
 * Callable through callSub; the passed text is placed as is between the fixed title words.
 */
public String  _refresh_balls(String _balls) throws Exception{
_b4xpages._settitle(ba,this,"Баланс "+_balls+" пом.");
return "";
}
/**
 * Moves the downloaded APK from internal storage into the file provider's shared folder, starts
 * the installer and exits the app.
 */
public String  _installdownloadedapk() throws Exception{
IntentWrapper _in = null;
__c.File.Copy(__c.File.getDirInternal(),"pomogalina.apk",starter._fileprovider._sharedfolder,"pomogalina.apk");
__c.File.Delete(__c.File.getDirInternal(),"pomogalina.apk");
_in = new IntentWrapper();
if (_phone1.getSdkVersion()>=Build.VERSION_CODES.N) { 
_in.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(starter._fileprovider._getfileuri("pomogalina.apk")));
// grant read access to the content uri
_in.setFlags(__c.Bit.Or(_in.getFlags(),Intent.FLAG_GRANT_READ_URI_PERMISSION));
 }else {
_in.Initialize("android.intent.action.VIEW","file://"+__c.File.Combine(starter._fileprovider._sharedfolder,"pomogalina.apk"));
_in.SetType("application/vnd.android.package-archive");
 };
__c.StartActivity(ba,(Object)(_in.getObject()));
__c.ExitApplication();
return "";
}
/**
 * Starts the permission routine and returns its wrapper so the caller can WaitFor its Boolean
 * complete value.
 */
public Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(b4xmainpage parent) {
this.parent = parent;
}
b4xmainpage parent;
int _result = 0;
IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// Checks run in order and the first failure decides: writable external storage, then on API 26 (O)
// and up the install permission, then the unknown-sources setting; only when all pass is True
// returned.
if (!parent.__c.File.getExternalWritable()) { 
this.state = 3;
}else if (parent._phone1.getSdkVersion()>=Build.VERSION_CODES.O && !parent._caninstallpackages()) { 
this.state = 5;
}else if (!parent._isunknownsourcesallowed()) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 10;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Карта памяти недоступна. Убедитесь, что ваше устройство не подключено в режиме USB-накопителя."),BA.ObjectToCharSequence(""),ba);
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);return;};
 if (true) break;

case 5:
this.state = 10;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Пожалуйста, разрешите мне устанавливать приложения."),BA.ObjectToCharSequence(""),ba);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 11;
return;
case 11:
this.state = 10;
_result = (Integer) result[0];
_in = new IntentWrapper();
// Opens the per-app unknown-sources settings page for this package; the message box result itself
// is not used.
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+B4AApplication.getPackageName());
parent.__c.StartActivity(ba,(Object)(_in.getObject()));
// wait until the user returns from the settings screen
parent.__c.WaitFor("activity_resume", ba, this, null);
this.state = 12;
return;
case 12:
this.state = 10;
if (true) {
// The permission is read again after the user returns, so the result reflects whatever was changed
// in settings.
parent.__c.ReturnFromResumableSub(this,parent._caninstallpackages());return;};
 if (true) break;

case 7:
this.state = 10;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Пожалуйста, разрешите мне устанавливать приложения не из Play Market"+"\n"+"Настройки - Безопасность - Неизвестные источники"+"\n"+"или Настройки - Приложения - Неизвестные источники"),BA.ObjectToCharSequence(""),ba);
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);return;};
 if (true) break;

case 9:
this.state = 10;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);return;};
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
public boolean  _isunknownsourcesallowed() throws Exception{
JavaObject _context = null;
JavaObject _resolver = null;
JavaObject _settings = null;
// From API 26 the per-app install permission replaces this global setting, so True is returned
// here; the same permission is checked separately in _caninstallpackages.
if (_phone1.getSdkVersion()>=Build.VERSION_CODES.O) { 
if (true) return __c.True;
 }else if(_phone1.getSdkVersion()>=Build.VERSION_CODES.JELLY_BEAN_MR1 && _phone1.getSdkVersion()<Build.VERSION_CODES.LOLLIPOP) { 
_context = new JavaObject();
_context.InitializeContext(ba);
_resolver = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.RunMethod("getContentResolver",(Object[])(__c.Null)));
_settings = new JavaObject();
_settings.InitializeStatic("android.provider.Settings.Global");
// From API 17 up to 20 the setting is read from Settings.Global through reflection; only the value
// "1" counts as allowed.
if (true) return _settings.RunMethod("getString",new Object[]{(Object)(_resolver.getObject()),(Object)("install_non_market_apps")}).equals((Object)("1"));
 }else {
if (true) return Phone.GetSettings("install_non_market_apps").equals((Object)("1"));
 };
return false;
}
/**
 * Calls PackageManager.canRequestPackageInstalls through reflection; the caller only reaches this
 * on API 26 and up.
 */
public boolean  _caninstallpackages() throws Exception{
JavaObject _context = null;
JavaObject _pm = null;
_context = new JavaObject();
_context.InitializeContext(ba);
_pm = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.RunMethod("getPackageManager",(Object[])(__c.Null)));
if (true) return BA.ObjectToBoolean(_pm.RunMethod("canRequestPackageInstalls",(Object[])(__c.Null)));
return false;
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * The GIF is set again on each show before its base view is made visible.
 */
public String  _showloading() throws Exception{
_b4xgifview1._setgif(__c.File.getDirAssets(),"load.gif");
_b4xgifview1._mbase.setVisible(__c.True);
return "";
}
public String  _hideloading() throws Exception{
_b4xgifview1._mbase.setVisible(__c.False);
return "";
}
/**
 * Drops the command while _ins is not initialized, so bridge calls from the bundled page before
 * startup finishes have no effect.
 */
public String _b4a_process(String _action,String _tekst,
        String _tip,
        String _tag) throws Exception{
if (_ins.IsInitialized()) { 
_ins._relaycommand(_action,_tekst,_tip);};
return "";
}

/**
 * Stores the sender for the call, then matches the sub name; names other than these two return
 * SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
        return _b4xpage_created((B4XViewWrapper) args[0]);
    }
    if (BA.fastSubCompare(sub, "REFRESH_BALLS")) {
        return _refresh_balls((String) args[0]);
    }
    return BA.SubDelegator.SubNotFound;
}
}
