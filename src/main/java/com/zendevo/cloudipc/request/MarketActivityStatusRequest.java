package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.PanicBuyingInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 展示活动状态信息
 */
public class MarketActivityStatusRequest extends Response2 {
    private final String logTag = "GetMarketActivityStatusEntity";
    private String requestUrl;

    public MarketActivityStatusRequest() {
        super("getMarketActivityStatus", 0, 0);
        this.requestUrl = ApiUrls.getMarketActivityStatusUrl();
    }

    @Override
    public String getPath() {
        return this.requestUrl;
    }

    @Override
    public Object parseResponse(JSONObject jsonStr) {
        if (isSuccess(jsonStr)) {
            try {
                JSONArray array = jsonStr.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (!object.isNull("switchName")) {
                        String activityName = object.getString("switchName");
                        if (activityName.equals("panic_buying")) {
                            PanicBuyingInfo info = new PanicBuyingInfo();
                            info.setSwitchName(activityName);
                            // Every scalar field starts at a default (0, "" or 0L) and is set on
                            // info whether or not its guarded read runs. The info object therefore
                            // always carries a value for each of these fields.
                            int swichStatus = 0;
                            if (!object.isNull("switchStatus")) {
                                swichStatus = object.getInt("switchStatus");
                            }
                            info.setSwichStatus(swichStatus);
                            int switchType = 0;
                            if (!object.isNull("switchType")) {
                                switchType = object.getInt("switchType");
                            }
                            info.setSwitchType(switchType);
                            String switchDesc = "";
                            if (!object.isNull("switchDesc")) {
                                switchDesc = object.getString("switchDesc");
                            }
                            info.setSwitchDesc(switchDesc);
                            long startTime = 0;
                            if (!object.isNull("startTime")) {
                                startTime = object.getLong("startTime");
                            }
                            info.setStartTime(startTime);
                            long endTime = 0;
                            if (!object.isNull("endTime")) {
                                endTime = object.getLong("endTime");
                            }
                            info.setEndTime(endTime);
                            // The cycle and day-time setters are called only when this branch
                            // runs. Otherwise they are never called for this info.
                            if (!object.isNull("items")) {
                                JSONArray jsonArray1 = object.getJSONArray("items");
                                String m_strDayBeginTime = "";
                                String m_strDayEndTime = "";
                                String m_strCycleValue = "";
                                // Only the item keys "cycleValue", "sDayTime" and "eDayTime" are
                                // read, and other keys are ignored. If a key appears twice, the
                                // later item overwrites the earlier one.
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    if (!jsonObject1.isNull("itemKey")) {
                                        String itemKey = jsonObject1.getString("itemKey");
                                        if ("cycleValue".equals(itemKey)) {
                                            if (!jsonObject1.isNull("itemValue")) {
                                                m_strCycleValue = jsonObject1.getString("itemValue");
                                            }
                                        } else if ("sDayTime".equals(itemKey)) {
                                            if (!jsonObject1.isNull("itemValue")) {
                                                m_strDayBeginTime = jsonObject1.getString("itemValue");
                                            }
                                        } else if ("eDayTime".equals(itemKey) && !jsonObject1.isNull("itemValue")) {
                                            m_strDayEndTime = jsonObject1.getString("itemValue");
                                        }
                                    }
                                }
                                info.setCycleValue(m_strCycleValue);
                                info.setPanicStartTime(m_strDayBeginTime);
                                info.setPanicEndTime(m_strDayEndTime);
                            }
                            if (!object.isNull("extra")) {
                                JSONArray jsonArray2 = object.getJSONArray("extra");
                                for (int j2 = 0; j2 < jsonArray2.length(); j2++) {
                                    CloudProductInfo cloudProInfo = new CloudProductInfo();
                                    JSONObject jsonObject1e = jsonArray2.getJSONObject(j2);
                                    int m_CloudProductForwardType = 0;
                                    if (!jsonObject1e.isNull("forwardType")) {
                                        m_CloudProductForwardType = jsonObject1e.getInt("forwardType");
                                    }
                                    cloudProInfo.setForwardType(m_CloudProductForwardType);
                                    // The forward URL comes from "url" when forwardType is 2 and
                                    // from "page" when it is 1. For any other forwardType,
                                    // setForwardUrl is not called.
                                    if (2 == m_CloudProductForwardType) {
                                        String forwardUrl = "";
                                        if (!jsonObject1e.isNull("url")) {
                                            forwardUrl = jsonObject1e.getString("url");
                                        }
                                        cloudProInfo.setForwardUrl(forwardUrl);
                                    } else if (1 == m_CloudProductForwardType) {
                                        String forwardUrl = "";
                                        if (!jsonObject1e.isNull("page")) {
                                            forwardUrl = jsonObject1e.getString("page");
                                        }
                                        cloudProInfo.setForwardUrl(forwardUrl);
                                    }
                                    String downloadUrl = "";
                                    if (!jsonObject1e.isNull("downloadUri")) {
                                        downloadUrl = jsonObject1e.getString("downloadUri");
                                    }
                                    cloudProInfo.setDownloadUrl(downloadUrl);
                                    String recurring = "";
                                    if (!jsonObject1e.isNull("recurring")) {
                                        recurring = jsonObject1e.getString("recurring");
                                    }
                                    String serialNo = "";
                                    if (!jsonObject1e.isNull("serialNo")) {
                                        serialNo = jsonObject1e.getString("serialNo");
                                    }
                                    int isDefault = 0;
                                    if (!jsonObject1e.isNull("isDefault")) {
                                        isDefault = jsonObject1e.getInt("isDefault");
                                    }
                                    cloudProInfo.setDefaultFlag(isDefault);
                                    cloudProInfo.setSerialNo(serialNo);
                                    cloudProInfo.setRecurring(recurring);
                                    String serialName = "";
                                    if (!jsonObject1e.isNull("serialName")) {
                                        serialName = jsonObject1e.getString("serialName");
                                    }
                                    cloudProInfo.setName(serialName);
                                    String validDesc = "";
                                    if (!jsonObject1e.isNull("currencyDesc")) {
                                        validDesc = jsonObject1e.getString("currencyDesc");
                                    }
                                    cloudProInfo.setValidDesc(validDesc);
                                    if (!jsonObject1e.isNull("multiCurrencyTreatyPrdList")) {
                                        JSONArray jsonArray2e = jsonObject1e.getJSONArray("multiCurrencyTreatyPrdList");
                                        // setCurrencys is called once for each entry, in list
                                        // order.
                                        for (int k = 0; k < jsonArray2e.length(); k++) {
                                            CloudAccount currencyPrice = new CloudAccount();
                                            JSONObject jsonObject2e = jsonArray2e.getJSONObject(k);
                                            String currency = "";
                                            if (!jsonObject2e.isNull("currency")) {
                                                currency = jsonObject2e.getString("currency");
                                            }
                                            currencyPrice.setUsername(currency);
                                            String price = "";
                                            if (!jsonObject2e.isNull("price")) {
                                                price = jsonObject2e.getString("price");
                                            }
                                            currencyPrice.setPassword(price);
                                            String recurringPrice = "";
                                            if (!jsonObject2e.isNull("recurringPrice")) {
                                                recurringPrice = jsonObject2e.getString("recurringPrice");
                                            }
                                            currencyPrice.setEmail(recurringPrice);
                                            cloudProInfo.setCurrencys(currencyPrice);
                                        }
                                    }
                                    // A product with isDefault 0 is attached only when both
                                    // serialNo and downloadUrl are non-empty. Any non-zero
                                    // isDefault attaches the product without that check.
                                    if (isDefault == 0) {
                                        if (!(TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(downloadUrl))) {
                                            info.setCloudProductInfo(cloudProInfo);
                                        }
                                    } else {
                                        info.setCloudProductInfo(cloudProInfo);
                                    }
                                }
                            }
                            return info;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(this.logTag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "adver.get_market_activities_status";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
