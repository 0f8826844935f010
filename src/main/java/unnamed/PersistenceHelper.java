/*
 * Acts as a lifecycle hook that stops the scheduler's update task on pause and restarts it on
 * resume. It also offers a static writer that writes bytes to a ".tmp" file, then deletes any
 * existing target and renames the temporary file into its place.
 */
package unnamed;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Stops and restarts the scheduler's update task on pause/resume;
 * also writes files atomically
 */
public final class PersistenceHelper implements Lifecycle {

    private TaskManager scheduler;

    /**
     * pause and resume use this scheduler, so they need an instance built with this constructor.
     */
    PersistenceHelper(TaskManager scheduler) {
        this.scheduler = scheduler;
    }

    public PersistenceHelper() {
    }

    @Override
    public void pause() {
        scheduler.cancelUpdateTask(false);
    }

    @Override
    public void resume() {
        // An interval of zero or less means automatic updates were not set, so nothing is
        // restarted.
        if (scheduler.intervalMillis > 0) {
            scheduler.startAutomaticUpdate(scheduler.intervalMillis, 5L);
        }
    }

    /**
     * Write file atomically (write to .tmp, then rename)
     */
    public static void writeFileAtomic(String folder, String fileName,
            byte[] data) {
        try {
            // folder is joined straight to the file name, so it must be a file URL ending in a
            // separator. The directory is created if it is missing.
            FileConnection dir = (FileConnection) Connector.open(folder,
                    Connector.READ_WRITE);
            if (!dir.exists()) {
                dir.mkdir();
            }
            dir.close();
            FileConnection tmp = (FileConnection) Connector.open(folder
                    + fileName + ".tmp", Connector.READ_WRITE);
            if (!tmp.exists()) {
                tmp.create();
            }
            OutputStream fos = tmp.openOutputStream();
            fos.write(data);
            fos.flush();
            fos.close();
            // Cuts the file to the new data length, so longer leftover content from an earlier
            // ".tmp" file is dropped.
            tmp.truncate(data.length);
            try {
                FileConnection file = (FileConnection) Connector.open(folder + fileName,
                        Connector.READ_WRITE);
                // The existing target is deleted first, because FileConnection.rename fails when
                // the new name already exists.
                if (file.exists()) {
                    file.delete();
                }
                file.close();
                tmp.rename(fileName);
            } catch (Exception ex) {
                // The temporary file is closed before rethrowing and is left on disk.
                tmp.close();
                throw sneakyThrow(ex);
            }
            tmp.close();
        } catch (Throwable t) {
            // Any failure, checked or not, reaches the caller unchanged, without a throws clause.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable is rethrown as is. The return type
        // lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
