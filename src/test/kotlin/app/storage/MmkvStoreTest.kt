/*
 * Checks MmkvStore against real MMKV under Robolectric. A value written through one instance must
 * be read by a second instance on the same application, and an unset key must give the caller's
 * default. A removal or a clear made through one instance must show in the other.
 */
package app.storage

import android.app.Application
import android.os.Bundle
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's settings store keeps what it is given in MMKV, across instances, until removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MmkvStoreTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initialize() {
        // MMKV has to be initialized with a context before any store opens it, so this runs before
        // each test.
        MMKV.initialize(app)
    }

    @Test
    fun storedValuesReadBackUntilRemovedOrCleared() {
        val store = MmkvStore(app)
        store.putString("token", "t-1")
        store.putInt("count", 3)
        store.putParcelable("draft", Bundle().apply { putString("text", "hello") })

        val again = MmkvStore(app)
        assertEquals("t-1", again.getString("token", null))
        assertEquals(3, again.getInt("count", 0))
        assertEquals("hello", (again.getParcelable("draft", Bundle::class.java) as Bundle).getString("text"))
        assertFalse(again.getBoolean("unset", false))

        again.remove("token")
        assertNull(store.getString("token", null))
        again.clearAll()
        assertEquals(0, store.getInt("count", 0))
    }
}
