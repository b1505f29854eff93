/*
 * Builds a ProductAllInfo for a camera model name from fixed lookup lists. Each capability flag is
 * set to 1 when the name appears in the matching list and to 0 otherwise. getProductInfo runs six
 * membership checks through containsModel, an exact linear search, and the audio list drives both
 * audioFlag and talkFlag. A name found in no list gets every flag 0.
 */
package com.zendevo.cloudipc.common.sdk;

import com.ellara.sdk.ipc.ProductAllInfo;

public class ModelCapabilities
{
	/**
	 * sd卡机型
	 */
	private static String[] sdModels = new String[] { "FI9821E", "FI9821EP","HD816E","EH8135" , "EH8135 V2", "EH8135 V3","EH8137","EH8155" ,"EH8155 V2","HD818P", "HD818P V2","FI9826P", "FI9826P V2","FI9821A","FI9821W","FI9821W V2","FI9821W V3","FI9821W+V2","FI9831W","FI9831P","FI9831P V2","FC2401P","FC2402P","FC2402P V2","FC2402PV2","FI9821P","FI9821P V2","FI9826W","HD8165","HD816P","HD816P V2","HD816PV2","HD816W","HD818W","FI9903","FC2403P","FC2405P","FI9821E","FI9821PV2","EH8165","FosBaby","FI9816P","FI9815P","HD815P","FC2406P","FC2407P","FC2503WZ","FC6413EP","FC5410EP","FI9803EP","HD950E","EH9503","FI9853EP","EH9333","HD933EP"};
	
	/**
	 * 485机型
	 */
	private static String[] rs485Models = new String[] { "FI9805E","HD953E","FC5511E"};
	
	/**
	 * fosBaby机型
	 */
	private static String[] fosBabyModels = new String[] { "FosBaby"};
	
	/**
	 * wifi机型
	 */
	private static String[] wifiModels = new String[] { "EH8135","EH8135 V2", "EH8135 V3","EH8137","EH8155" ,"EH8155 V2","HD963W","HD818P", "HD818P V2","FI9821E","FI9821EP","FI9826P", "FI9826P V2","FI9821A","FI9821W","FI9821W V2","FI9821W V3","FI9821W+V2","FI9805W","FI9831W","FI9831P","FI9831P V2","FC2401P","FC2402P","FC2402PV2","FI9804W","FI9803W","FI9808W","FI9808P","FI9808W","FI9818A","FI9821P","FI9821P V2","FI9821PV2","FI9826W","FI9828W","HD801P","HD811W","HD8165","HD816W","HD816E","HD816P","HD816PV2","HD818W","HD951W","HD953W","FI9818W V2","FI9818W+V2","FosBaby","FC2402P V2","FC2403P","FC2405P","FI9821PV2","HD931W","EH8165","FosBaby","FI9816P","FI9815P","HD815P","FC1403P","FC2406P","FC2407P","FC2503WZ","FC5411W","FC5511W","FC6411P","FC8513WZ","FC5410P","FC7410P","FI9803P","HD950W","EH9502","FC5410P","FI9851P","EH9312","HD931W","FC6411P","FI9828W","FI9828P","FI9828P V2","HD963W","FC8513PZ","EH9632","HD963W V2","FC8513PZ V2","FI9804W","FI9805W"};
	
	/**
	 * 上下左右机型
	 */
	private static String[] ptModels = new String[] { "FI9821E","FI9821EP","HD816E","EH8135" , "EH8135 V2", "EH8135 V3","EH8137","EH8155" ,"EH8155 V2","HD818P", "HD818P V2","FI9826P", "FI9826P V2","FI9821A","FI9821W","FI9821W V2","FI9821W V3","FI9821W+V2","FI9821P","FI9821P V2","FI9831W","FI9831P","FI9831P V2","HD8165","FC2401P","FC2402P","FC2402P V2","FI9818A","FI9826W","FI9828W","HD811W","HD816P","HD816PV2","HD816P V2","HD816W","HD818W","FI9818W V2","FI9818W+V2","FI9828W","HD963W","FC2403P","FC2405P","FI9821E","FI9821PV2","EH8165","FosBaby","FI9816P","FI9815P" ,"HD815P","FC2406P","FC2407P","FC2503WZ","FC8513WZ","FI9828W","FI9828P","FI9828P V2","HD963W","FC8513PZ","EH9632","HD963W V2","FC8513PZ V2"};
	
