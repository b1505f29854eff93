/*
 * Fetches the service product groups offered for a country and product type, and turns them into a
 * list of ProductPage. The constructor fixes the path with ApiUrls.getProductGroupUrl, passing -2
 * as its third argument. parseResponse does no parsing: on success it returns the raw JSON object
 * and otherwise null. The caller must pass that object to parseProductGroups to get the list,
 * which nests groups, the products within each group, and the per-currency prices of each product.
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
 * CLASS: 请求这个国家可以购买的所有服务
 */
public class PrdGroupQuery extends Response2 {

    private String url;

    public PrdGroupQuery(String country, int type) {
        super("", 0, 0);
        this.url = ApiUrls.getProductGroupUrl(country, type, -2);
    }


    @Override
    public String getPath() {
        return url;
    }


    @Override
    public Object parseResponse(JSONObject responJson) {
        if (isSuccess(responJson)) {
            // The reply is returned as-is; turning it into pages is a separate call to
            // parseProductGroups.
            return responJson;
        }
        return null;
    }

    /**
     * Reads prdGroupList from the top level of the object passed in, with no data wrapper. If any
     * required array (prdGroupList, treatyPrdList or multiCurrencyTreatyPrdList) is missing,
     * getJSONArray throws, the message is logged, and the whole result is null rather than a
     * partial list.
     */
    public ArrayList<ProductPage> parseProductGroups(JSONObject json) {
        try {
            JSONArray array = json.getJSONArray("prdGroupList");
            ArrayList<ProductPage> groupLists = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                int type = 0;
                if (!jsonObject.isNull("type")) {
                    type = jsonObject.getInt("type");
                }
                // recurring is read once per group, defaulting to "0", and copied onto every
                // product of that group.
                String recurring = "0";
                if (!jsonObject.isNull("recurring")) {
                    recurring = jsonObject.getString("recurring");
                }
                ProductPage page = new ProductPage();
                // The group's type, 0 when absent, is stored through setTotal.
                page.setTotal(type);
                // token and cursor are both read from the group's desc key, so both end up equal,
                // and both are "" when desc is absent.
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
                    // The product's name comes from the desc key, while setDesc below takes the
                    // name key.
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
                    // When defaultFlag is absent it is not set, so the product keeps whatever
                    // value CloudProductInfo starts with.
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
                        // Each price entry is stored in a CloudAccount: username holds the
                        // currency, password the price, and email the recurring price. For
                        // example, {currency:"USD", price:"4.99", recurringPrice:"3.99"} gives
                        // username "USD", password "4.99" and email "3.99". setCurrencys is called
                        // once per entry.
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
            // Only the exception message is logged, with no stack trace, and the method then
            // returns null.
            Logger.e("QueryStationCloudProductEntity", e.getMessage());
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "fcmall.app_prdGroup";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
