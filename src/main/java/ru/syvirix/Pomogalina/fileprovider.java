/*
 * Keeps a folder named shared inside the internal files folder and turns a file name in it into a
 * content uri that other apps can open through the manifest's provider. _initialize has to run
 * before _getfileuri, because it is what sets _sharedfolder and creates the folder.
 * innerInitialize builds this instance's BA once and keeps the sub table in the static htSubs, so
 * every later instance reuses it.
 */
package ru.syvirix.Pomogalina;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Shares files of the folder "shared" in the internal folder with other apps through the
 * manifest's provider (authority: the package name + ".provider").
 */
public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only on the first call, and htSubs is static, so the reflective sub
        // lookup runs once per process and all instances share the map.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.syvirix.Pomogalina.fileprovider");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals runs on every initialize and resets _sharedfolder to empty, which is why
        // _initialize sets it only after this call.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public String _sharedfolder = "";
public String  _class_globals() throws Exception{
_sharedfolder = "";
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_sharedfolder = Common.File.Combine(Common.File.getDirInternal(),"shared");
// MakeDir creates the folder when it is missing, so a later write into shared/ has a place to go;
// UpdateTest finds the downloaded apk at shared/pomogalina.apk.
Common.File.MakeDir(Common.File.getDirInternal(),"shared");
return "";
}
/**
 * A content uri for a file of the shared folder.
 */
public Object  _getfileuri(String _filename) throws Exception{
// The authority is the package name followed by .provider, and the file is resolved under
// _sharedfolder, so a bare file name such as pomogalina.apk becomes a content uri under the
// provider's shared path.
return FileProvider.getUriForFile(BA.context(),B4AApplication.getPackageName()+".provider",new java.io.File(_sharedfolder,_filename));
}
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No sub is dispatched by name: the sender is recorded and SubNotFound is returned for every name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