	/**
	 * 放大缩小
	 */
	private static String[] zoomModels = new String[] { "FI9828W","FI9826W","FI9826P", "FI9826P V2","HD818W","HD818P", "HD818P V2","HD963W","EH8155" ,"EH8155 V2","PX-3744","FC8513PZ","FC2503WZ","FC8513WZ","FI9828W","FI9828P","FI9828P V2","HD963W","FC8513PZ","EH9632","HD963W V2","FC8513PZ V2"};
	
	/**
	 * 录音
	 */
	private static String[] audioModels = new String[] { "FI9821E","FI9821EP","HD816E","EH8135","EH8135 V2", "EH8135 V3", "EH8155" ,"EH8155 V2","HD818W","HD818P", "HD818P V2","FI9826P", "FI9826P V2","FI9821A","FI9821W","FI9821W V2","FI9821W V3","FI9821P","FI9821P V2","FI9831W","FI9831P","EH8137","FI9831P V2","HD8165","FC2401P","FC2402P","FC2402P V2","FI9821P","FI9826W","HD816P","HD816P V2","HD816W","HD818W","FC2403P","FC2405P","FI9821PV2","EH8165","FosBaby","FI9816P","FI9815P","HD815P","FC2406P","FC2407P","FC2503WZ","FC5411W","FC5511W","FC5511E","FC8513WZ","FC7410P","FI9805E","HD953E","FI9800P","EH9205","HD920P"};
	
	/**
	 * 获取产品信息
	 */
	public static ProductAllInfo getProductInfo(String modelName)
	{
		// A new object is made on each call, so one caller's changes never reach another result.
		ProductAllInfo productAllInfo = new ProductAllInfo();
		// Stored as given even when no list matches, so the returned info always carries the
		// queried name.
		productAllInfo.modelName = modelName;
		// Example: a name found only in the sd and wifi lists yields sdFlag 1 and wifiType 1, with
		// rs485Flag, ptFlag, zoomFlag, audioFlag and talkFlag all 0.
		if (containsModel(sdModels, modelName))
		{
			productAllInfo.sdFlag = 1;
		}
		else
		{
			productAllInfo.sdFlag = 0;
		}
		if (containsModel(rs485Models, modelName))
		{
			productAllInfo.rs485Flag = 1;
		}
		else
		{
			productAllInfo.rs485Flag = 0;
		}
		if (containsModel(wifiModels, modelName))
		{
			productAllInfo.wifiType = 1;
		}
		else
		{
			productAllInfo.wifiType = 0;
		}
		// Membership in one list is independent of the others, so a model can be in the pt list
		// without the zoom list, or the other way round.
		if (containsModel(ptModels, modelName))
		{
			productAllInfo.ptFlag = 1;
		}
		else
		{
			productAllInfo.ptFlag = 0;
		}
		if (containsModel(zoomModels, modelName))
		{
			productAllInfo.zoomFlag = 1;
		}
		else
		{
			productAllInfo.zoomFlag = 0;
		}
		// One list sets two flags here, so within this method audioFlag and talkFlag always end up
		// equal.
		if (containsModel(audioModels, modelName))
		{
			productAllInfo.audioFlag = 1;
			productAllInfo.talkFlag = 1;
		}
		else
		{
			productAllInfo.audioFlag = 0;
			productAllInfo.talkFlag = 0;
		}
		return productAllInfo;
	}
	
	/**
	 * Returns false for an empty array. An entry that appears twice in a list changes nothing,
	 * since the search stops at the first match.
	 */
	private static boolean containsModel(String[] arr, String targetValue)
	{
		for (String s : arr)
		{
			// equals is called on the array entry, so a null modelName gives false instead of
			// throwing. getProductInfo(null) therefore returns all flags 0. Matching is
			// case-sensitive and exact, so spacing or a missing suffix makes a different name.
			if (s.equals(targetValue))
				return true;
		}
		return false;
	}
}
