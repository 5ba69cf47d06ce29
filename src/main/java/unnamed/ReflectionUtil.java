/*
 * Walks from the object's runtime class up to Object and sets the first declared field with that
 * name, private ones included through setAccessible. A null target throws NullPointerException.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * Sets a field of an object by name, looking through its class and super classes; does nothing
 * when no such field exists.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static void setField(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // A field in a subclass hides one of the same name higher up, so the nearest class
                // wins.
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (Exception e) {
                // Any other failure, such as a value of the wrong type, ends the search silently
                // without trying super classes.
                return;
            }
        }
    }
}
