// Stand-in for the B4A runtime's File object, which no registry serves. "AssetsDir" names the
// app's assets, any other folder is a path.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Has only these members, while B4A's File also offers ReadString, WriteString, ReadList, Size,
 * ListFiles and DirRootExternal, among others.
 */
public class File {
    private static final String ASSETS = "AssetsDir";

    public String getDirAssets() {
        return ASSETS;
    }

    public String getDirInternal() {
        return BA.context().getFilesDir().getPath();
    }

    public boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String Combine(String dir, String name) {
        return new java.io.File(dir, name).getPath();
    }

    public boolean Exists(String dir, String name) throws IOException {
        if (!dir.equals(ASSETS)) return new java.io.File(dir, name).exists();
        for (String a : BA.context().getAssets().list("")) if (a.equals(name)) return true;
        return false;
    }

    public boolean Delete(String dir, String name) {
        return new java.io.File(dir, name).delete();
    }

    public void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStream in = dir.equals(ASSETS) ? BA.context().getAssets().open(name) : new FileInputStream(new java.io.File(dir, name));
        return AbsObjectWrapper.ConvertToWrapper(new InputStreamWrapper(), in);
    }

    public OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        return AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(), new FileOutputStream(new java.io.File(dir, name), append));
    }

    /** Copies the input to the output and closes the input. */
    public void Copy2(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in) {
            i.transferTo(out);
        }
    }

    public void Copy(String dir1, String name1, String dir2, String name2) throws IOException {
        try (OutputStream out = OpenOutput(dir2, name2, false).getObject()) {
            Copy2(OpenInput(dir1, name1).getObject(), out);
        }
    }

    public String GetText(String dir, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Copy2(OpenInput(dir, name).getObject(), out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }
}
