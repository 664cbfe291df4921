/*
 * Group kinds with integer type codes. nameStr is only a constructor parameter, so it cannot be
 * read later.
 */
package com.garbetra.imcore.enums

enum class GType(val type:Int, nameStr: String) {

    /**
     *普通群
     */
    COMMON(1,"普通群"),

    /**
     * 班级群
     */
    CLASS(2,"班级群"),

    /**
     * 课程群
     */
    COURSE(3,"课程群")
    ;
}
