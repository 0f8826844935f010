/*
 * Node of a file-system tree reached through FileConnection URLs, used to browse directories and
 * JPEG files. listChildren opens the node's directory, keeps subdirectories and jpg or jpeg files
 * as child nodes linked back to this one, and caches the sorted result. load looks up the parent
 * directory, which is opened once to check that it can be read and is then cached. An unreadable
 * parent is remembered, so the check is not repeated. A directory path gains a trailing slash once
 * listed, which getName and findParent strip before splitting at the last slash.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileNode implements Indexer {
    /**
     * Set after the parent check fails; from then on findParent returns null without opening
     * anything.
     */
    private boolean visited = false;
    private FileNode parent = null;
    /**
     * Cached child list; once filled, later calls return it without rereading the directory.
     */
    private FileNode[] children = null;
    private static final String[] IMAGE_EXTENSIONS = new String[]{"jpg", "jpeg"};
    public String path = null;

    public FileNode(String path) {
        this.path = path;
    }

    public final void load() {
        this.parent = this.findParent(this.path);
    }

    /**
     * Strips a trailing slash from path itself, then returns the part after the last slash, e.g.
     * /root/Photos/ becomes /root/Photos and the name is Photos.
     */
    public final String getName() {
        if (this.path.endsWith("/")) {
            this.path = this.path.substring(0, this.path.length() - 1);
        }

        return this.path.substring(this.path.lastIndexOf('/') + 1, this.path.length());
    }

    /**
     * Returns null for good after one failed check, and the cached parent once found.
     */
    private FileNode findParent(String nodePath) {
        // set once the parent directory turned out to be unreadable
        if (this.visited) {
            return null;
        }
        if (this.parent != null) {
            return this.parent;
        }

        if (nodePath.endsWith("/")) {
            nodePath = nodePath.substring(0, nodePath.length() - 1);
        }

        // Drops the last path segment, e.g. /root/Photos/a.jpg gives /root/Photos. The parent is
        // opened read-only just to confirm it can be read.
        String parentPath = nodePath.substring(0, nodePath.lastIndexOf('/'));
        (new StringBuffer()).append("prev è ").append(parentPath).toString();

        try {
            FileConnection connection = (FileConnection) Connector.open(parentPath, Connector.READ);
            if (connection.canRead()) {
                connection.close();
                this.parent = new FileNode(parentPath);
                return this.parent;
            }
            connection.close();
            this.visited = true;
            return null;
        } catch (Exception e) {
            this.visited = true;
            return null;
        }
    }

    /**
     * Case-insensitive suffix match against each entry of IMAGE_EXTENSIONS, so both photo.JPG and
     * photo.jpeg pass.
     */
    private static boolean isImageFile(String name) {
        for (int i = 0; i < IMAGE_EXTENSIONS.length; ++i) {
            String extension = IMAGE_EXTENSIONS[i];
            if (name.length() >= extension.length()
                    && name.substring(name.length() - extension.length()).equalsIgnoreCase(extension)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the child URL by appending name to path, so path must already end with a slash;
     * listChildren ensures this before calling. Any open failure counts as not a directory.
     */
    private boolean isDirectory(String name) {
        try {
            FileConnection connection = (FileConnection) Connector.open((new StringBuffer()).append(this.path).append(name).toString(), 1);
            if (connection.isDirectory()) {
                connection.close();
                return true;
            }
            connection.close();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Orders nodes by name only, so nodes in different directories with equal names compare as
     * equal.
     */
    public final int compareTo(Object other) {
        return this.getName().compareTo(((FileNode) other).getName());
    }

    /**
     * Returns null when the directory cannot be opened or read. That result is not cached, so a
     * later call tries again.
     */
    public final FileNode[] listChildren() {
        (new StringBuffer()).append("Chiedo next di ").append(this.path).toString();

        if (this.children == null) {
            ObjectList nodes = new ObjectList();
            Connection connection;
            Enumeration entries;

            try {
                FileConnection fileConnection = (FileConnection) Connector.open(this.path, Connector.READ);
                connection = fileConnection;
                // The true argument includes hidden entries as well.
                entries = fileConnection.list("*", true);
            } catch (Exception e) {
                return null;
            }

            try {
                // Added before the loop because isDirectory and the child paths append entry names
                // straight onto path.
                if (!this.path.endsWith("/")) {
                    this.path = (new StringBuffer()).append(this.path).append("/").toString();
                }

                while (entries.hasMoreElements()) {
                    String entry = (String) entries.nextElement();
                    (new StringBuffer()).append("NODE found: ").append(entry).toString();
                    FileNode node;
                    // Directory entries come back from list with a trailing slash, so child
                    // directory paths end in one too. Other files are kept only if isImageFile
                    // accepts them.
                    if (this.isDirectory(entry)) {
                        (node = new FileNode((new StringBuffer()).append(this.path).append(entry).toString())).parent = this;
                        nodes.add(node);
                    } else if (isImageFile(entry)) {
                        (node = new FileNode((new StringBuffer()).append(this.path).append(entry).toString())).parent = this;
                        nodes.add(node);
                    }
                }

                connection.close();
                FileNode[] result = new FileNode[nodes.size];

                for (int i = 0; i < result.length; ++i) {
                    result[i] = (FileNode) nodes.elements[i];
                }

                // The array is sorted and then reversed. A failure here is ignored, so the
                // unsorted array is still cached and returned.
                try {
                    Sorter.sortRows(result);
                    RecipientList.reverse(result);
                } catch (Exception e) {
                }

                this.children = result;
                (new StringBuffer()).append("List num ").append(result.length).toString();
                return result;
            } catch (Exception e) {
                // Closes the connection on the error path as well, then reports failure as null.
                try { connection.close(); } catch (Exception e2) {}
                return null;
            }
        }

        return this.children;
    }
}
