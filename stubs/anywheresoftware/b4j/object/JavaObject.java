// Stand-in for the B4X JavaObject library, which no registry serves: calls methods by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    private Class<?> type;

    public void InitializeContext(BA ba) {
        // Ignores ba, whereas JavaObject takes the caller's own context.
        setObject(BA.activity);
    }

    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(null);
        type = Class.forName(className.replaceFirst("\\.(\\w+)$", "\\$$1"), true, getClass().getClassLoader());
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        int n = args == null ? 0 : args.length;
        // Matches only the name and argument count, while JavaObject also matches argument types.
        for (Method m : (getObject() != null ? getObject().getClass() : type).getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == n) return m.invoke(getObject(), args);
        throw new NoSuchMethodException(name);
    }
}
