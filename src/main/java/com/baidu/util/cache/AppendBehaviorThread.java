/*
 * Worker thread that appends the manager's pendingBatch to the local event file, then clears
 * uploading so recordEvent may form the next batch.
 */
package com.baidu.util.cache;

final class AppendBehaviorThread extends Thread {
    
    private BehaviorStatsManager manager;
    
    AppendBehaviorThread(BehaviorStatsManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        // The size is read before the write so storedCount grows by exactly the lines appended.
        final int size = manager.pendingBatch.size();

        boolean write = BehaviorStatsManager.writeLocal(manager.pendingBatch);

        if(write) {
            manager.storedCount = manager.storedCount + size;
        }
        manager.uploading = false;
    }
}
