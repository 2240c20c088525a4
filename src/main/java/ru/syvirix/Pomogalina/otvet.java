/*
 * Holds one answer record made of five strings and a boolean flag. _initialize runs
 * innerInitialize, which in turn runs _class_globals to reset every answer field to "" or false.
 * No sub is reachable by name through callSub. Code that uses the record reads and writes the
 * public fields directly.
 */
package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class otvet extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA and the shared htSubs cache are set up only once. Repeat calls skip creation but
        // still reset the fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.syvirix.Pomogalina.otvet");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ru.syvirix.Pomogalina.otvet.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public String _answertext = "";
public String _answertitle = "";
public String _answerbody = "";
public String _answerlabel = "";
public String _answercode = "";
public boolean _answerflag = false;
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
 * Runs from innerInitialize, either by reflection in shell mode or as the class_globals event.
 */
public String  _class_globals() throws Exception{
_answertext = "";
_answertitle = "";
_answerbody = "";
_answerlabel = "";
_answercode = "";
_answerflag = false;
return "";
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
return "";
}
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Every name returns SubNotFound, because no subs are dispatched.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
