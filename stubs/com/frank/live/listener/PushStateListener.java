// Stand-in for the live pusher's state listener (com.frank.live, not a published library).
package com.frank.live.listener;

public interface PushStateListener {
}
