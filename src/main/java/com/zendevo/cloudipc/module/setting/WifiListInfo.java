/*
 * Plain holder of a total count and a current index together with a linked list of WifiDetail
 * entries.
 */
package com.zendevo.cloudipc.module.setting;

import com.ellara.sdk.ipc.WifiDetail;

import java.util.LinkedList;

public class WifiListInfo {
  public int totalCount;
  public int currentIndex;

  public LinkedList<WifiDetail> wifiList = new LinkedList<WifiDetail>();
}
