/*
 * Resolves an enum constant by name through Enum.valueOf, which throws IllegalArgumentException
 * for an unknown name.
 */
package app.reflect;

public abstract class EnumUtils {
    /**
     * 获取指定枚举类中名为 enumName 的枚举常量
     */
    public static Object valueOf(Class<?> enumClass, String enumName) {
        return Enum.valueOf((Class<Enum>) enumClass, enumName);
    }
}
