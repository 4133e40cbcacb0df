/*
 * Holds display data for one subscription offer: a title, a price and a billing period string. The
 * period is supplied separately through setPeriod(), and getDays() turns it into a count of days.
 */
package com.sysalor.drawshow.billing.product;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscriptionInfo {
    private String title;
    private String price;
    private String period;

    public SubscriptionInfo() {
    }

    public SubscriptionInfo(String price, String title, String period, String iconUrl) {
        this.price = price;
        this.title = title;
    }

    /**
     * Strips every non-digit and reads the rest as a number, multiplying it by 7 when the text
     * contains W. So "P2W" gives "14", "P30D" gives "30", and "P1M" gives "1". Text with no
     * digits, or a null period, ends in the catch block and gives an empty string.
     */
    private String parseDays(String period) {
        try {
            Pattern pattern = Pattern.compile("[^\\d]+");
            Matcher findDigit = pattern.matcher(period);
            String num = findDigit.replaceAll("");
            int day = Integer.parseInt(num);
            if (period.contains("W")) {
                day = 7 * day;
                return "" + day;
            }
            return "" + day;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }


    public String getDays() {
        return parseDays(period);
    }

    /**
     * True only when a non-empty period was set; callers can check this before calling getDays().
     */
    public boolean hasPeriod() {
        return !TextUtils.isEmpty(period);
    }

    public void setIconUrl(String iconUrl) {

    }

    public void setPriceMicros(long priceMicros) {

    }


    public void setCurrencyCode(String currencyCode) {

    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {

    }

    public void setIntroPrice(String introPrice) {

    }

    public void setTrialDurationMillis(long trialDurationMillis) {

    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
