/*
 * Supplies emoji data to the chat keyboard from three sources: a comma-separated asset read at
 * construction, per-user recent emojis kept in the repository, and downloadable emoji categories
 * fetched from the server. checkEmojiVerison is the entry point for remote emojis. It sends the
 * stored version, then either restores categories from the key-value store through loadCacheData
 * or downloads updated categories through startUpdateEmoji and startDownloadEmoji. The downloaded
 * files go into the cache directory and their entities are saved through the repository. Both
 * paths fill the shared categories field, which getLocalEmojis and getEmojisById read, so those
 * return nothing local until a check has completed. Recent emojis flow from loadRecentData into
 * recentCache, and putRecentData drains recentEmojis into the cache and repository.
 */
package com.ixlevel.whochat.ui.fragment.emoji

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.KeyValueStore
import app.util4.LruCache
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.data.network.response.CategoryEmoji
import com.ixlevel.whochat.data.network.response.EmojiCategory
import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.UserInfo
import data.network.api.EmojiApi2
import com.blankj.utilcode.util.FileUtils
import json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util4.AppContext

class EmojiViewModel(
   private val repository: EmojiApi2,
   private val sharedPref: KeyValueStore
) : ViewModel() {

   companion object

   /**
    * Posted once by initEmojiData with the parsed asset list.
    */
   val emojiLiveData = MutableLiveData<List<EmojiEntry>?>()

   /**
    * Stays null until loadCacheData or startDownloadEmoji assigns it, and each entry's localList
    * holds that category's saved emoji entities.
    */
   var categories: List<CategoryEmoji>? = null

   /**
    * Keyed by emoji code, filled by loadRecentData and putRecentData, and its list() feeds
    * recentLiveData.
    */
   val recentCache = LruCache(12)
   val recentLiveData = MutableLiveData<List<EmojiEntry>?>()

   /**
    * Pending picks that putRecentData writes through and then clears.
    */
   val recentEmojis = mutableListOf<EmojiEntry>()

   /**
    * Set to 1 when a download starts and to 2 only after every file downloaded and the category
    * data was stored.
    */
   val downloadState = MutableLiveData<Int>()

   init {
      initEmojiData()
   }

   /**
    * Returns an empty list when categories is still null or no category has this id.
    */
   fun getLocalEmojis(categoryId: String): List<RemoteEmojiEntity> {
      return categories?.find { it.categoryId == categoryId }?.localList ?: emptyList()
   }

   private fun initEmojiData() {
      viewModelScope.launch(Dispatchers.IO) {
         val emojiStr = AppContext.getAppContext().assets.open("oceg_emoji").bufferedReader()
            .use {
               it.readText()
            }
         // Each comma-separated piece is trimmed and blanks are dropped, so "a, b,,c" yields three
         // entries.
         var emojiList = emojiStr.split(",")
         val emojis = ArrayList<EmojiEntry>().apply {
            emojiList.forEach { str ->
               val item = str.trim()
               if (item.isNotEmpty()) {
                  add(EmojiEntry(item))
               }
            }
         }
         emojiLiveData.postValue(emojis)
      }
   }

   /**
    * Without saved category JSON this runs a full update from version "0"; otherwise it attaches
    * each saved category's stored entities from the repository.
    */
   private fun loadCacheData() {
      viewModelScope.launch(Dispatchers.IO) {
         val local = readLocalCategory()
         if (local == null) {
            // A null id list makes startUpdateEmoji request every category the server lists.
            startUpdateEmoji("0", null)
         } else {
            local?.categoryList?.forEach { c ->
               c.localList = repository.getEmojiByCategory(c.categoryId)
               Log.d(
                  "EmojiViewModel",
                  " catetoryThumb = ${c.catetoryThumb}"
               )
            }
            // Assigned only after every category's localList has been filled.
            categories = local?.categoryList
            Log.d(
               "EmojiViewModel",
               " loadCacheData --- ${categories}}"
            )
         }
      }
   }

   fun loadRecentData() {
      viewModelScope.launch(Dispatchers.IO) {
         val userId = UserInfo.uid
         val list = ArrayList<EmojiEntry>().apply {
            repository.getRecentEmojis(userId).forEach {
               add(EmojiEntry(it.code))
            }
         }
         // Observers get the list before the same entries are put into recentCache.
         recentLiveData.postValue(list)
         list.forEach {
            recentCache.put(it.code, it)
         }
      }
   }

   fun putRecentData() {
      viewModelScope.launch(Dispatchers.IO) {
         for (e in recentEmojis) {
            // Membership is checked before put so saveRecentData can tell a new code from a
            // repeated one.
            val exists = recentCache.containsKey(e.code)
            val old = recentCache.put(e.code, e) as EmojiEntry?
            saveRecentData(e, old, exists)
         }
         recentEmojis.clear()
         // Publishes only EmojiEntry values from the cache, in the order list() returns.
         recentLiveData.postValue(recentCache.list().filterIsInstance<EmojiEntry>())
      }
   }

   /**
    * A new code with no returned old value is inserted, a cached code with no old value gets its
    * time updated, and a cached code with an old value has the old row deleted and the new one
    * inserted. A new code that returns an old value writes nothing.
    */
   private suspend fun saveRecentData(e: EmojiEntry, old: EmojiEntry?, exists: Boolean) {
      val userId = UserInfo.uid
      when {
         !exists && old == null -> repository.addEmoji(userId, e, System.currentTimeMillis())
         exists && old == null -> repository.updateEmojiTime(userId, e, System.currentTimeMillis())
         exists && old != null -> {
            repository.deleteEmoji(userId, old)
            repository.addEmoji(userId, e, System.currentTimeMillis())
         }
      }
   }

   private suspend fun startDownloadEmoji(
      category: EmojiCategory,
      emojis: List<CategoryEmoji>
   ) {
      Log.d("EmojiViewModel", "startDownloadEmoji --- emojis: ${emojis}")
      val dir = AppContext.getAppContext().cacheDir.absolutePath + "/files/oceg_emoji"
      FileUtils.createOrExistsDir(dir)

      val shouldCache = mutableListOf<CategoryEmoji>()
      val shouldClean = mutableListOf<CategoryEmoji>()
      // shouldClean starts as every locally saved category, and each category in emojis is removed
      // from it, so what remains is deleted at the end.
      val local = readLocalCategory()
      local?.categoryList?.let {
         shouldClean.addAll(it)
      }
      var success = true

      downloadState.postValue(1)

      // 下载分类表情
      for (cate in emojis) {
         val cid = cate.categoryId
         // The non-null assertions below require every downloaded category id to appear in
         // category.categoryList.
         val item = category.categoryList.find { it.categoryId == cid }
         // 本地存在缓存分类 version，不删除
         shouldClean.find { it.categoryId == cid }?.let {
            shouldClean.remove(it)
         }
         val localDir = "$dir/$cid"
         // The directory is wiped and recreated so files from an earlier version do not remain.
         if (FileUtils.isFileExists(localDir)) {
            FileUtils.delete(localDir)
         }
         FileUtils.createOrExistsDir(localDir)
         // emoji 表情列表为空，不处理
         if (cate.emoticonList.isNullOrEmpty()) {
            Log.d("EmojiViewModel", " startDownloadEmoji --- continue")
            continue
         }

         // 下载分类封面
         cate.fileName?.substringAfterLast("/")?.let { fn ->
            val path = "${localDir}/${fn}"
            val result =
               OSS.getInstance().downloadOssFile(cate.bucketName, cate.fileName, path, null)
            if (result) {
               // The thumbnail path is written into the entry inside category, which is the object
               // serialized into the key-value store below.
               item!!.catetoryThumb = path
               Log.d(
                  "EmojiViewModel",
                  "catetoryThum suceess ! " +
                     "Categort id : ${cid}" + ", catetoryThum : ${path} "
               )
            } else {
               // A failed download marks the whole update unsuccessful but does not stop the loop.
               success = false
            }
         }

         // 下载 emoji GIF 图片
         val saveList = mutableListOf<RemoteEmojiEntity>()
         cate.emoticonList.forEach { ec ->
            // 下载 emoji GIF 图片
            Log.d(
               "EmojiViewModel", " emojiItem.fileName : ${ec.fileName}, " +
                  "emojiItem.thumbnailFileName: ${ec.thumbnailFileName}"
            )
            ec.fileName.substringAfterLast("/").let { fn ->
               val path = "${localDir}/${fn}"
               val result =
                  OSS.getInstance().downloadOssFile(ec.bucketName, ec.fileName, path, null)
               if (result) {
                  Log.d(
                     "EmojiViewModel",
                     "suceess ! Categort id : ${cid}" + ", filePath : ${path} "
                  )
               } else {
                  Log.d(
                     "EmojiViewModel",
                     "error ! Categort id : ${cid}" + ", filePath : ${path} "
                  )
                  success = false
               }

               // Without a thumbnail name the full image path also serves as the thumbnail.
               var thumbPath = path
               if (ec.thumbnailFileName.length > 0) {
                  // 下载 emoji Thumbnail 图片
                  ec.thumbnailFileName.substringAfterLast("/").let { fn ->
                     thumbPath = "${localDir}/${fn}"
                     val result =
                        OSS.getInstance()
                           .downloadOssFile(ec.bucketName, ec.thumbnailFileName, thumbPath, null)
                     if (result) {
                        Log.d(
                           "EmojiViewModel",
                           "thumb suceess ! Categort id : ${cid}" + ", filePath : ${path} "
                        )
                     } else {
                        Log.d(
                           "EmojiViewModel",
                           "thumb fail ! Categort id : ${cid}" + ", filePath : ${path} "
                        )
                        success = false
                     }
                  }
               }
               // 加入本地存储列表
               Log.d("EmojiViewModel", " add RemoteEmojiEntity")
               saveList.add(
                  RemoteEmojiEntity(
                     ec.eid,
                     ec.name,
                     ec.label,
                     ec.desc,
                     ec.type,
                     ec.categoryIdList[0],
                     ec.picType,
                     path,
                     thumbPath,
                     ec.bucketName,
                     ec.fileName,
                     ec.thumbnailFileName
                  )
               )
            }
         }
         if (saveList.isNotEmpty()) {
            // The copy carries the saved entities into shouldCache, while item itself stays in
            // category.
            val c = item!!.copy()
            c.localList = saveList
            shouldCache.add(c)
            repository.saveEmojiList(saveList)
         } else {
            Log.e("EmojiViewModel", " saveList is Empty")
         }
      }

      // Replaced with only the categories that produced entities, even when some downloads failed.
      categories = shouldCache

      // 缓存分类数据
      if (success) {
         val json = JsonUtils.toJson(category)
         Log.d("EmojiViewModel", " save json : ${json}")
         sharedPref.putString("EMOJI_CATEGORY", json!!)

         sharedPref.putString("EMOJI_VERSION", category.version.toString())
         downloadState.postValue(2)
      }

      // 删除本地缓存多余的表情分类列表
      GlobalScope.launch(Dispatchers.IO) {
         if (shouldClean.isNullOrEmpty()) {
            return@launch
         }
         for (item in shouldClean) {
            repository.deleteEmojiCategory(item.categoryId)
         }
      }
   }

   /**
    * Stops early when fetching categories or emojis fails or when the local version is not below
    * the server's, for example "3" against 3 skips while "0" against 2 proceeds.
    */
   private suspend fun startUpdateEmoji(version: String, cids: List<String>?) {
      var c = getCategoryData()
      if (c == null) return
      if (version.toInt() >= c.version) return

      var data = cids
      if (data == null) {
         data = mutableListOf<String>()
         c.categoryList.forEach {
            data.add(it.categoryId)
         }
      }

      Log.d("EmojiViewModel", "startUpdateEmoji --- data : ${data}")
      val emojis = getEmojiByCategory(data)
      if (emojis == null) return

      startDownloadEmoji(c, emojis)
   }

   /**
    * Runs in GlobalScope and sends the stored version, defaulting to "0". A non-empty list of
    * category ids triggers an update, while an empty list or an error falls back to the cached
    * categories.
    */
   fun checkEmojiVerison() {
      GlobalScope.launch {
         val version = sharedPref.getString("EMOJI_VERSION", "0") ?: "0"
         Log.d("EmojiViewModel", " checkEmojiVerison start")
         when (val value = repository.getEmojiVersion(version)) {
            is NetworkResult.Success<*> -> {
               // Data that is not a List becomes null and takes the cached-data path.
               val data = value.data as? List<String>
               if (data.isNullOrEmpty()) {
                  loadCacheData()
                  return@launch
               }
               startUpdateEmoji(version, data)
            }

            is NetworkResult.Error<*> -> {
               loadCacheData()
               Log.e(
                  "EmojiViewModel",
                  "emoji verison check error : ${value.code} --- ${value.message}"
               )
            }
         }
      }
   }

   /**
    * Returns null on a network error or when the payload is not an EmojiCategory.
    */
   private suspend fun getCategoryData(): EmojiCategory? {
      when (val value = repository.getEmojiCategorys()) {
         is NetworkResult.Success<*> -> {
            return value.data as? EmojiCategory
         }

         is NetworkResult.Error<*> -> {
            Log.e(
               "EmojiViewModel", " get catetory data error : ${value.code} --- ${value.message}"
            )
         }
      }
      return null
   }

   private fun readLocalCategory(): EmojiCategory? {
      // A missing or empty saved string means no category data is available locally.
      val category = sharedPref.getString("EMOJI_CATEGORY", "")
      if (category.isNullOrEmpty()) {
         return null
      }
      return JsonUtils.fromJson<EmojiCategory>(category, EmojiCategory::class.java)
   }

   /**
    * Returns null on a network error or when the payload is not a List.
    */
   private suspend fun getEmojiByCategory(ids: List<String>): List<CategoryEmoji>? {
      when (val value = repository.getEmojiByCategoryIds(ids)) {
         is NetworkResult.Success<*> -> {
            return value.data as? List<CategoryEmoji>
         }

         is NetworkResult.Error<*> -> {
            Log.e(
               "EmojiViewModel", " get emoji data error : ${value.code} --- ${value.message}"
            )
         }
      }
      return null
   }

   /**
    * Looks in the in-memory categories first, then in the repository, and returns code 0 with a
    * local path when either finds the emoji. Otherwise it returns code 1 with an OSS URL built
    * from bucket and object_key.
    */
   suspend fun getEmojisById(
      cid: String,
      eid: String,
      bucket: String,
      object_key: String
   ): Pair<Int, String> {
      // local exists
      categories?.let { list ->
         if(list.isNullOrEmpty()) {
            // not emoji data
            return@let;
         }
         list.find { it.categoryId.equals(cid) }?.localList?.find {
            it.id.equals(eid) }?.let {
            return Pair(0, it.localPath)
         }
      }

      repository.getEmojiById(cid, eid)?.let {
         return Pair(0, it.localPath)
      }

      val url = OSS.getInstance().getUrl(bucket, object_key)
      return Pair(1, url)
   }
}
