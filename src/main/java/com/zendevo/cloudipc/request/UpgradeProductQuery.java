/*
 * Fetches the services that a given serial can be upgraded to, and parses them into a list of
 * ProductPage. The path is fixed once from the serial through ApiUrls.getUpgradeProductGroupUrl.
 * Unlike the product-group query, parseResponse parses directly: on success it returns the list
 * from parseUpgradeList, which is null if any step throws, and otherwise it returns null. The
 * parse nests groups, the products within each group, and each product's per-currency prices.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.ProductPage;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * CLASS: 获取可升级的服务,返回可以升级的服务列表数组
 */
public class UpgradeProductQuery extends Response2 {

    /**
     * The tag under which parseUpgradeList logs a parse failure.
     */
    private String logTag = "QueryStationUpgradeProductEntity";


    private String url;


    public UpgradeProductQuery(String serial) {
        super("QueryStationUpgradeProduct", 0, 0);
        this.url = ApiUrls.getUpgradeProductGroupUrl(serial);
    }



    @Override
    public Object parseResponse(JSONObject responJson) {
            if (isSuccess(responJson)) {
                // The result is either the page list or null, so a null here may mean a rejected
                // reply or a malformed body.
                return parseUpgradeList(responJson);
            } else {
                return null;
            }
    }


    /**
     * Expects prdGroupList at the top level of the reply. A missing prdGroupList, treatyPrdList or
     * multiCurrencyTreatyPrdList makes getJSONArray throw, so the whole result becomes null rather
     * than the pages parsed so far.
     */
    private ArrayList<ProductPage> parseUpgradeList(JSONObject json) {

        try {
            JSONArray array = json.getJSONArray("prdGroupList");
            ArrayList<ProductPage> groupLists = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                int type = 0;
                if (!jsonObject.isNull("type")) {
                    type = jsonObject.getInt("type");
                }
                // recurring defaults to "0" and is copied from the group onto each of its
                // products; the group's type, 0 when absent, goes into setTotal.
                String recurring = "0";
                if (!jsonObject.isNull("recurring")) {
                    recurring = jsonObject.getString("recurring");
                }
                ProductPage page = new ProductPage();
                page.setTotal(type);
                // token and cursor are both taken from the group's desc key and are "" when it is
                // absent.
                String token = "";
                if (!jsonObject.isNull("desc")) {
                    token = jsonObject.getString("desc");
                }
                String cursor = "";
                if (!jsonObject.isNull("desc")) {
                    cursor = jsonObject.getString("desc");
                }
                page.setToken(token);
                page.setCursor(cursor);

                JSONArray group = jsonObject.getJSONArray("treatyPrdList");
                for (int j = 0; j < group.length(); j++) {
                    CloudProductInfo product = new CloudProductInfo();
                    JSONObject object = group.getJSONObject(j);
                    // The product's name is read from the desc key, and setDesc below is fed from
                    // the name key.
                    String name = "";
                    if (!object.isNull("desc")) {
                        name = object.getString("desc");
                    }
                    product.setName(name);
                    String serial = "";
                    if (!object.isNull("serialNo")) {
                        serial = object.getString("serialNo");
                    }
                    String currencyDesc = "";
                    if (!object.isNull("currencyDesc")) {
                        currencyDesc = object.getString("currencyDesc");
                    }
                    // An absent defaultFlag leaves the product's own starting value in place.
                    if (!object.isNull("defaultFlag")) {
                        product.setDefaultFlag(object.getInt("defaultFlag"));
                    }
                    if (!object.isNull("name")) {
                        product.setDesc(object.getString("name"));
                    }
                    product.setSerialNo(serial);
                    product.setValidDesc(currencyDesc);
                    product.setRecurring(recurring);
                    JSONArray currencyArray = object.getJSONArray("multiCurrencyTreatyPrdList");

                    for (int k = 0; k < currencyArray.length(); k++) {
                        // Each currency entry becomes a CloudAccount with the currency in
                        // username, the price in password and the recurring price in email. For
                        // example, {currency:"EUR", price:"5", recurringPrice:""} gives username
                        // "EUR", password "5" and email "".
                        CloudAccount account = new CloudAccount();
                        JSONObject currencyJson = currencyArray.getJSONObject(k);
                        String currency = "";
                        if (!currencyJson.isNull("currency")) {
                            currency = currencyJson.getString("currency");
                        }
                        account.setUsername(currency);
                        String price = "";
                        if (!currencyJson.isNull("price")) {
                            price = currencyJson.getString("price");
                        }
                        account.setPassword(price);
                        String recurringPrice = "";
                        if (!currencyJson.isNull("recurringPrice")) {
                            recurringPrice = currencyJson.getString("recurringPrice");
                        }
                        account.setEmail(recurringPrice);
                        product.setCurrencys(account);

                    }
                    page.addProduct(product);
                }
                groupLists.add(page);
            }
            return groupLists;

        } catch (Exception e) {
            // Only the message is logged, and the method falls through to return null.
            Logger.e(logTag, e.getMessage());
        }
        return null;
    }


    @Override
    public String getPath() {
        return url;
    }



    @Override
    public String getApiName() {
        return "fcmall.get_upgrade_list";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
