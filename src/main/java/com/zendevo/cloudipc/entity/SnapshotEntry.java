/*
 * One snapshot image, identified by a bare file name and a directory, with a selection flag that
 * starts false.
 */
package com.zendevo.cloudipc.entity;

import com.zendevo.cloudipc.util.FileUtil;

import java.io.File;

public class SnapshotEntry {
    private String fileName;  // File name without path
    private String directory;  // Directory of file
    private boolean selected = false;

    public SnapshotEntry(String name, String dir) {
        fileName = name;
        directory = dir;
        selected = false;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Builds the path from FileUtil.getPresetPicDir(directory), File.separator, the name and
     * ".jpg". The name must therefore not already carry the extension; a name of "a" gives a path
     * ending in a.jpg.
     */
    public String getFilePath() {
        return FileUtil.getPresetPicDir(directory) + File.separator + fileName + ".jpg";  // Concatenate directory and file name
    }

    public String getDirectory() {
        return directory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
