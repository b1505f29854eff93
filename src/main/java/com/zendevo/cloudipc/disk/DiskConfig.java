/*
 * Mutable holder for disk settings that DiskJsonParser.parseDiskConfig fills in.
 */
package com.zendevo.cloudipc.disk;

public class DiskConfig {
	public int ret;
	public int diskRewrite;
	public int previewTime;
	public int smartMode;
	public String command = "getDiskConfig";
}
