// Stand-in for the React Native bridge types (the app has no React Native host); only what the
// hmas_sdk react module and its example host use. The context native modules get. The host registers each JS module's implementation with
// registerJSModule; getJSModule returns it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<Class<?>, JavaScriptModule> jsModules = new HashMap<Class<?>, JavaScriptModule>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public synchronized <T extends JavaScriptModule> void registerJSModule(Class<T> type, T implementation) {
        jsModules.put(type, implementation);
    }

    public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        T module = type.cast(jsModules.get(type));
        if (module == null) {
            throw new IllegalStateException("JS module not registered: " + type.getName());
        }
        return module;
    }
}
