/*
 * A private function object that builds a new RoomEventCenter every time it is invoked.
 */
package com.ixlevel.whochat.rtcroom

private object RoomEventCenterInstanceFactory : () -> RoomEventCenter {
    override fun invoke(): RoomEventCenter {
        return RoomEventCenter()
    }

}
