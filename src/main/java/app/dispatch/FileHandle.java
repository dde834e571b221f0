/*
 * A file that can be read at given offsets and is shared by the sources opened on it. Subclasses
 * supply the reads, the size and the release step. A ReentrantLock guards the closed flag and the
 * count of open sources. close runs onClose at once only when no source is counted; otherwise it
 * just marks the handle closed.
 */
package app.dispatch;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public abstract class FileHandle implements Closeable {
    /**
     * Once set by close it is never cleared here, so newSource and size fail from then on.
     */
    public boolean closed;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Counts sources opened through newSource; close checks it to decide whether to call onClose.
     */
    public int openCount;

    public abstract void onClose();

    public abstract int readAt(long fileOffset, byte[] array, int arrayOffset, int byteCount);

    public abstract long fileSize() throws IOException;

    public final Tunnel newSource(long fileOffset) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // Throws when the handle is already closed, so a source is never counted after close.
            if (!(!this.closed)) {
                throw new IllegalStateException("closed");
            }
            this.openCount++;
        } finally {
            reentrantLock.unlock();
        }
        // The Tunnel is built after the lock is released; only the count change needs the lock.
        return new Tunnel(this, fileOffset);
    }

    public final long size() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (!(!this.closed)) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        // fileSize runs outside the lock, so a close on another thread can happen during the call.
        return fileSize();
    }

    @Override
    public final void close() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                // A second close returns here, so onClose cannot run twice through this path.
                return;
            }
            this.closed = true;
            if (this.openCount != 0) {
                return;
            }
        } finally {
            reentrantLock.unlock();
        }
        // Runs outside the lock, and only when the handle was just closed with no open sources.
        onClose();
    }
}
