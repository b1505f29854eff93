/*
 * Serializable record of a media file: owner, checksum, path, name, date, thumbnail, paging
 * position, a type code, a list of PriceInfo segments, and a size that stays -1 until it is set.
 */
package com.zendevo.cloudipc.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaFileInfo implements Serializable {
    public String owner;
    public String md5;
    public String filePath;
    public String fileName;
    public String fileDate;
    public String thumbnail;
    public long fileSize = -1;

    public int pageIndex;
    public int pageCount;

    public int fileType;

    public ArrayList<PriceInfo> segments = new ArrayList<>();
}
