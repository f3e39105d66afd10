// Stand-in for MMKV's (com.tencent.mmkv) log level; MMKV's native part can't load on this JVM.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
