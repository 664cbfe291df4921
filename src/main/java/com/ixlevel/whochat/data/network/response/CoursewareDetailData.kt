/*
 * Carries the same courseware fields in a form that can travel through an Android Parcel.
 * writeToParcel writes the eleven strings in declaration order, then the list, the Int and the
 * user, each behind a 0/1 presence flag. The nested Creator reads them back in exactly that order,
 * so adding, removing or reordering a field means changing both methods together. Nested tasks and
 * the creator user go through their own parcel methods in the same stream.
 */
package com.ixlevel.whochat.data.network.response

import android.os.Parcel
import android.os.Parcelable

data class CoursewareDetailData(
    val id: String?,
    val name: String?,
    val taskNum: String?,
    val coursewareClassifyId: String?,
    val coursewareClassifyName: String?,
    val picBucketName: String?,
    val picFileName: String?,
    val joinUserNum: String?,

    val taskTeachNum: String?,
    val teachProgress: String?,
    val learnProgress: String?,

    val courseTaskList: List<CourseWareTaskData>?,
    val defaultPicId: Int?,
    val createUser: CreateUser?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(name)
        writeString(taskNum)
        writeString(coursewareClassifyId)
        writeString(coursewareClassifyName)
        writeString(picBucketName)
        writeString(picFileName)
        writeString(joinUserNum)

        writeString(taskTeachNum)
        writeString(teachProgress)
        writeString(learnProgress)

        // A null list is a single 0. Otherwise the code writes 1, then the count, then each task.
        // An empty list is therefore written as 1 then 0, and it reads back as an empty list, not
        // null.
        if (courseTaskList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(courseTaskList.size)
            courseTaskList.forEach {
                it.writeToParcel(out,flags)
            }
        }

        // The nullable Int uses the same flag pattern: null writes a single 0, while 7 writes 1
        // then 7.
        if (defaultPicId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(defaultPicId)
        }

        if (createUser == null) {
            writeInt(0)
        } else {
            writeInt(1)
            createUser.writeToParcel(out,flags)
        }
    }

    class Creator : Parcelable.Creator<CoursewareDetailData> {
        /**
         * Each flag is read before the value it guards, which the if expressions enforce, so reads
         * stay aligned with what was written.
         */
        override fun createFromParcel(parcel: Parcel): CoursewareDetailData = with(parcel) {
            CoursewareDetailData(
                id = readString(),
                name = readString(),
                taskNum = readString(),
                coursewareClassifyId = readString(),
                coursewareClassifyName = readString(),
                picBucketName = readString(),
                picFileName = readString(),
                joinUserNum = readString(),

                taskTeachNum = readString(),
                teachProgress = readString(),
                learnProgress = readString(),

                courseTaskList = if(readInt() == 0) null else {
                    mutableListOf<CourseWareTaskData>().apply {
                        val size = readInt()
                        for (i in 0 until size) {
                            // Inside apply, this is the list being filled, so this@with is needed
                            // to pass the Parcel itself.
                            add(CourseWareTaskData.createFromParcel(this@with))
                        }
                    }
                },
                defaultPicId = if (readInt() == 0) null else readInt(),
                createUser = if (readInt() == 0)null else CreateUser.createFromParcel(this@with)
            )
        }

        override fun newArray(size: Int): Array<CoursewareDetailData?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField
        val CREATOR:Parcelable.Creator<CoursewareDetailData> = Creator()
    }
}
