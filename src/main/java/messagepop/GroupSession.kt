/*
 * Removes the first adapter item whose data is a group SessionEntity with sid equal to gid; an
 * empty gid is ignored.
 */
package messagepop

import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.imkit.chat.messagelist.pop.UiContactAdapter

fun UiContactAdapter.removeGroupSession(gid: String) {
    if (gid.isEmpty()) return
    data.find { (it.data as? SessionEntity)?.let { session -> session.isGroup && session.sid == gid } == true }?.let { remove(it) }
}
