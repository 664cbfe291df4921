/*
 * Abstract lookup returning an object for a requested Class; subclasses decide how.
 */
package app.reflect;

public abstract class InstanceProvider {
    public abstract Object get(Class<?> clazz);
}
