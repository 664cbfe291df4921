/*
 * Carries a nullable name plus optional bucket, object key and phone.
 */
package com.ixlevel.whochat.imkit.widget.view

data class AvatarBean(val name:String?, val bucket:String? = null,val objKey:String? = null, val phone: String? = null)
