package com.alredor.library.utils;

// Interface to keep class to not get optimized by Proguard (obfuscated/eliminated)
public interface INoProGuard {
}
