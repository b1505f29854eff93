package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.CurrencyPrice;
import com.zendevo.cloudipc.entity.PanicBuyingInfo;

import org.a.a_2;
import org.a.c_2;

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
    public Object parseResponse(c_2 jsonStr) {
        if (isSuccess(jsonStr)) {
            try {
                a_2 array = jsonStr.e("data");
                for (int i = 0; i < array.a(); i++) {
                    c_2 object = array.e(i);
                    if (!object.j("switchName")) {
                        String activityName = object.h("switchName");
                        if (activityName.equals("panic_buying")) {
                            PanicBuyingInfo info = new PanicBuyingInfo();
                            info.setSwitchName(activityName);
                            // Every scalar field starts at a default (0, "" or 0L) and is set on
                            // info whether or not its guarded read runs. The info object therefore
                            // always carries a value for each of these fields.
                            int swichStatus = 0;
                            if (!object.j("switchStatus")) {
                                swichStatus = object.d("switchStatus");
                            }
                            info.setSwichStatus(swichStatus);
                            int switchType = 0;
                            if (!object.j("switchType")) {
                                switchType = object.d("switchType");
                            }
                            info.setSwitchType(switchType);
                            String switchDesc = "";
                            if (!object.j("switchDesc")) {
                                switchDesc = object.h("switchDesc");
                            }
                            info.setSwitchDesc(switchDesc);
                            long startTime = 0;
                            if (!object.j("startTime")) {
                                startTime = object.g("startTime");
                            }
                            info.setStartTime(startTime);
                            long endTime = 0;
                            if (!object.j("endTime")) {
                                endTime = object.g("endTime");
                            }
                            info.setEndTime(endTime);
                            // The cycle and day-time setters are called only when this branch
                            // runs. Otherwise they are never called for this info.
                            if (!object.j("items")) {
                                a_2 jsonArray1 = object.e("items");
                                String m_strDayBeginTime = "";
                                String m_strDayEndTime = "";
                                String m_strCycleValue = "";
                                // Only the item keys "cycleValue", "sDayTime" and "eDayTime" are
                                // read, and other keys are ignored. If a key appears twice, the
                                // later item overwrites the earlier one.
                                for (int j = 0; j < jsonArray1.a(); j++) {
                                    c_2 jsonObject1 = jsonArray1.e(j);
                                    if (!jsonObject1.j("itemKey")) {
                                        String itemKey = jsonObject1.h("itemKey");
                                        if ("cycleValue".equals(itemKey)) {
                                            if (!jsonObject1.j("itemValue")) {
                                                m_strCycleValue = jsonObject1.h("itemValue");
                                            }
                                        } else if ("sDayTime".equals(itemKey)) {
                                            if (!jsonObject1.j("itemValue")) {
                                                m_strDayBeginTime = jsonObject1.h("itemValue");
                                            }
                                        } else if ("eDayTime".equals(itemKey) && !jsonObject1.j("itemValue")) {
                                            m_strDayEndTime = jsonObject1.h("itemValue");
                                        }
                                    }
                                }
                                info.setCycleValue(m_strCycleValue);
                                info.setPanicStartTime(m_strDayBeginTime);
                                info.setPanicEndTime(m_strDayEndTime);
                            }
                            if (!object.j("extra")) {
                                a_2 jsonArray2 = object.e("extra");
                                for (int j2 = 0; j2 < jsonArray2.a(); j2++) {
                                    CloudProductInfo cloudProInfo = new CloudProductInfo();
                                    c_2 jsonObject1e = jsonArray2.e(j2);
                                    int m_CloudProductForwardType = 0;
                                    if (!jsonObject1e.j("forwardType")) {
                                        m_CloudProductForwardType = jsonObject1e.d("forwardType");
                                    }
                                    cloudProInfo.setForwardType(m_CloudProductForwardType);
                                    // The forward URL comes from "url" when forwardType is 2 and
                                    // from "page" when it is 1. For any other forwardType,
                                    // setForwardUrl is not called.
                                    if (2 == m_CloudProductForwardType) {
                                        String forwardUrl = "";
                                        if (!jsonObject1e.j("url")) {
                                            forwardUrl = jsonObject1e.h("url");
                                        }
                                        cloudProInfo.setForwardUrl(forwardUrl);
                                    } else if (1 == m_CloudProductForwardType) {
                                        String forwardUrl = "";
                                        if (!jsonObject1e.j("page")) {
                                            forwardUrl = jsonObject1e.h("page");
                                        }
                                        cloudProInfo.setForwardUrl(forwardUrl);
                                    }
                                    String downloadUrl = "";
                                    if (!jsonObject1e.j("downloadUri")) {
                                        downloadUrl = jsonObject1e.h("downloadUri");
                                    }
                                    cloudProInfo.setDownloadUrl(downloadUrl);
                                    String recurring = "";
                                    if (!jsonObject1e.j("recurring")) {
                                        recurring = jsonObject1e.h("recurring");
                                    }
                                    String serialNo = "";
                                    if (!jsonObject1e.j("serialNo")) {
                                        serialNo = jsonObject1e.h("serialNo");
                                    }
                                    int isDefault = 0;
                                    if (!jsonObject1e.j("isDefault")) {
                                        isDefault = jsonObject1e.d("isDefault");
                                    }
                                    cloudProInfo.setDefaultFlag(isDefault);
                                    cloudProInfo.setSerialNo(serialNo);
                                    cloudProInfo.setRecurring(recurring);
                                    String serialName = "";
                                    if (!jsonObject1e.j("serialName")) {
                                        serialName = jsonObject1e.h("serialName");
                                    }
                                    cloudProInfo.setName(serialName);
                                    String validDesc = "";
                                    if (!jsonObject1e.j("currencyDesc")) {
                                        validDesc = jsonObject1e.h("currencyDesc");
                                    }
                                    cloudProInfo.setValidDesc(validDesc);
                                    if (!jsonObject1e.j("multiCurrencyTreatyPrdList")) {
                                        a_2 jsonArray2e = jsonObject1e.e("multiCurrencyTreatyPrdList");
                                        // setCurrencys is called once for each entry, in list
                                        // order.
                                        for (int k = 0; k < jsonArray2e.a(); k++) {
                                            CurrencyPrice currencyPrice = new CurrencyPrice();
                                            c_2 jsonObject2e = jsonArray2e.e(k);
                                            String currency = "";
                                            if (!jsonObject2e.j("currency")) {
                                                currency = jsonObject2e.h("currency");
                                            }
                                            currencyPrice.setCurrency(currency);
                                            String price = "";
                                            if (!jsonObject2e.j("price")) {
                                                price = jsonObject2e.h("price");
                                            }
                                            currencyPrice.setPrice(price);
                                            String recurringPrice = "";
                                            if (!jsonObject2e.j("recurringPrice")) {
                                                recurringPrice = jsonObject2e.h("recurringPrice");
                                            }
                                            currencyPrice.setRecurringPrice(recurringPrice);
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
