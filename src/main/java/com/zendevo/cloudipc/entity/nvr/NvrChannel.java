/*
 * Mutable record of public fields describing one channel; it has no behaviour of its own.
 */
package com.zendevo.cloudipc.entity.nvr;

public class NvrChannel {

	public int channelNo;
	public int channelType;
	public String thumbnailUrl;
	public String streamUrl;
	public String groupName;
	public String channelName;
	public String remark;

}
