/*
 * Holds one scalar JSON value; the public constructors accept only a Boolean, String, Char or
 * Number and store it in the private value field.
 */
package com.ixlevel.whochat.network.http.moshi

class OcegJsonPrimitive private constructor() : OcegJsonElement() {

    private var value: Any? = null

    constructor(bool: Boolean) : this() {
        value = bool
    }

    constructor(string: String) : this() {
        value = string
    }

    constructor(char: Char) : this() {
        value = char
    }

    constructor(number: Number) : this() {
        value = number
    }

}
