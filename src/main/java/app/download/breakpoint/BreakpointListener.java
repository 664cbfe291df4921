/*
 * Keeps per-task download bookkeeping in an InfoCache of TaskInfo entries and turns download
 * lifecycle events into BreakpointCallback notifications. Begin and resume-failed events seed an
 * entry from the task's DownloadInfo, progress events add bytes to its counter, and the end event
 * removes the entry and hands it to the callback. Entries come from getOrCreate, which returns
 * null while the cache's autoCreate is not TRUE, and in that case those handlers return without
 * notifying. The listener also serves as the cache's factory.
 */
package app.download.breakpoint;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import app.download.info.DownloadInfo;

import java.util.concurrent.atomic.AtomicLong;

public class BreakpointListener implements InfoCache.InfoFactory {
    public final InfoCache infoCache;
    public BreakpointCallback listener;

    /**
     * The Boolean flags stay null until set. That lets initFrom tell an unset flag from an
     * explicit false and fill in defaults only for the unset ones.
     */
    public static class TaskInfo implements InfoCache.InfoEntry {
        public Boolean completed;
        /**
         * Atomic so that concurrent onProgress increments are not lost.
         */
        public final AtomicLong downloaded;
        public volatile Boolean dirty;
        public Boolean resumable;
        public final int taskId;
        public long totalLength;
        public int blockCount;

        public TaskInfo(int taskId) {
            this.downloaded = new AtomicLong();
            this.taskId = taskId;
        }

        @Override
        public int getId() {
            return this.taskId;
        }

        @Override
        public void initFrom(DownloadInfo info) {
            this.blockCount = info.getBlockCount();
            this.totalLength = info.getTotalLength();
            this.downloaded.set(info.getTotalOffset());
            if (this.completed == null) {
                this.completed = Boolean.FALSE;
            }
            if (this.resumable == null) {
                // A task that already has bytes counts as resumable by default: for example,
                // offset 4096 gives true and offset 0 gives false.
                this.resumable = this.downloaded.get() > 0;
            }
            if (this.dirty == null) {
                this.dirty = Boolean.TRUE;
            }
        }
    }

    public interface BreakpointCallback {
        void notifyEnd(DownloadTask task, EndCause cause, Exception realCause, TaskInfo taskInfo);

        void notifyInfoUpdated(DownloadTask task, TaskInfo taskInfo);

        void notifyProgress(DownloadTask task, long currentOffset, long totalLength);

        void notifyResumeFailed(DownloadTask task, ResumeFailedCause cause);

        void notifyStart(DownloadTask task, int blockCount, long currentOffset, long totalLength);
    }

    public BreakpointListener() {
        this.infoCache = new InfoCache(this);
    }

    public void setCallback(BreakpointCallback listener) {
        this.listener = listener;
    }

    public void onDownloadResume(DownloadTask task) {
        TaskInfo taskInfo = (TaskInfo) this.infoCache.getOrCreate(task, task.getInfo());
        if (taskInfo == null) {
            return;
        }
        // Only a resumable entry with pending changes is cleared; the start notification is sent
        // either way.
        if (taskInfo.resumable.booleanValue() && taskInfo.dirty.booleanValue()) {
            taskInfo.dirty = Boolean.FALSE;
        }
        BreakpointCallback callback = this.listener;
        if (callback != null) {
            callback.notifyStart(task, taskInfo.blockCount, taskInfo.downloaded.get(), taskInfo.totalLength);
        }
    }

    public void onTaskBegin(DownloadTask task, DownloadInfo info) {
        TaskInfo taskInfo = (TaskInfo) this.infoCache.getOrCreate(task, info);
        if (taskInfo == null) {
            return;
        }
        taskInfo.initFrom(info);
        // These overwrite the defaults that initFrom just filled in, so after a begin event all
        // three flags are true.
        taskInfo.completed = Boolean.TRUE;
        taskInfo.resumable = Boolean.TRUE;
        taskInfo.dirty = Boolean.TRUE;
    }

    public void onResumeFailed(DownloadTask task, DownloadInfo info, ResumeFailedCause cause) {
        TaskInfo taskInfo = (TaskInfo) this.infoCache.getOrCreate(task, info);
        if (taskInfo == null) {
            return;
        }
        taskInfo.initFrom(info);
        // Notifies only when the entry was already marked completed, as after an earlier begin or
        // resume-failed event. A fresh entry gets FALSE from initFrom and stays silent.
        if (taskInfo.completed.booleanValue()) {
            BreakpointCallback callback = this.listener;
            if (callback != null) {
                callback.notifyResumeFailed(task, cause);
            }
        }
        taskInfo.completed = Boolean.TRUE;
        taskInfo.resumable = Boolean.FALSE;
        taskInfo.dirty = Boolean.TRUE;
    }

    public void onProgress(DownloadTask task, long increaseBytes) {
        TaskInfo taskInfo = (TaskInfo) this.infoCache.getOrCreate(task, task.getInfo());
        if (taskInfo == null) {
            return;
        }
        // Example: a counter at 1000 plus 500 increase bytes reports 1500 against totalLength.
        taskInfo.downloaded.addAndGet(increaseBytes);
        BreakpointCallback callback = this.listener;
        if (callback != null) {
            callback.notifyProgress(task, taskInfo.downloaded.get(), taskInfo.totalLength);
        }
    }

    public void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        // remove always returns an entry, building an unstored one when none exists, so the
        // callback receives a non-null TaskInfo.
        TaskInfo info = (TaskInfo) this.infoCache.remove(task, task.getInfo());
        BreakpointCallback callback = this.listener;
        if (callback != null) {
            callback.notifyEnd(task, cause, realCause, info);
        }
    }

    public void onTaskInterrupted(DownloadTask task) {
        // Stores a fresh entry with no DownloadInfo, so its counters are zero and its flags null.
        // An existing entry for the same id is not reused.
        TaskInfo info = (TaskInfo) this.infoCache.createAndStore(task, null);
        BreakpointCallback callback = this.listener;
        if (callback != null) {
            callback.notifyInfoUpdated(task, info);
        }
    }

    @Override
    public TaskInfo create(int id) {
        return new TaskInfo(id);
    }
}
