package com.garbetra.imlib.socket.remote;

import android.os.IInterface;

/** The optional callback that goes with a message handed to the socket (an AIDL interface). */
public interface ISendCallback extends IInterface {
}
