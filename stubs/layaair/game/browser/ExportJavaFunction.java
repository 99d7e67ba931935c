// Stand-in for LayaAir's Java-to-JS bridge (the engine is a host and isn't rebuilt here): each
// reply is written to android.util.Log at info level, tag "ExportJavaFunction", as
// cls.getSimpleName() + "." + methodName + " " + value.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String methodName, String value) {
        Log.i("ExportJavaFunction", cls.getSimpleName() + "." + methodName + " " + value);
    }
}
