/*
 * Carries the file of a file message as a Serializable bean whose getters and setters keep each
 * value exactly as given. Nothing here checks that localPath points to an existing file or that
 * remoteUrl is reachable.
 */
package cn.galnefen.rededu.im.bean;

import java.io.Serializable;

/** A file message's file: its name, type, local path, remote url and size in bytes. */
public class GalnefenFileInfo implements Serializable {
    private String fileName;
    private String fileType;
    private String localPath;
    private String remoteUrl;
    /**
     * A long, so sizes above Integer.MAX_VALUE bytes still fit; it is 0 until setSize is called.
     */
    private long size;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
