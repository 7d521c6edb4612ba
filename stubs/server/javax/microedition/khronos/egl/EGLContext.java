// Host stand-in: Robolectric never instruments javax.* classes, so the framework's EGLContext,
// whose EGL instance loads a native graphics library, cannot load on the JVM. This copy comes
// first on the test class path; there is no EGL here, so getEGL gives null.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    public static EGL getEGL() {
        return null;
    }

    public abstract GL getGL();
}
