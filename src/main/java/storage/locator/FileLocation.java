package storage.locator;

import java.io.File;

//Abstract class to represent the location of a file.
public abstract class FileLocation {

    /**
     * Sentinel for "no file". isSameAs never matches a location whose file equals this, not even
     * against itself.
     */
    public static final File emptyFile = new File("");

    //Method to get the directory where the file is located.
    public abstract File getDirectory();

    //Method to get the file object.
    public abstract File getFile();

    //Method to get the ID of the file location.
    public abstract String getId();

    //Method to get the code of the file location.
    public abstract int getCode();

    //Method to get the label of the file location.
    public abstract String getLabel();

    //Method to compare two file locations to check if they are the same.
    public boolean isSameAs(FileLocation other) {
        // Check if both file locations have the same ID
        if (!getId().equals(other.getId())) {
            // Differing IDs never match, whatever the files or labels.
            return false;
        }
        // If the ID is not empty and the file object is not emptyFile,
        // compare the directory and file objects
        if (!getId().equals("") && !getFile().equals(emptyFile)) {
            // Equal directories mean the same location
            if (getDirectory().equals(other.getDirectory())) {
                // Matching directories are enough, even when the file objects differ.
                return true;
            }
            // Different file objects mean different locations
            if (!getFile().equals(other.getFile())) {
                return false;
            }
            // Same ID and same file but different directories: the labels decide.
            String tagA = getLabel();
            String tagB = other.getLabel();
            // Check if the labels are not null and are the same
            if (tagB == null || tagA == null) {
                return false;
            }
            if (tagB.equals(tagA)) {
                return true;
            }
        }
        // Also reached with an empty ID or emptyFile, so such locations never match.
        return false;
    }
}
