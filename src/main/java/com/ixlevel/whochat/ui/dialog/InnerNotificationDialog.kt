/*
 * Declares a class with no members, state or behaviour.
 */
package com.ixlevel.whochat.ui.dialog

class InnerNotificationDialog  {


}
