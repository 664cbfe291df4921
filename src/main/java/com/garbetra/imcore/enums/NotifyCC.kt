/*
 * Notify code values, grouped mostly in steps of hundreds.
 */
package com.garbetra.imcore.enums

/**
 * 预定义的notify的code值
 * */
enum class NotifyCC(val value: Int) {
    USER_PROFILE_CHANGE(1), SESSION_OPERATION_CHANGE(2), ORGANIZATIONAL_PERSON_OPERATION_CHANGE(3),
    ALARM_NOTIFICATION(100), EXTERNAL_CONTACTS_OPERATION_CHANGE(200), SERVICE_CHANNEL(300),
    AI_CHANNEL(400), MEETING_NOTIFICATION(500), LIVEING_CHANNEL(600), NEW_MOMENT(700),
    /**
     * QUESTIONNAIRE and CLASSKITNotify both hold 1100, so a first-match lookup by value always
     * returns QUESTIONNAIRE.
     */
    NEW_SERVICE(800), SCHEDULE_MESSAGE(801), QUESTIONNAIRE(1100), CLASSKITNotify(1100)
}
