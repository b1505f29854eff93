/*
 * Plan record for a cloud service product: name, price, trial flag, description, period text,
 * trial days and a comma-separated options string. isPaid is the inverse of the trial flag,
 * hasOption scans the options for a "1", and getPeriodMillis turns the period text into
 * milliseconds.
 */
package com.zendevo.cloudipc.entity;

import android.text.TextUtils;

import java.util.Locale;

/**
 * PlanInfo 云服务当中产品的有效期参数信息
 */
public class PlanInfo {
    private String name;
    private String price;
    private boolean trial; // 是否是试用产品
    private String description;
    private String period;
    private int trialDays;
    private String options;

    public PlanInfo(String name, boolean trial, String price, String desc, String period, int tDays, String options) {
        this.name = name;
        this.trial = trial;
        this.price = price;
        this.description = desc;
        this.period = period;
        this.trialDays = tDays;
        this.options = options;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * A given or trial service is not paid for.
     */
    public boolean isPaid() {
        return !this.trial;
    }

    public int getTrialDays() {
        return this.trialDays;
    }

    /**
     * Splits on commas without trimming, so "0,1" returns true but "0, 1" returns false. Null or
     * empty options give false.
     */
    public boolean hasOption() {
        if (!TextUtils.isEmpty(this.options)) {
            String[] arr = this.options.split(",");
            for (String str : arr) {
                if (str.equals("1")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 计算产品的服务期周期
     */
    public long getPeriodMillis() {
        if (!TextUtils.isEmpty(this.period)) {
            // Upper-casing makes the units case-insensitive, and only the text after the last
            // hyphen is used; for example, "p-3day" becomes "3DAY" and yields 259200000.
            String[] arr = this.period.toUpperCase(Locale.US).split("-");
            String subStr = arr[arr.length - 1];
            if (subStr.contains("HOUR")) {
                // Long.parseLong makes the whole product a long, so nothing overflows int. Units
                // are tested in the order HOUR, DAY, YEAR, MONTH.
                return Long.parseLong(subStr.substring(0, subStr.indexOf("HOUR"))) * 60 * 60 * 1000;
            } else if (subStr.contains("DAY")) {
                return Long.parseLong(subStr.substring(0, subStr.indexOf("DAY"))) * 24 * 60 * 60 * 1000;
            } else if (subStr.contains("YEAR")) {
                // A year counts as 365 days: "1YEAR" gives 86400000 * 365 = 31536000000.
                return Long.parseLong(subStr.substring(0, subStr.indexOf("YEAR"))) * 24 * 60 * 60 * 1000 * 365;
            } else if (subStr.contains("MONTH")) {
                return Long.parseLong(subStr.substring(0, subStr.indexOf("MONTH"))) * 24 * 60 * 60 * 1000 * 30;
            } else {
                // With no unit, the number is taken as days, so "7" gives 604800000; non-numeric
                // text throws NumberFormatException.
                return Long.parseLong(subStr.substring(0, subStr.length())) * 24 * 60 * 60 * 1000;
            }
        } else {
            return 0;
        }
    }
}
