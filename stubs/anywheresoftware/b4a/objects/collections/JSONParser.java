// Stand-in for the B4A runtime's JSON library, which no registry serves: org.json does the work,
// objects become maps and arrays lists.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    /**
     * This stub parses only a top-level object, and only through NextObject; B4A's JSONParser also
     * has NextArray and NextValue.
     */
    public Map NextObject() throws JSONException {
        return AbsObjectWrapper.ConvertToWrapper(new Map(), toJava(new JSONObject(text)));
    }

    private static Object toJava(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            java.util.Map<Object, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, toJava(j.get(k)));
            }
            return m;
        }
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            java.util.List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(toJava(a.get(i)));
            return l;
        }
        return o == JSONObject.NULL ? null : o;
    }

    /**
     * This stub has no Initialize, Initialize2 or ToPrettyString, which B4A's JSONGenerator has,
     * so the map must be set with setObject or ConvertToWrapper before ToString.
     */
    public static class JSONConverter extends AbsObjectWrapper<java.util.Map<Object, Object>> {
        public String ToString() {
            return new JSONObject(getObject()).toString();
        }
    }
}
