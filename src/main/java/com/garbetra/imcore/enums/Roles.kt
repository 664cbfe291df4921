/*
 * Role kinds with integer type codes 1 to 5 and a Chinese label. nameStr is a constructor
 * parameter only, not a readable property.
 */
package com.garbetra.imcore.enums

enum class Roles(val type:Int, nameStr: String) {

    /**
     *哈尔滨学生
     */
    HAERBING_STUDENT(1,"哈尔滨学生"),

    /**
     * 哈尔滨校友
     */
    HAERBING_FRIEND(2,"哈尔滨校友"),

    /**
     * 烟台学生
     */
    YANTAI_STUDENT(3,"烟台学生"),

    /**
     * 烟台代课老师
     */
    YANTAI_TEACHER_GIVE_LESSON(4,"烟台代课老师"),

    /**
     * 哈尔滨代课老师
     */
    HAERBING_TEACHER_GIVE_LESSON(5,"哈尔滨代课老师");

}
