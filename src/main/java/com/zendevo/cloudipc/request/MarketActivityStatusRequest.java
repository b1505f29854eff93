/*
 * Reads the market activity switch list and builds a PanicBuyingInfo for the panic_buying entry.
 * The constructor takes its path from ApiUrls, getPath returns it and getParams supplies none.
 * parseResponse walks the "data" array, skips entries without switchName, and returns as soon as
 * it meets the first panic_buying entry, so later entries are never read. That entry's scalar
 * fields, its "items" key/value list and its "extra" product list are copied into the result, with
 * each missing scalar field defaulting to 0 or an empty string.
 */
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
    public Object parseResponse(JSONObject jsonObject) {
        // Returns null when isSuccess rejects the reply, when no entry is named panic_buying, or
        // when any JSON access throws. In the last case the partly filled info is dropped and the
        // message is logged.
        if (isSuccess(jsonObject)) {
            try {
                // getJSONArray throws when "data" is missing or is not an array, which the catch
                // turns into null.
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (!object.isNull("switchName")) {
                        String activityName = object.getString("switchName");
                        // The name match is exact and case-sensitive, and the return at the end of
                        // this branch ends the loop on the first match.
                        if (activityName.equals("panic_buying")) {
                            PanicBuyingInfo info = new PanicBuyingInfo();
                            info.setSwitchName(activityName);
                            // Each optional field starts at a default and is overwritten only when
                            // the key is present and not JSON null, so a missing switchStatus
                            // gives 0. A present value of the wrong type makes getInt throw, which
                            // ends the whole parse with null.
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
                            // The three panic fields are set only when "items" exists. If it
                            // exists but lacks one of the keys, that field is set to an empty
                            // string.
                            if (!object.isNull("items")) {
                                JSONArray items = object.getJSONArray("items");
                                String m_strDayBeginTime = "";
                                String m_strDayEndTime = "";
                                String m_strCycleValue = "";
                                // items is a list of itemKey/itemValue pairs: cycleValue maps to
                                // the cycle, sDayTime to the panic start and eDayTime to the panic
                                // end. Other keys are ignored, and when a key repeats, the last
                                // one with a value wins.
                                for (int j = 0; j < items.length(); j++) {
                                    JSONObject item = items.getJSONObject(j);
                                    if (!item.isNull("itemKey")) {
                                        String itemKey = item.getString("itemKey");
                                        if ("cycleValue".equals(itemKey)) {
                                            if (!item.isNull("itemValue")) {
                                                m_strCycleValue = item.getString("itemValue");
                                            }
                                        } else if ("sDayTime".equals(itemKey)) {
                                            if (!item.isNull("itemValue")) {
                                                m_strDayBeginTime = item.getString("itemValue");
                                            }
                                        } else if ("eDayTime".equals(itemKey) && !item.isNull("itemValue")) {
                                            m_strDayEndTime = item.getString("itemValue");
                                        }
                                    }
                                }
                                info.setCycleValue(m_strCycleValue);
                                info.setPanicStartTime(m_strDayBeginTime);
                                info.setPanicEndTime(m_strDayEndTime);
                            }
                            if (!object.isNull("extra")) {
                                JSONArray extras = object.getJSONArray("extra");
                                for (int j = 0; j < extras.length(); j++) {
                                    // Each element of "extra" becomes one CloudProductInfo, filled
                                    // field by field and added to info only if it passes the check
                                    // at the end of this loop.
                                    CloudProductInfo cloudProInfo = new CloudProductInfo();
                                    JSONObject product = extras.getJSONObject(j);
                                    int m_CloudProductForwardType = 0;
                                    if (!product.isNull("forwardType")) {
                                        m_CloudProductForwardType = product.getInt("forwardType");
                                    }
                                    cloudProInfo.setForwardType(m_CloudProductForwardType);
                                    // forwardType picks where the forward link comes from: 2 reads
                                    // "url", 1 reads "page", and any other value, including the
                                    // default 0, leaves the forward link unset.
                                    if (2 == m_CloudProductForwardType) {
                                        String forwardUrl = "";
                                        if (!product.isNull("url")) {
                                            forwardUrl = product.getString("url");
                                        }
                                        cloudProInfo.setForwardUrl(forwardUrl);
                                    } else if (1 == m_CloudProductForwardType) {
                                        String forwardUrl = "";
                                        if (!product.isNull("page")) {
                                            forwardUrl = product.getString("page");
                                        }
                                        cloudProInfo.setForwardUrl(forwardUrl);
                                    }
                                    String downloadUrl = "";
                                    if (!product.isNull("downloadUri")) {
                                        downloadUrl = product.getString("downloadUri");
                                    }
                                    cloudProInfo.setDownloadUrl(downloadUrl);
                                    // recurring, serialNo and isDefault are all read before any of
                                    // them is stored. serialNo also takes part in the keep check
                                    // below.
                                    String recurring = "";
                                    if (!product.isNull("recurring")) {
                                        recurring = product.getString("recurring");
                                    }
                                    String serialNo = "";
                                    if (!product.isNull("serialNo")) {
                                        serialNo = product.getString("serialNo");
                                    }
                                    int isDefault = 0;
                                    if (!product.isNull("isDefault")) {
                                        isDefault = product.getInt("isDefault");
                                    }
                                    cloudProInfo.setDefaultFlag(isDefault);
                                    cloudProInfo.setSerialNo(serialNo);
                                    cloudProInfo.setRecurring(recurring);
                                    String serialName = "";
                                    if (!product.isNull("serialName")) {
                                        serialName = product.getString("serialName");
                                    }
                                    cloudProInfo.setName(serialName);
                                    String validDesc = "";
                                    if (!product.isNull("currencyDesc")) {
                                        validDesc = product.getString("currencyDesc");
                                    }
                                    cloudProInfo.setValidDesc(validDesc);
                                    if (!product.isNull("multiCurrencyTreatyPrdList")) {
                                        JSONArray currencyPrices = product.getJSONArray("multiCurrencyTreatyPrdList");
                                        // Each price entry goes into a CloudAccount through its
                                        // existing setters: currency into setUsername, price into
                                        // setPassword and recurringPrice into setEmail.
                                        // setCurrencys is called once per entry.
                                        for (int k = 0; k < currencyPrices.length(); k++) {
                                            CloudAccount currencyPrice = new CloudAccount();
                                            JSONObject currencyPriceJson = currencyPrices.getJSONObject(k);
                                            String currency = "";
                                            if (!currencyPriceJson.isNull("currency")) {
                                                currency = currencyPriceJson.getString("currency");
                                            }
                                            currencyPrice.setUsername(currency);
                                            String price = "";
                                            if (!currencyPriceJson.isNull("price")) {
                                                price = currencyPriceJson.getString("price");
                                            }
                                            currencyPrice.setPassword(price);
                                            String recurringPrice = "";
                                            if (!currencyPriceJson.isNull("recurringPrice")) {
                                                recurringPrice = currencyPriceJson.getString("recurringPrice");
                                            }
                                            currencyPrice.setEmail(recurringPrice);
                                            cloudProInfo.setCurrencys(currencyPrice);
                                        }
                                    }
                                    // Products with isDefault 0 are kept only when both serialNo
                                    // and downloadUri are non-empty; products with any other
                                    // isDefault value are always kept. Example: isDefault 0,
                                    // serialNo "A" and no downloadUri give downloadUrl "", so the
                                    // product is dropped.
                                    if (isDefault == 0) {
                                        if (!(TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(downloadUrl))) {
                                            info.setCloudProductInfo(cloudProInfo);
                                        }
                                    } else {
                                        info.setCloudProductInfo(cloudProInfo);
                                    }
                                }
                            }
                            // Returned even when "items" and "extra" are both absent, in which
                            // case only the scalar switch fields are set.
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
