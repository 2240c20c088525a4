/*
 * Binds a web view to a mode chosen at initialization and, in _initstatea mode, hands URL lookups
 * and page commands to an mmuclass helper. Outside that mode the URL getters return "".
 * PageFinished and Pay are resumable state machines that pause on a "complete" wait. PageFinished
 * asks the helper whether a loaded URL needs a balance refresh, then pushes the returned "balls"
 * value to the main page. Pay fetches a rate, asks for an amount, sends a payment request and
 * opens the returned confirmation page in the same web view. _initialize must run before any other
 * call.
 */
package ru.syvirix.Pomogalina;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;

import com.uwebview.ultimatewebview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class instituteclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the first instance to initialize fills it from this class's methods and every
     * later instance reuses it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A BA is created only on the first call. A second call keeps the existing BA but still
        // reruns class_globals, which resets every field.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.syvirix.Pomogalina.instituteclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches end in _class_globals: shell mode invokes it by reflection, otherwise it
        // is raised as the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ru.syvirix.Pomogalina.instituteclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public ultimatewebview _chrom = null;
/**
 * Holds the mode passed to _initialize and stays 0 until then. Each method compares it with
 * _institute._initstatea and _initstateb to pick a path.
 */
public int _mode = 0;
public mmuclass _mmupage = null;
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
 * Forwarded only in _initstatea mode and from the study site's pages, otherwise dropped. Always
 * returns "".
 */
public String  _relaycommand(String _command,String _p1,String _p2) throws Exception{
if (_mode==_institute._initstatea && _mmupage.handleUrl(_mmupage.getCurrentUrl())) { 
_mmupage.runJsHandler(_command,_p1,_p2);
 }
return "";
}
/**
 * Each run creates a new ultimatewebview and mmuclass, replacing whatever these fields held.
 */
public String  _class_globals() throws Exception{
_chrom = new ultimatewebview();
_mode = 0;
_mmupage = new mmuclass();
return "";
}
/**
 * All URL getters share this shape: the helper's value in _initstatea mode, "" otherwise, so ""
 * can also mean the mode is not _initstatea.
 */
public String  _getcurrenturl() throws Exception{
if (_mode==_institute._initstatea) { 
return _mmupage.getCurrentUrl();
 }
return "";
}
public String  _getreviewurl() throws Exception{
if (_mode==_institute._initstatea) { 
return _mmupage.getReviewUrl();
 }
return "";
}
public int  _getmode() throws Exception{
return _mode;
}
public String  _getgradebookurl() throws Exception{
if (_mode==_institute._initstatea) { 
return _mmupage.getGradebookUrl();
 }
return "";
}
public String  _getmypageurl() throws Exception{
if (_mode==_institute._initstatea) { 
return _mmupage.getMyPageUrl();
 }
return "";
}
public String  _getpageurl() throws Exception{
if (_mode==_institute._initstatea) { 
return _mmupage.getPageUrl();
 }
return "";
}
/**
 * The call returns once the first wait is reached. The remaining steps run when the "complete"
 * event resumes the state machine.
 */
public void  _pagefinished(String _url) throws Exception{
new ResumableSub_PageFinished(this, _url).resume(ba, null);
}
public void  _pay() throws Exception{
new ResumableSub_Pay(this).resume(ba, null);
}
/**
 * Calls the main page's Refresh_Balls sub with the string. The same method is also reachable by
 * name through callSub.
 */
public String  _refresh_balls(String _balls) throws Exception{
Common.CallSubNew2(ba, b4xpages._mainpage(ba), "Refresh_Balls", _balls);
return "";
}

/**
 * Each case sets the next state before doing its work, and a return pauses the machine. The next
 * resume continues from the saved state, with any event results in the result array.
 */
