/*
 * Exposes two shared static values through getters: the Kotlin Metadata annotation class and one
 * Object instance that every caller of getLock receives.
 */
package app.kotlin;

import kotlin.Metadata;

/**
 * 维护静态资源
 * 
 * @see Metadata
 */
public abstract class MetadataRefs {
    public static final Class<Metadata> metadataClass = Metadata.class;
    public static final Object lock = new Object();

    public static Object getLock() {
        return lock;
    }

    public static Class<Metadata> getMetadataClass() {
        return metadataClass;
    }
}
