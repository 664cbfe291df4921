// Replacement for DSBridge's DWebView (wendu.dsbridge, not served here): an X5 WebView (the app's
// browser) that exposes the app's JS API objects to the page. The page calls
// _dsbridge.call("namespace.method", args) with args {"data": ..., "_dscbstub": callbackName}; a
// method taking (Object, CompletionHandler) answers later through window[callbackName]({"code": 0,
// "data": value}), a method taking (Object) answers at once with {"code": 0, "data": value}. Only
// methods marked @JavascriptInterface are reachable.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    /** The constructor that layouts inflate the view through. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    private static String answer(int code, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            if (data != null) result.put("data", data);
        } catch (JSONException ignored) {
            // Only a non-finite number fails here; the code alone is answered.
        }
        return result.toString();
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            if (target == null) return answer(-1, null);
            try {
                JSONObject args = new JSONObject(argStr);
                Object data = args.opt("data");
                String callback = args.optString("_dscbstub", null);
                for (Method method : target.getClass().getMethods()) {
                    if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) continue;
                    Class<?>[] types = method.getParameterTypes();
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        CompletionHandler<Object> handler = value -> post(() -> evaluateJavascript(
                                "try{window." + callback + "(" + answer(0, value) + ");delete window." + callback + ";}catch(e){}", null));
                        method.invoke(target, data, handler);
                        return answer(0, null);
                    }
                    if (types.length == 1) return answer(0, method.invoke(target, data));
                }
            } catch (Exception e) {
                return answer(-1, String.valueOf(e));
            }
            return answer(-1, null);
        }
    }
}
