/*
 * Sends the app's requests to one helper server and hands back each reply as a map. Every public
 * action method builds a parameter map with a "p_Action" name and its own fields, then waits on
 * _sendtoserver. That method adds the auth key, posts the map as Base64-encoded JSON with Basic
 * authentication, and decodes the reply. Each action runs as a resumable sub: calling it runs
 * until its first wait and returns a wrapper the caller waits on to get the final map. _initialize
 * must run first, because it creates the BA and sets the URL and credentials that every request
 * reads.
 */
package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.encryption.Base64;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

/**
 * Implements SubDelegator so the runtime can offer it calls by name; see callSub for how those are
 * answered.
 */
public class serverconnector extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Name-to-method table shared by all instances: the first instance fills it in
     * innerInitialize, and later instances reuse it without scanning the class again.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    /**
     * Root of the server address; _class_globals fills it and derives _apiurl from it.
     */
    public String _baseurl = "";
    public String _apiurl = "";
    /**
     * The app's own API credentials, used both as the httpjob Login/Password and in the Basic
     * Authorization header of every request; they are not a user's login.
     */
    public String _login = "";
    public String _password = "";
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
 * Creates the BA only when none exists, so a second _initialize keeps the same BA; class_globals
 * still runs on every call and resets the URL and credential fields.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "ru.syvirix.Pomogalina.serverconnector");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    // In shell mode the globals sub is called through reflection; otherwise the class_globals
    // event is raised and reaches _class_globals.
    if (BA.isShellModeRuntimeCheck(ba)) {
          this.getClass().getMethod("_class_globals", ru.syvirix.Pomogalina.serverconnector.class).invoke(this, new Object[] {null});
    }
    else
        ba.raiseEvent2(null, true, "class_globals", false);
}

public String  _class_globals() throws Exception{
// The system property "pomogalina.server" points the app at another helper server.
_baseurl = System.getProperty("pomogalina.server", "https://helper-service.example");
// Every request posts to this single endpoint: a base of X gives X/webapp/index.php, so a base
// ending in a slash yields a double slash in the path.
_apiurl = _baseurl+"/webapp/index.php";
_login = "API_LOGIN";
_password = "API_PASSWORD";
return "";
}
// Event target for "Wait For ... Complete"; nothing to do here.
public void  _complete(Map _parameters) throws Exception{
}
/**
 * Asks the server for GetBalans with no other fields; resolves to the decoded reply map, or to a
 * map whose JobError entry explains the failure.
 */
