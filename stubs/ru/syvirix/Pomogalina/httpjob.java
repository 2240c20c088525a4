// Stand-in for the B4X HttpJob class, which no registry serves: real HTTP on a background thread,
// sent once the calling sub has returned; JobDone comes back on the main looper.
package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class httpjob {
    public String Login = "";
    public String Password = "";
    public boolean _success;
    public String _errormessage = "";
    public final Response _response = new Response();
    private Object target;
    private final Request request = new Request();
    private byte[] body = new byte[0];

    public static class Request {
        final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }
    }

    public static class Response {
        int code;

        public int getStatusCode() {
            return code;
        }
    }

    /**
     * The name argument is ignored in this stub, whereas the B4X HttpJob keeps it in its JobName
     * field so JobDone handlers can tell jobs apart.
     */
    public void _initialize(BA ba, String name, Object target) {
        this.target = target;
    }

    public Request GetRequest() {
        return request;
    }

    public void _download(String url) {
        send(url, null);
    }

    /** Posts the map as an url-encoded form. */
    public void PostData(String url, Map form, List files) throws Exception {
        StringBuilder s = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> e : form.getObject().entrySet())
            s.append(s.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        request.SetHeader("Content-Type", "application/x-www-form-urlencoded");
        send(url, s.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(String url, byte[] post) {
        BA.post(() -> new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                if (!Login.isEmpty()) c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
                        .encodeToString((Login + ":" + Password).getBytes(StandardCharsets.UTF_8)));
                request.headers.forEach(c::setRequestProperty);
                if (post != null) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(post);
                }
                _response.code = c.getResponseCode();
                _success = _response.code / 100 == 2;
                InputStream in = _success ? c.getInputStream() : c.getErrorStream();
                body = in == null ? new byte[0] : in.readAllBytes();
                if (!_success) _errormessage = _getstring();
            } catch (Exception e) {
                _success = false;
                _errormessage = e.toString();
            }
            ((B4AClass.ImplB4AClass) target).ba.raiseEventFromDifferentThread(this, "jobdone", this);
        }).start());
    }

    public String _getstring() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() {
        return AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), new ByteArrayInputStream(body));
    }

    /**
     * This stub only drops the in-memory body; the B4X HttpJob keeps the response in a temporary
     * file, which its Release deletes.
     */
    public void _release() {
        body = new byte[0];
    }
}
