/*
 * Room database over conversation, message, contact, user, group and session tables, kept as one
 * process-wide instance stored in a per-user folder; constructing it registers a user-state
 * listener with ImStateManager.
 */
package com.ixlevel.whochat.imlib.v2.db.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.util4.AppContext
import app.storage2.AiChatDao
import app.storage2.MessageDao2
import app.storage2.UserDataSource
import im.model.ContactEntity
import im.model.ConversationEntity
import im.model.GroupRecord
import im.model.MessageRecord
import im.model.SessionEntity2
import im.model.UserRecord
import imstate.ImStateManager
import java.io.File

@Database(
    entities = [ConversationEntity::class, MessageRecord::class, ContactEntity::class, UserRecord::class, GroupRecord::class,
        SessionEntity2::class], version = 1,
    autoMigrations = [], exportSchema = true
)
abstract class ImsDatabase : RoomDatabase() {
    abstract fun getConversationDao(): AiChatDao
    abstract fun getContactDao(): UserDataSource
    abstract fun getMessageDao(): MessageDao2

    // 监听用户ID变化
    val userStateChangeListener: ImStateManager.UserStateListener by lazy {
        object : ImStateManager.UserStateListener {

        }
    }

    /**
     * Runs when the single instance is constructed, creating the lazy listener on first access.
     */
    init {
        // 注册用户状态监听器
        ImStateManager.setUserStateListener(userStateChangeListener)
    }

    companion object {
        // 数据库实例，单例模式
        @Volatile
        private var instance: ImsDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the inner check returns an instance that another thread finished.
         */
        fun getDatabase(context: Context = AppContext.getAppContext()): ImsDatabase {
            return instance ?: synchronized(this) {
                instance?.let { return it }
                // 获取用户id
                val userId = ImStateManager.getCurrentUserId()
                // For user id "42" the file becomes filesDir/42/database/ims_db; an empty id uses
                // the default folder instead.
                val userDirStr = if (userId.isEmpty()) "default" else userId
                // 数据库文件目录，文件名 = /userid/database/dbname
                val dbDirPath = File(
                    context.filesDir,
                    "${userDirStr}/database"
                )
                // 确保目录存在
                if (!dbDirPath.exists()) {
                    dbDirPath.mkdirs()
                }
                // The absolute path given as the name puts the file in the per-user folder rather
                // than Room's default location.
                val userDb = Room.databaseBuilder(
                    context.applicationContext,
                    ImsDatabase::class.java, dbDirPath.absolutePath + "/" + "ims_db"
                ).build()
                instance = userDb
                userDb
            }
        }
    }
}
