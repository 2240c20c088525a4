/*
 * Links the web view to the study site and the helper server. It builds the site's page addresses
 * from _siteurl, tells which urls belong to the site, and relays commands from the page to
 * serverconnector. Each command runs as a resumable sub in two steps: the first picks and starts
 * the request, and the second, resumed when the request completes, stores a new login and writes
 * the reply map back into the page as JSON. _initialize must run before runJsHandler, because it
 * sets the browser and initializes the connector.
 */
package ru.syvirix.Pomogalina;

import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;

import com.uwebview.ultimatewebview;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The study site's pages in the web view: its addresses, which finished pages refresh the
 * balance, and the page's commands relayed to the helper server, whose replies go back to the
 * page's mmuReply(command, reply).
 */
public class mmuclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.syvirix.Pomogalina.mmuclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals replaces _chrom and _webclient with fresh objects every time, so
        // _initialize has to assign the real browser after this call.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public String _siteurl = "";
public ultimatewebview _chrom = null;
public instituteclass _inst = null;
public serverconnector _webclient = null;
public String  _class_globals() throws Exception{
_siteurl = "https://study-site.example";
_chrom = new ultimatewebview();
_webclient = new serverconnector();
return "";
}
public String  _initialize(BA ba,ultimatewebview _browser) throws Exception{
innerInitialize(ba);
_chrom = _browser;
// The connector gets this class's own BA, the one created in innerInitialize, not the BA passed in
// by the caller.
_webclient._initialize(this.ba);
return "";
}
public void setInstituteClass(instituteclass _ins) {
_inst = _ins;
}
public String getCurrentUrl() {
return _chrom._geturl();
}
public String getPageUrl() {
return _siteurl+"/login/index.php";
}
public String getMyPageUrl() {
return _siteurl+"/my/";
}
public String getGradebookUrl() {
return _siteurl+"/grade/report/overview/index.php";
}
public String getReviewUrl() {
return _siteurl+"/mod/quiz/review.php";
}
public serverconnector getServerConnector() {
return _webclient;
}
/**
 * The site's own pages show the balance, so it is fetched after each of them.
 */
public boolean handleUrl(String _url) {
// A plain prefix test on the url: any path under the site, with or without a query, returns true,
// and the helper server's own pages return false.
return _url.startsWith(_siteurl);
}
/**
 * The last login is the one whose token is sent as the auth key.
 */
public void  _savelogin(String _login,String _password,String _token) throws Exception{
// Clearing islast on every row first means that, after the insert, only the row just written is
// marked last; starter reads the token back with WHERE islast=1.
starter.database.ExecNonQuery("UPDATE logins SET islast=0");
// INSERT OR REPLACE overwrites a row that clashes on its key, so logging in again as the same user
// replaces that row instead of adding a second one.
starter.database.ExecNonQuery2("INSERT OR REPLACE INTO logins (username,password,token,islast) VALUES (?,?,?,1)",Common.ArrayToList(new Object[]{_login,_password,_token}));
// The token takes effect at once for later requests, without waiting for a restart.
starter._authkey = _token;
}
/**
 * p1 and p2 are the page's values: RegisterUser (login, password), GetAnswers and ExistAnswer
 * (question text, image), SaveHtml (html, course); SaveAnswers gets a JSON object in p1 (txt, img,
 * otvettext, otvetimage, ischkbx, truefalse). cmid is the current url's. Other commands do nothing.
 */
public void runJsHandler(String _command,String _p1,String _p2) throws Exception{
new ResumableSub_RunJsHandler(this,_command,_p1,_p2).resume(ba, null);
}
/**
 * Keeps a command's locals across the wait. State 0 sends the request and state 1 handles the
 * reply; each step sets -1 first, so the sub ends unless WaitFor resumes it.
 */
public static class ResumableSub_RunJsHandler extends BA.ResumableSub {
public ResumableSub_RunJsHandler(mmuclass parent,String _command,String _p1,String _p2) {
this.parent = parent;
this._command = _command;
this._p1 = _p1;
this._p2 = _p2;
}
mmuclass parent;
String _command;
String _p1;
String _p2;
String _cmid = "";
Common.ResumableSubWrapper _request = null;
Map _a = null;
Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case 0:
this.state = -1;
// cmid is read from the web view's url when the command starts. For a url ending in
// ?attempt=3&cmid=42 it is "42", and when the parameter is missing it becomes an empty string
// rather than null.
_cmid = Uri.parse(parent.getCurrentUrl()).getQueryParameter("cmid");
_cmid = _cmid == null ? "" : _cmid;
// switchObjectToInt gives the index of the matching name, 0 to 4, or -1 for any other command,
// which falls through to default.
switch (BA.switchObjectToInt(_command,"RegisterUser","GetAnswers","ExistAnswer","SaveAnswers","SaveHtml")) {
case 0:
_request = parent._webclient._registeruser(_p1,_p2);
break;
case 1:
_request = parent._webclient._poluchitotvet(_p1,_p2);
break;
case 2:
_request = parent._webclient._existanswer(_p1,_p2,_cmid);
break;
case 3:
JSONParser _jp = new JSONParser();
_jp.Initialize(_p1);
_a = _jp.NextObject();
// SaveAnswers takes its fields from the JSON object in p1 and puts the url's cmid third; p2 is not
// used.
_request = parent._webclient._saveanswers(BA.ObjectToString(_a.Get("txt")),BA.ObjectToString(_a.Get("img")),_cmid,
        BA.ObjectToString(_a.Get("otvettext")),BA.ObjectToString(_a.Get("otvetimage")),BA.ObjectToString(_a.Get("ischkbx")),BA.ObjectToString(_a.Get("truefalse")));
break;
case 4:
_request = parent._webclient._savehtml(_p1,_p2,_cmid);
break;
default:
// An unknown command returns before WaitFor, so the page gets no mmuReply for it.
return;
}
// WaitFor arranges for this object to be resumed with the request's result when the request raises
// complete. Setting state to 1 afterwards is what sends that resume to the reply step.
Common.WaitFor("complete", ba, this, _request);
this.state = 1;
return;
case 1:
this.state = -1;
// The result is cast to a Map. ServerConnectorTest shows that errors also arrive as a map, one
// that holds only JobError.
_result = (Map) result[0];
// A token is saved only for RegisterUser and only when the reply contains one, so an error reply
// leaves the stored login and the auth key unchanged.
if (_command.equals("RegisterUser") && _result.ContainsKey("token")) {
parent._savelogin(_p1,_p2,BA.ObjectToString(_result.Get("token")));
}
// The command is quoted as a JS string literal and the map is serialized to JSON. A SaveHtml reply
// therefore runs mmuReply("SaveHtml",{...}); in the page.
parent._chrom._executejavascript("mmuReply("+JSONObject.quote(_command)+","
        +((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), _result.getObject())).ToString()+");");
}
}
}
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
