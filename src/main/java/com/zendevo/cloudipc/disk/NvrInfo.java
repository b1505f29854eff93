package com.zendevo.cloudipc.disk;

/**
 * One NVR disk as DiskJsonParser.parseDiskInfo reads it; fields stay 0 or null until filled.
 */
public class NvrInfo {
	public int ret;
	public String name;
	public int busId;
	public int diskId;
	public int diskType;
	public int diskState;
	public int busy;
	public int isFormated;
	public int canFormat;
	public long availableSize;
	public long totalSize;
}
