/*
 * Keeps one per-user Room database for the signed-in user. Login callbacks write the user id into
 * a state flow. Each new id builds a database file named after it, and null yields no database. A
 * collector closes the previous instance whenever a new value arrives.
 */
package com.garbetra.imcore.di.providers.iocal.database

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.session.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import login.LoginStateListener

class DatabaseManager(
    context: Context,
    coroutineScope: CoroutineScope
) : LoginStateListener {

    private var _preDatabase: OcegUserDataBase? = null
    private val uid = MutableStateFlow<String?>(null)

    init {
        uid.value = SessionStore.instance.getUserId()
    }

    /**
     * MutableStateFlow drops equal values, so logging in again as the same user keeps the current
     * database.
     */
    val userDataBase = uid.flatMapLatest { id ->
        val result = id?.let {
            Room.databaseBuilder(context, OcegUserDataBase::class.java, "appdata-$id-database")
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                    }
                })
                .build()
        }
        flowOf(result)
    }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * This block must follow the userDataBase declaration, because init blocks and property
     * initializers run in source order.
     */
    init {
        coroutineScope.launch {
            userDataBase.collect {
                Log.d("DatabaseManager", "userDataBase: $it")
                // Code holding an older instance finds it closed after a switch, so read
                // userDataBase.value each time instead.
                _preDatabase?.close()
                _preDatabase = it
            }
        }
    }

    override fun onLoginIn() {
        uid.value = SessionStore.instance.getUserId()
    }

    override fun onLoginOut() {
        uid.value = null
    }

}
