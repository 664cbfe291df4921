/*
 * Abstract subclass with no members; it inherits SnapBeanV2's parceling unchanged.
 */
package com.ixlevel.whochat.imlib.v2.app.message.model

abstract class FileSnapBeanV2:SnapBeanV2()
