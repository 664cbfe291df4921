/*
 * Holds one InfoEntry per download task id. The first stored entry goes in a dedicated volatile
 * slot and later ones go in a SparseArray, with every change made under the instance lock. Lookups
 * check the slot first and then the map, and new entries are built through the supplied factory.
 */
package app.download.breakpoint;

import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadTask;

import app.download.info.DownloadInfo;

public class InfoCache {
    /**
     * Null counts as false, so lookups do not create entries until this is set to TRUE.
     */
    public Boolean autoCreate;
    public final InfoFactory factory;
    // Entries beyond the first one are kept here, keyed by task id
    public final SparseArray infoMap;
    public volatile InfoEntry singleInfo;

    public interface InfoEntry {
        void initFrom(DownloadInfo info);

        int getId();
    }

    public interface InfoFactory {
        InfoEntry create(int id);
    }

    public InfoCache(InfoFactory factory) {
        this.infoMap = new SparseArray<>();
        this.factory = factory;
    }

    public InfoEntry createAndStore(DownloadTask task, DownloadInfo info) {
        // The factory runs outside the lock; only placement and initFrom are synchronized.
        InfoEntry entry = this.factory.create(task.getId());
        synchronized (this) {
            // The slot takes the entry only when it is empty. Otherwise the entry goes into the
            // map under its task id, replacing any entry already stored there.
            if (this.singleInfo == null) {
                this.singleInfo = entry;
            } else {
                this.infoMap.put(task.getId(), entry);
            }
            if (info != null) {
                entry.initFrom(info);
            }
        }
        return entry;
    }

    public InfoEntry getOrCreate(DownloadTask task, DownloadInfo info) {
        int id = task.getId();
        InfoEntry infoEntry = null;
        synchronized (this) {
            if (this.singleInfo != null) {
                if (this.singleInfo.getId() == id) {
                    infoEntry = this.singleInfo;
                }
            }
            if (infoEntry == null) {
                infoEntry = (InfoEntry) this.infoMap.get(id);
            }
        }
        // With no match and autoCreate not TRUE, the result is null.
        if (infoEntry != null || !isAutoCreate()) {
            return infoEntry;
        }
        return createAndStore(task, info);
    }

    public boolean isAutoCreate() {
        return this.autoCreate != null && this.autoCreate.booleanValue();
    }

    public InfoEntry remove(DownloadTask task, DownloadInfo info) {
        int id = task.getId();
        InfoEntry entry = null;
        synchronized (this) {
            if (this.singleInfo != null) {
                if (this.singleInfo.getId() == id) {
                    entry = this.singleInfo;
                    this.singleInfo = null;
                }
            }
            if (entry == null) {
                entry = (InfoEntry) this.infoMap.get(id);
                this.infoMap.remove(id);
            }
        }
        // When nothing was stored, a new entry is built and returned without being stored,
        // initialized from info when info is given.
        if (entry == null) {
            entry = this.factory.create(id);
            if (info != null) {
                entry.initFrom(info);
            }
        }
        return entry;
    }
}
