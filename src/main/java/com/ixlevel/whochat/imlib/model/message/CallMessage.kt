/*
 * Call signal content: cunit defaults to "mesh", callId to null and speakingDur to empty. It keeps
 * the base buildExtra, which returns null.
 */
package com.ixlevel.whochat.imlib.model.message

import com.ixlevel.whochat.constant.CallSignalType
import com.garbetra.imcore.enums.CallType
import com.ixlevel.whochat.imlib.model.MessageContent

data class CallMessage(var cunit: String = "mesh" ,
                       val callType: CallType,
                       val signalType: CallSignalType,
                       val roomId: String,
                       var callId:String? = null,
                       var speakingDur:String = ""
) : MessageContent(){

}
