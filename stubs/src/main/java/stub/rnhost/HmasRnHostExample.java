// Stand-in for a React Native host (the app has none): does the host's part for the hmas_sdk
// react package the way a React Native app would - registers HmasSdkPackage, finds its native
// module by name, registers its bridge methods by name, installs the JS event emitter, and calls
// the module's methods as JS would, on a native-modules thread (the module's sycFetchConfig
// blocks, which React Native allows there).
package stub.rnhost;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selrelia.android.hmas_sdk.ConfigManager;
import com.selrelia.android.hmas_sdk.react.HmasSdkPackage;
import com.selrelia.android.hmas_sdk.react.RNHmasConfigModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmasRnHostExample {

    /**
     * Runs the example against the config server the SDK is pointed at and returns what reached
     * "JS": each emitted event as "name data" and each callback as "callback args".
     */
    public static List<String> run(Context context, final String appClient, final String configId)
            throws InterruptedException {
        ConfigManager.init(context, false);
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        reactContext.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                    @Override
                    public void emit(String eventName, Object data) {
                        received.add(eventName + " " + data);
                    }
                });

        Map<String, NativeModule> modules = new HashMap<>();
        ReactPackage reactPackage = new HmasSdkPackage();
        for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
            modules.put(module.getName(), module);
        }
        final RNHmasConfigModule module = (RNHmasConfigModule) modules.get("RNHmasConfigModule");
        // a React Native host registers a module's bridge methods by name and refuses a name given twice
        Map<String, Method> bridgeMethods = new HashMap<>();
        for (Method method : module.getClass().getMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class) && bridgeMethods.put(method.getName(), method) != null) {
                throw new IllegalStateException(module.getName() + " has two bridge methods named " + method.getName());
            }
        }

        Thread nativeModulesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // JS: RNHmasConfigModule.addGlobalDomain({...}, appClient)
                module.addGlobalDomain(JavaOnlyMap.of("domainKey", "app_platform", "domainValue", "android",
                        "domainType", 0), appClient);
                JavaOnlyMap require = JavaOnlyMap.of("configId", configId, "loadType", 0,
                        "filterDomains", JavaOnlyArray.of());
                // JS: RNHmasConfigModule.executeWithRequires(appClient, 10, [require])
                module.executeWithRequires(appClient, 10, JavaOnlyArray.of(require));
                // JS: RNHmasConfigModule.sycFetchConfig(appClient, require, callback)
                module.sycFetchConfig(appClient, require, new Callback() {
                    @Override
                    public void invoke(Object... args) {
                        received.add("callback " + java.util.Arrays.toString(args));
                    }
                });
            }
        }, "mqt_native_modules");
        nativeModulesThread.start();
        nativeModulesThread.join(30000);
        return new ArrayList<>(received);
    }
}
