/*
 * Formats counts for display as percentages, clamped decrements, increments and K/M abbreviations.
 * The String overloads parse the text and treat an empty or null string as 0. surpass builds on
 * division by subtracting its percentage from 100.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 数字工具
 */
public class NumberUtil {

    /**
     * 求百分
     */
    public static String division(int num, int total){

        // Result cases: num 0 gives "0.00%", total 0 with a non-zero num gives "100%", and
        // otherwise the result is num/total*100 with two decimals, e.g. (1, 4) gives "25.00%".
        String result = "0.00%";
        String value = "0.00";

        if (total != 0 && num != 0) {
            DecimalFormat decimalFormat = new DecimalFormat(value);
            double aDouble = (num / (double) total * 100);
            result = decimalFormat.format(aDouble) + "%";

            // If two decimals round to zero, decimals are added until a non-zero digit shows. For
            // example, (1, 100000) is 0.001, which formats as "0.00%" and then "0.001%".
            while (result.equals(value + "%")) {
                value += "0";
                decimalFormat = new DecimalFormat(value);
                result = decimalFormat.format(aDouble) + "%";
            }
        }else if (num != 0 && total == 0){
            result = "100%";
        }

        return result;
    }

    /**
     * -1
     */
    public static int less(int num){
        int num1 = num - 1;
        // Clamps at 0, so an input of 0 stays 0 instead of becoming -1.
        num1 = num1 < 0 ? 0 : num1;

        return num1;
    }

    /**
     * -1
     */
    public static String less(String num){
        // Empty or null text gives 0; non-numeric text makes parseInt throw NumberFormatException.
        int num1 = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num) - 1;
        num1 = num1 < 0 ? 0 : num1;

        return String.valueOf(num1);
    }

    /**
     * +1
     */
    public static int plus(int num){
        return num + 1;
    }

    /**
     * +1
     */
    public static String plus(String num){
        // Empty or null text gives "0", not "1"; "4" gives "5".
        return String.valueOf(TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num) + 1);
    }

    /**
     * 超越
     */
    public static String surpass(int index, int total){
        try{
            // Example: (1, 4) gives "25.00%", so 100 - 25 = "75%". A comma decimal separator is
            // read as a point; any other parse failure returns "99%".
            return (int)(100 - Double.parseDouble(division(index, total).replace("%", "").replace(",", "."))) + "%";
        }catch (Exception e){
            return "99%";
        }
    }

    /**
     * 超越
     */
    public static String surpass(String index, String total){
        // parseInt runs here, outside the try in the int overload, so non-numeric text throws
        // instead of returning "99%".
        return surpass(Integer.parseInt(index), Integer.parseInt(total));
    }

    /**
     * 转换数字K，M
     */
    public static String transformNumberToK(int number){

        // Digits are truncated, not rounded: 1990 gives "1.9K". Numbers below 0, or at 100,000,000
        // and above, match no branch and give an empty string.
        StringBuilder stringBuilder = new StringBuilder();

        if (number >= 0 && number < 1000) {
            stringBuilder.append(number);
        }else if (number >= 1000 && number < (10 * 1000)) {
            String substring = String.valueOf(number).substring(0, 1);
            String substring2 = String.valueOf(number).substring(1, 2);

            // A zero second digit drops the decimal: 1050 gives "1K", while 1234 gives "1.2K".
            if ("0".equals(substring2)){
                stringBuilder.append(substring);
            }else {
                stringBuilder.append(substring);
                stringBuilder.append(".");
                stringBuilder.append(substring2);
            }

            stringBuilder.append("K");
        }else if (number >= (10 * 1000) && number < (100 * 1000)) {
            // 56789 gives "56K"; the next range keeps three digits, so 567890 gives "567K".
            String substring = String.valueOf(number).substring(0, 2);
            stringBuilder.append(substring);
            stringBuilder.append("K");
        }else if (number >= (100 * 1000) && number < (1000 * 1000)) {
            String substring = String.valueOf(number).substring(0, 3);
            stringBuilder.append(substring);
            stringBuilder.append("K");
        }else if (number >= (1000 * 1000) && number < (10 * 1000 * 1000)) {

            // The M range always shows one decimal, even a zero: 1000000 gives "1.0M" and 2345678
            // gives "2.3M".
            String numS = String.valueOf(number);
            String substring = numS.substring(0, 1);
            stringBuilder.append(substring);
            stringBuilder.append(".");
            String substring2 = numS.substring(1, 2);

            stringBuilder.append(substring2);
            stringBuilder.append("M");
        }else if (number >= (10 * 1000 * 1000) && number < (100 * 1000 * 1000)) {
            String substring = String.valueOf(number).substring(0, 2);
            stringBuilder.append(substring);
            stringBuilder.append("M");
        }

        return stringBuilder.toString();
    }

    public static String transformNumberToK(String number){
        // Empty or null text gives "0" directly; any other text must parse as an int.
        if (TextUtils.isEmpty(number)) {
            return "0";
        }else {
            return transformNumberToK(Integer.parseInt(number));
        }
    }
}
