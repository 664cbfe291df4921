// Stand-in for TRTC's TXDeviceManager (com.tencent.liteav.device; the TRTC SDK's natives cannot
// load here): the camera and audio devices; the meeting only keeps a reference to it.
package com.tencent.liteav.device;

public class TXDeviceManager {
}
