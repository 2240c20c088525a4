// Stand-in for the B4A runtime's object wrapper, which no registry serves: holds the wrapped object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    @SuppressWarnings("unchecked")
    public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
        ((AbsObjectWrapper<Object>) wrapper).object = o;
        return wrapper;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T o) {
        object = o;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
