// Stand-in for the React Native bridge types (the app has no React Native host); only what the
// hmas_sdk react module and its example host use.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
