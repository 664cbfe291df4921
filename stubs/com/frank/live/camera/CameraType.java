// Stand-in for the live pusher's CameraType (com.frank.live, not a published library).
package com.frank.live.camera;

public enum CameraType { CAMERA2 }