public static class ResumableSub_PageFinished extends BA.ResumableSub {
public ResumableSub_PageFinished(instituteclass parent,String _url) {
this.parent = parent;
this._url = _url;
}
instituteclass parent;
String _url;
serverconnector _webclient = null;
boolean _needrefreshballs = false;
Map _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// These defaults are kept in _initstateb or any other mode, so case 6 jumps straight to 13 and
// nothing is fetched.
_webclient = new serverconnector();
_needrefreshballs = false;
break;

case 1:
this.state = 6;
if (parent._mode==parent._institute._initstatea) { 
this.state = 3;
}
else if (parent._mode==parent._institute._initstateb) { 
this.state = 5;
}
break;

case 3:
this.state = 6;
_webclient = parent._mmupage.getServerConnector();
// The helper's answer for this URL decides whether the balance is fetched at all.
_needrefreshballs = parent._mmupage.handleUrl(_url);
break;

case 5:
this.state = 6;
break;

case 6:
this.state = 13;
if (_needrefreshballs) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
// Setting the state to 14 after WaitFor makes the resume that delivers "complete" land in case 14,
// which reads result[0] as a Map.
Common.WaitFor("complete", ba, this, _webclient._getbalance());
this.state = 14;
return;

case 14:
this.state = 9;
_result = (Map) result[0];
break;

case 9:
this.state = 12;
// Without a "balls" key the run ends with no refresh. For example, {"balls": 42} sends "42" to
// _refresh_balls.
if (_result.ContainsKey((Object)("balls"))) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
parent._refresh_balls(BA.ObjectToString(_result.Get((Object)("balls"))));
break;

case 12:
this.state = 13;
break;

case 13:
this.state = -1;
break;

            }
        }
    }
}
public static class ResumableSub_Pay extends BA.ResumableSub {
public ResumableSub_Pay(instituteclass parent) {
this.parent = parent;
}
instituteclass parent;
serverconnector _webclient = null;
String _kurs = "";
Map _result = null;
b4xdialog _dialog = null;
b4xinputtemplate _input = null;
int _resint = 0;
Map _params = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_webclient = new serverconnector();
break;

case 1:
this.state = 6;
if (parent._mode==parent._institute._initstatea) { 
this.state = 3;
}
else if (parent._mode==parent._institute._initstateb) { 
this.state = 5;
}
break;

case 3:
this.state = 6;
_webclient = parent._mmupage.getServerConnector();
break;

case 5:
this.state = 6;
break;

case 6:
this.state = 7;
_kurs = "100";
// Uses the helper's connector in _initstatea mode and the fresh one created in case 0 otherwise.
Common.WaitFor("complete", ba, this, _webclient._getkurs());
this.state = 37;
return;

case 37:
this.state = 7;
_result = (Map) result[0];
break;

case 7:
this.state = 20;
// JobError is checked before Error, so if both keys are present only the JobError text is shown.
if (_result.ContainsKey((Object)("JobError"))) { 
this.state = 9;
}else if(_result.ContainsKey((Object)("Error"))) { 
this.state = 11;
}else {
this.state = 13;
}
break;

case 9:
this.state = 20;
// The return ends this run right after the toast, so the amount dialog is not shown.
Common.ToastMessageShow(BA.ObjectToCharSequence("Ошибка: "+BA.ObjectToString(_result.Get((Object)("JobError")))),true);
return;

case 11:
this.state = 20;
Common.ToastMessageShow(BA.ObjectToCharSequence("Ошибка: "+BA.ObjectToString(_result.Get((Object)("Error")))),true);
return;

case 13:
this.state = 14;
break;

case 14:
this.state = 19;
if (_result.ContainsKey((Object)("kurs"))) { 
this.state = 16;
}else {
this.state = 18;
}
break;

case 16:
this.state = 19;
// The rate string is shown as received. For example, "2" produces the message "1 помогалька = 2
// руб.".
_kurs = BA.ObjectToString(_result.Get((Object)("kurs")));
break;

case 18: {
this.state = 19;
CanvasWrapper.BitmapWrapper _noicon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
// A reply with neither error key nor "kurs" shows this message box and stops before the amount
// dialog.
Common.Msgbox2Async(BA.ObjectToCharSequence("Произошла ошибка. Повторите попытку позднее."),BA.ObjectToCharSequence("Ошибка"),"Ок","","",_noicon,ba,true);
return;
}

case 19:
this.state = 20;
break;

case 20: {
this.state = 21;
CanvasWrapper.BitmapWrapper _noicon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
// Msgbox2Async does not wait for the user, so the amount dialog is built and shown right after the
// rate message.
Common.Msgbox2Async(BA.ObjectToCharSequence("1 помогалька = "+_kurs+" руб."),BA.ObjectToCharSequence(""),"Ок","","",_noicon,ba,true);
_dialog = new b4xdialog();
// The dialog is attached to the main page's root view.
_dialog._initialize(ba,b4xpages._mainpage(ba)._pageview);
_input = new b4xinputtemplate();
_input._initialize(ba);
_input._lbltitle.setText(BA.ObjectToCharSequence("Сумма пополнения (руб.):"));
_input._configurefornumbers(false,false);
Common.WaitFor("complete", ba, this, _dialog._showtemplate(_input,"OK","","Отмена"));
this.state = 38;
return;
}

case 38:
this.state = 21;
// result[0] is cast to Integer. Any response other than POSITIVE, such as Cancel, skips to state
// 36 and ends.
_resint = (Integer) result[0];
break;

case 21:
this.state = 36;
if (_resint==Common.DialogResponse.POSITIVE) { 
this.state = 23;
}
break;

case 23:
this.state = 24;
_params = new Map();
_params.Initialize();
// "summa" is the raw input text, not parsed. "returnUrl" is the web view's URL at the moment the
// request is built.
_params.Put((Object)("summa"),(Object)(_input._text));
_params.Put((Object)("returnUrl"),(Object)(parent._chrom._geturl()));
Common.WaitFor("complete", ba, this, _webclient._pay(_params));
this.state = 39;
return;

case 39:
this.state = 24;
_result = (Map) result[0];
break;

case 24:
this.state = 35;
if (_result.ContainsKey((Object)("JobError"))) { 
this.state = 26;
}else if(_result.ContainsKey((Object)("Error"))) { 
this.state = 28;
}else {
this.state = 30;
}
break;

// Unlike the rate errors, payment errors break instead of returning, so the run falls through
// states 35 and 36 to its end.
case 26:
this.state = 35;
Common.ToastMessageShow(BA.ObjectToCharSequence("Ошибка: "+BA.ObjectToString(_result.Get((Object)("JobError")))),true);
break;

case 28:
this.state = 35;
Common.ToastMessageShow(BA.ObjectToCharSequence("Ошибка: "+BA.ObjectToString(_result.Get((Object)("Error")))),true);
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 34;
// Only a reply with confirmationUrl leads anywhere; that URL is loaded into the same web view.
// Without it the run ends silently.
if (_result.ContainsKey((Object)("confirmationUrl"))) { 
this.state = 33;
}
break;

case 33:
this.state = 34;
parent._chrom._loadurl(BA.ObjectToString(_result.Get((Object)("confirmationUrl"))));
break;

case 34:
this.state = 35;
break;

case 35:
this.state = 36;
break;

case 36:
this.state = -1;
break;

            }
        }
    }
}
public void  _complete(Map _result) throws Exception{
}
/**
 * innerInitialize must run first. It calls _class_globals, which would overwrite _chrom, _mode and
 * _mmupage if they had been set earlier. Outside _initstatea mode, _mmupage stays the fresh,
 * uninitialized instance with no link back to this class.
 */
public String  _initialize(BA ba,ultimatewebview _browser,int _initmode) throws Exception{
innerInitialize(ba);
_chrom = _browser;
_mode = _initmode;
if (_initmode==_institute._initstatea) { 
_mmupage._initialize(this.ba,_browser);
_mmupage.setInstituteClass(this);
 }
return "";
}

  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only REFRESH_BALLS is dispatched by name, with args[0] cast to String. Any other name returns
// SubNotFound.
if (BA.fastSubCompare(sub, "REFRESH_BALLS"))
	return _refresh_balls((String) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
