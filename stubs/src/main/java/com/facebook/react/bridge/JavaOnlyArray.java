// Stand-in for the React Native bridge types (the app has no React Native host); only what the
// hmas_sdk react module and its example host use. An array held in Java, as JS would pass it.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaOnlyArray implements ReadableArray {
    private final List<Object> values = new ArrayList<Object>();

    public static JavaOnlyArray of(Object... items) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.values.addAll(Arrays.asList(items));
        return array;
    }

    public int size() {
        return values.size();
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
