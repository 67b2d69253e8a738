/*
 * File chooser filter that lists every folder, so the user can move through them, and every file
 * whose name ends with one extension, compared without regard to case.
 */
package Settings;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending with the given extension.
 */
public class CKIPFileFilter extends FileFilter {
    private String extension; /* file ending, such as ".ini" */
    private String description; /* text shown in the chooser */

    public CKIPFileFilter(String extension, String description) {
        // The extension is lower-cased once here so that accept only has to lower-case the file
        // name, which lets "A.INI" match ".ini"; a null extension throws here.
        this.extension = extension.toLowerCase();
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
    }

    @Override
    public String getDescription() {
        return description;
    }
}
