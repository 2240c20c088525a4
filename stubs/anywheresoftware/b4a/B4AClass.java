// Stand-in for the B4A runtime's class base, which no registry serves.
package anywheresoftware.b4a;

public interface B4AClass {
    boolean IsInitialized();

    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        public boolean IsInitialized() {
            return ba != null;
        }

        public BA getActivityBA() {
            return ba.processBA != null ? ba.processBA : ba;
        }
    }
}
