// Stand-in for the B4A Base64 library, which no registry serves: java.util.Base64 does the work;
// text that is not Base64 throws.
package anywheresoftware.b4a.agraham.encryption;

import java.io.UnsupportedEncodingException;

public class Base64 {
    private static String charset(String name) {
        return name.equalsIgnoreCase("UTF8") ? "UTF-8" : name;
    }

    public String EncodeStoS(String text, String charset) throws UnsupportedEncodingException {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(charset(charset)));
    }

    public String DecodeStoS(String text, String charset) throws UnsupportedEncodingException {
        return new String(java.util.Base64.getDecoder().decode(text.trim()), charset(charset));
    }
}
