package com.dylanc.longan

import android.os.Handler
import android.os.Looper

/**
 * Handler of the main thread lazy singleton.
 */
val mainThreadHandler: Handler by lazy {
  // Created on first access from any thread and always posts to the main looper.
  Handler(Looper.getMainLooper())
}
