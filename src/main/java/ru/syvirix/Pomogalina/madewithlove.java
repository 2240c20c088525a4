/*
 * Builds a custom view from a designer base panel and a label. It shows centered text with a red
 * icon-font heart between two plain parts. _designercreateview wraps the base, moves the label
 * into it at full size and marks the base with this instance. _base_resize keeps the label matched
 * to the base afterwards. The callback and event name are only stored here.
 */
package ru.syvirix.Pomogalina;

import android.graphics.Color;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class madewithlove extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.syvirix.Pomogalina.madewithlove");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ru.syvirix.Pomogalina.madewithlove.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public String _meventname = "";
public Object _mcallback = null;
public B4XViewWrapper _rootview = null;
public B4XViewWrapper.XUI _xuihelper = null;
/**
 * Holds the base panel's tag from before _designercreateview replaced it with this instance.
 */
public Object _viewtag = null;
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
 * Set after innerInitialize, because _class_globals resets _meventname and _mcallback.
 */
public String  _initialize(BA ba,Object _callback,String _eventname) throws Exception{
innerInitialize(ba);
_meventname = _eventname;
_mcallback = _callback;
return "";
}
/**
 * _rootview is an empty wrapper until _designercreateview wraps the real base panel.
 */
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_rootview = new B4XViewWrapper();
_xuihelper = new B4XViewWrapper.XUI();
_viewtag = new Object();
return "";
}
public String  _base_resize(double _width,double _height) throws Exception{
// Child 0 is the label added in _designercreateview, so this must run after that method. The
// doubles are truncated, e.g. 120.7 becomes 120. Duration 0 means an immediate resize with no
// animation.
_rootview.GetView(0).SetLayoutAnimated(0,0,0,(int) _width,(int) _height);
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
B4XViewWrapper _lblx = null;
_rootview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
// Reads the tag before overwriting it, so the original value is kept in _viewtag.
_viewtag = _rootview.getTag();
_rootview.setTag(this);
_lblx = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject());
// Each Pop closes one style, so only the heart gets the icon font and the red colour. PopAll
// closes whatever remains.
CSBuilder _cs = new CSBuilder();
// red FontAwesome heart (0xF004) between the two text parts
_cs.Initialize().Append(BA.ObjectToCharSequence("Made with "))
        .Typeface(TypefaceWrapper.getFONTAWESOME()).Color(Color.RED)
        .Append(BA.ObjectToCharSequence(Common.Chr(61444))).Pop().Pop()
        .Append(BA.ObjectToCharSequence(" in B4X")).PopAll();
_lblx.setText(BA.ObjectToCharSequence(_cs.getObject()));
_lblx.SetTextAlignment("CENTER","CENTER");
// The label fills the base at its current size. Later size changes reach it through _base_resize.
_rootview.AddView((View)(_lblx.getObject()),0,0,_rootview.getWidth(),_rootview.getHeight());
return "";
}
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No sub names are dispatched, so every by-name call returns SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