public Common.ResumableSubWrapper  _getbalance() throws Exception{
// resume(ba, null) runs state 0 at once, up to the WaitFor; the returned wrapper lets the caller
// Wait For completion and receive the map passed to ReturnFromResumableSub.
ResumableSub_GetBalance rsub = new ResumableSub_GetBalance(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetBalance extends BA.ResumableSub {
public ResumableSub_GetBalance(ru.syvirix.Pomogalina.serverconnector parent) {
this.parent = parent;
}
ru.syvirix.Pomogalina.serverconnector parent;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

// State 0 runs once: it builds the request map, registers this sub to resume on the "complete"
// event of the _sendtoserver wrapper, and moves to state 1 so that the next resume takes the
// reply.
case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("GetBalans"));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
// Resumed with result[0] holding the map that _sendtoserver returned; it is passed on unchanged,
// so server or network errors arrive as a JobError entry, not as an exception.
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Same flow as _getbalance, with action GetKurs and no other fields.
 */
public Common.ResumableSubWrapper  _getkurs() throws Exception{
ResumableSub_GetKurs rsub = new ResumableSub_GetKurs(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetKurs extends BA.ResumableSub {
public ResumableSub_GetKurs(ru.syvirix.Pomogalina.serverconnector parent) {
this.parent = parent;
}
ru.syvirix.Pomogalina.serverconnector parent;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("GetKurs"));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Same flow as _getbalance, with action GetUpdate and no other fields.
 */
public Common.ResumableSubWrapper  _getupdate() throws Exception{
ResumableSub_GetUpdate rsub = new ResumableSub_GetUpdate(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetUpdate extends BA.ResumableSub {
public ResumableSub_GetUpdate(ru.syvirix.Pomogalina.serverconnector parent) {
this.parent = parent;
}
ru.syvirix.Pomogalina.serverconnector parent;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("GetUpdate"));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Must be called before any action method, because they all pass this instance's ba and read
 * _apiurl and the credentials.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Copies only the "summa" and "returnUrl" entries of _params into p_Summa and p_ReturnUrl; other
 * entries are not sent, and the caller's map is only read.
 */
public Common.ResumableSubWrapper  _pay(anywheresoftware.b4a.objects.collections.Map _params) throws Exception{
ResumableSub_Pay rsub = new ResumableSub_Pay(this,_params);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Pay extends BA.ResumableSub {
public ResumableSub_Pay(ru.syvirix.Pomogalina.serverconnector parent,anywheresoftware.b4a.objects.collections.Map _params) {
this.parent = parent;
this._params = _params;
}
ru.syvirix.Pomogalina.serverconnector parent;
anywheresoftware.b4a.objects.collections.Map _params;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("Pay"));
_parameters.Put((Object)("p_Summa"),_params.Get((Object)("summa")));
_parameters.Put((Object)("p_ReturnUrl"),_params.Get((Object)("returnUrl")));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Sends the question text and image strings as given under action GetAnswers; both go into the
 * JSON unchanged.
 */
public Common.ResumableSubWrapper  _poluchitotvet(String _txt,String _img) throws Exception{
ResumableSub_PoluchitOtvet rsub = new ResumableSub_PoluchitOtvet(this,_txt,_img);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PoluchitOtvet extends BA.ResumableSub {
public ResumableSub_PoluchitOtvet(ru.syvirix.Pomogalina.serverconnector parent,String _txt,String _img) {
this.parent = parent;
this._txt = _txt;
this._img = _img;
}
ru.syvirix.Pomogalina.serverconnector parent;
String _txt;
String _img;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("GetAnswers"));
_parameters.Put((Object)("p_QuestionText"),(Object)(_txt));
_parameters.Put((Object)("p_QuestionImage"),(Object)(_img));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Sends a user's login and password under action RegisterUser.
 */
public Common.ResumableSubWrapper  _registeruser(String _login,String _password) throws Exception{
ResumableSub_RegisterUser rsub = new ResumableSub_RegisterUser(this,_login,_password);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_RegisterUser extends BA.ResumableSub {
/**
 * These _login and _pass fields belong to the sub and hold the user's values for the request body;
 * the Basic header still uses parent._login and parent._password.
 */
public ResumableSub_RegisterUser(ru.syvirix.Pomogalina.serverconnector parent,String _login,String _password) {
this.parent = parent;
this._login = _login;
this._pass = _password;
}
ru.syvirix.Pomogalina.serverconnector parent;
String _login;
String _pass;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("RegisterUser"));
_parameters.Put((Object)("p_Login"),(Object)(_login));
_parameters.Put((Object)("p_Password"),(Object)(_pass));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Sends the HTML with its course and cmid strings under action SaveHtml; the reply map is passed
 * through unchanged.
 */
public Common.ResumableSubWrapper  _savehtml(String _html,String _course,String _cmid) throws Exception{
ResumableSub_SaveHtml rsub = new ResumableSub_SaveHtml(this,_html,_course,_cmid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SaveHtml extends BA.ResumableSub {
public ResumableSub_SaveHtml(ru.syvirix.Pomogalina.serverconnector parent,String _html,String _course,String _cmid) {
this.parent = parent;
this._html = _html;
this._course = _course;
this._cmid = _cmid;
}
ru.syvirix.Pomogalina.serverconnector parent;
String _html;
String _course;
String _cmid;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("SaveHtml"));
_parameters.Put((Object)("p_Html"),(Object)(_html));
_parameters.Put((Object)("p_Course"),(Object)(_course));
_parameters.Put((Object)("p_Cmid"),(Object)(_cmid));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Maps _otvettext to p_OtvetText, _otvetimage to p_OtvetImage, _ischkbx to p_IsChkBx and
 * _truefalse to p_TrueFalse; all are strings, so each flag is sent as whatever text the caller
 * gives.
 */
public Common.ResumableSubWrapper  _saveanswers(String _txt,String _img,String _cmid,String _otvettext,String _otvetimage,String _ischkbx,String _truefalse) throws Exception{
ResumableSub_SaveAnswers rsub = new ResumableSub_SaveAnswers(this,_txt,_img,_cmid,_otvettext,_otvetimage,_ischkbx,_truefalse);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SaveAnswers extends BA.ResumableSub {
public ResumableSub_SaveAnswers(ru.syvirix.Pomogalina.serverconnector parent,String _txt,String _img,String _cmid,String _otvettext,String _otvetimage,String _ischkbx,String _truefalse) {
this.parent = parent;
this._txt = _txt;
this._img = _img;
this._cmid = _cmid;
this._otvettxt = _otvettext;
this._otvetimg = _otvetimage;
this._ischkbx = _ischkbx;
this._truefalse = _truefalse;
}
ru.syvirix.Pomogalina.serverconnector parent;
String _txt;
String _img;
String _cmid;
String _otvettxt;
String _otvetimg;
String _ischkbx;
String _truefalse;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("SaveAnswers"));
_parameters.Put((Object)("p_QuestionText"),(Object)(_txt));
_parameters.Put((Object)("p_QuestionImage"),(Object)(_img));
_parameters.Put((Object)("p_Cmid"),(Object)(_cmid));
_parameters.Put((Object)("p_OtvetText"),(Object)(_otvettxt));
_parameters.Put((Object)("p_OtvetImage"),(Object)(_otvetimg));
_parameters.Put((Object)("p_TrueFalse"),(Object)(_truefalse));
_parameters.Put((Object)("p_IsChkBx"),(Object)(_ischkbx));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Shared transport behind every action; it writes p_Authkey into the very map the caller passed,
 * so that map still holds the key after the call.
 */
public Common.ResumableSubWrapper  _sendtoserver(anywheresoftware.b4a.objects.collections.Map _parameters) throws Exception{
ResumableSub_SendToServer rsub = new ResumableSub_SendToServer(this,_parameters);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State path: 0 sends and waits, 23 takes the job, 1 branches on success; the success path runs 3,
 * 4 and then 6 or 8-14; the failure path runs 17-21; both paths end in 22.
 */
public static class ResumableSub_SendToServer extends BA.ResumableSub {
public ResumableSub_SendToServer(ru.syvirix.Pomogalina.serverconnector parent,anywheresoftware.b4a.objects.collections.Map _parameters) {
this.parent = parent;
this._parameters = _parameters;
}
ru.syvirix.Pomogalina.serverconnector parent;
anywheresoftware.b4a.objects.collections.Map _parameters;
String _str = "";
anywheresoftware.b4a.objects.collections.Map _params = null;
Base64 _b64 = null;
httpjob _job = null;
String _res = "";
JSONParser _j = null;
String _msg = "";
String _err = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

// First run: build and send the request, then park in state 23 until the jobdone wait returns the
// finished job.
case 0:
this.state = 1;
// Added before encoding, so the key travels inside the encoded JSON rather than as a separate form
// field.
_parameters.Put((Object)("p_Authkey"),(Object)(starter._authkey));
// The request body is the parameter map as JSON, Base64-encoded into the "DataForServer" field.
_str = ((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), _parameters.getObject())).ToString();
// _params is reused: first as the one-field request body, then, once cleared, as the result map
// when the reply can't be used.
_params = new anywheresoftware.b4a.objects.collections.Map();
_params.Initialize();
_b64 = new Base64();
_params.Put((Object)("DataForServer"),(Object)(_b64.EncodeStoS(_str,"UTF8")));
_job = new httpjob();
// The job reports to this instance under the name "HTTP".
_job._initialize(ba, "HTTP", parent);
_job.Login = parent._login;
_job.Password = parent._password;
_job.PostData(parent._apiurl,_params,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) parent.__c.Null));
// The header value is "Basic " plus Base64 of login:password as UTF-8; it is set on the request
// after PostData built it and before this sub yields at WaitFor.
_job.GetRequest().SetHeader("Authorization","Basic "+_b64.EncodeStoS(parent._login+":"+parent._password,"UTF8"));
_res = "";
// Cleared so that a failure result carries only the JobError entry and not the request body.
_params.Clear();
parent.__c.WaitFor("jobdone", ba, this, _job);
// State 23 receives the finished job as result[0] and replaces _job with it.
this.state = 23;
return;
case 23:
this.state = 1;
_job = (httpjob) result[0];
if (true) break;

// Splits on _success: success reads the body in state 3, failure builds an error text in state 17,
// and both paths meet in state 22.
case 1:
this.state = 22;
if (_job._success) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
this.state = 4;
_res = _job._getstring();
 if (true) break;

case 4:
this.state = 15;
// An empty body is never decoded; it takes state 6 instead.
if ((_res).equals("")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 15;
// The result is the cleared map with a fixed empty-response message as JobError.
_params.Put((Object)("JobError"),(Object)("Пустой ответ"));
 if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
// Setting catchState 13 makes the catch block below jump to state 13 if decoding throws.
this.state = 14;
this.catchState = 13;
this.state = 11;
if (true) break;

// The reply is Base64 of JSON text; a successful parse replaces _params with the parsed top-level
// object, so a success result is whatever the server sent, with no JobError added.
case 11:
this.state = 14;
this.catchState = 13;
_res = _b64.DecodeStoS(_res,"UTF8");
_j = new JSONParser();
_j.Initialize(_res);
_params = _j.NextObject();
 if (true) break;

// Reached through the catch, with catchState reset to 0 so that a failure here propagates; the
// result is the cleared map with JobError set to the exception message, for example when the body
// is not valid Base64 or not valid JSON.
case 13:
this.state = 14;
this.catchState = 0;
_msg = parent.__c.LastException(parent.getActivityBA()).getMessage();
_params.Put((Object)("JobError"),(Object)(_msg));
 if (true) break;

case 14:
this.state = 15;
this.catchState = 0;
 if (true) break;

case 15:
this.state = 22;
 if (true) break;

// A failed job's own error message is kept; only when it is empty is it replaced with the status
// code, so status 503 gives "Error 503".
case 17:
this.state = 18;
_err = _job._errormessage;
 if (true) break;

case 18:
this.state = 21;
if ((_err).equals("")) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
_err = "Error "+BA.NumberToString(_job._response.getStatusCode());
 if (true) break;

case 21:
this.state = 22;
_params.Put((Object)("JobError"),(Object)(_err));
 if (true) break;

// Each branch above ends here: the job is released before the map is handed back to the waiting
// action sub.
case 22:
this.state = -1;
_job._release();
parent.__c.ReturnFromResumableSub(this,(Object)(_params));
return;
                }
            }
        } catch (Exception e) {
            // With catchState 0 no handler is active and the exception leaves resume; otherwise
            // the loop restarts at the handler state, with the exception stored for LastException.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
    }
}
// Event target for "Wait For ... JobDone"; nothing to do here.
public void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Stores the sender and then reports SubNotFound for every name, so this class dispatches no call
 * by name itself.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    return BA.SubDelegator.SubNotFound;
}
/**
 * Same fields as _poluchitotvet plus p_Cmid, under action ExistAnswer; the reply map is passed
 * through unchanged.
 */
public Common.ResumableSubWrapper  _existanswer(String _txt,String _img,String _cmid) throws Exception{
ResumableSub_ExistAnswer rsub = new ResumableSub_ExistAnswer(this,_txt,_img,_cmid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Follows the same two-state pattern as ResumableSub_GetBalance: state 0 sends and waits, state 1
 * returns result[0].
 */
public static class ResumableSub_ExistAnswer extends BA.ResumableSub {
public ResumableSub_ExistAnswer(ru.syvirix.Pomogalina.serverconnector parent,String _txt,String _img,String _cmid) {
this.parent = parent;
this._txt = _txt;
this._img = _img;
this._cmid = _cmid;
}
ru.syvirix.Pomogalina.serverconnector parent;
String _txt;
String _img;
String _cmid;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.objects.collections.Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_parameters = new anywheresoftware.b4a.objects.collections.Map();
_parameters.Initialize();
_parameters.Put((Object)("p_Action"),(Object)("ExistAnswer"));
_parameters.Put((Object)("p_QuestionText"),(Object)(_txt));
_parameters.Put((Object)("p_QuestionImage"),(Object)(_img));
_parameters.Put((Object)("p_Cmid"),(Object)(_cmid));
parent.__c.WaitFor("complete", ba, this, parent._sendtoserver(_parameters));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.Map) result[0];
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
}
