// Stand-in for React Native's Arguments (com.facebook.react.bridge), whose maps and arrays are
// native (JNI) and can't load on this JVM: the called members, handing on to the library's
// Java-only map and array.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
