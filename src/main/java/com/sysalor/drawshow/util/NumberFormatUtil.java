/*
 * Formats counts and ratios for display. It renders n out of m as a percentage string, 100 minus
 * that percentage as a remainder, and large counts in short form with K or M, plus clamped step
 * helpers. The String variants parse their input with Integer.parseInt and pass it to the int
 * versions.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    public static String formatPercent(int n , int m){

        String percent = "0.00%";

        // A zero n gives "0.00%", and a zero m with a nonzero n gives "100%", so the division is
        // never reached with m at zero.
        if (m == 0 || n == 0){
            if(n != 0 && m == 0){
                percent = "100%";
            }else{
                percent = "0.00%";
            }
        }else{
            String numberStr = "0.00";
            DecimalFormat df = new DecimalFormat(numberStr);
            double num = (double)n/(double)m * 100;
            percent =  df.format(num)+"%";

            // When a tiny ratio rounds to all zeros, another decimal place is added until a digit
            // shows. For example, 1 of 100000 is 0.001: it first formats as "0.00%" and then as
            // "0.001%".
            while(percent.equals(numberStr+"%")){
                numberStr = numberStr + "0";

                df = new DecimalFormat(numberStr);
                num = (double)n/(double)m * 100;
                percent =  df.format(num)+"%";
            }
        }
        return percent;
    }

    /**
     * Subtracts one but never goes below 0, so both 0 and 1 give 0.
     */
    public static int decrementNonNegative(int x){
        x = x-1;
        return x <0 ? 0 : x;
    }

    public static int increment(int x){
        return ++x;
    }

    /**
     * 计算剩余百分比（100% 减去已用百分比）
     * @param n overNum
     * @param m allNum
     * @return 剩余百分比字符串，出错时为 "99%"
     */
    public static String getRemainingPercent(int n , int m){

        // Truncates toward zero. For n=1 and m=3 the text is "33.33%", and 100 - 33.33 = 66.67
        // becomes "66%". For n=150 and m=100 the result is "-50%". The "99%" fallback appears only
        // if parsing the used text throws.
        String percent = "99%";
        try {
            String used = formatPercent(n, m).replace("%", "");
            double du = new DecimalFormat("0.00").parse(used).doubleValue();
            int remaining = (int) (100 - du);
            percent = remaining + "%";
        } catch (Exception e) {
        }
        return percent;

    }


    public static String getRemainingPercentStr(String overNumStr, String allNumStr){
        // Non-numeric or empty text throws NumberFormatException here, before
        // getRemainingPercent's try is reached.
        return getRemainingPercent(Integer.parseInt(overNumStr), Integer.parseInt(allNumStr));
    }

    /**
     * Default(No abbreviation): count < 1K
     * 1K: count < 10K
     * 10K: count < 100K
     * 100K: count < 1M
     * 1M: count < 10M
     * 10M: count < 100M
     */
    public static String formatCount(int count){

        // Shortens by cutting leading digits, never rounding: 1250 gives "1.2K", 1050 gives "1K",
        // 15999 gives "15K" and 2345678 gives "2.3M". The M branch keeps a zero decimal, so
        // 2045678 gives "2.0M". Negative counts and 100,000,000 or more match no branch and return
        // an empty string.
        StringBuilder countStrBuilder = new StringBuilder();

        if ( count >= 0 && count < 1000 ){
            countStrBuilder.append(count);
        }else if (  count >= 1000 && count < 10000 ){

            String intStr = String.valueOf( count ).substring(0,1);
            String precision = String.valueOf( count ).substring(1,2);

            boolean isZero = "0".equals(precision);

            countStrBuilder.append(intStr);

            if ( !isZero ){
                countStrBuilder.append(".");
                countStrBuilder.append(precision);
            }

            countStrBuilder.append("K");

        }else if ( count >= 10000 && count < 100000 ){

            countStrBuilder.append(String.valueOf( count ).substring(0,2));
            countStrBuilder.append("K");

        }else if ( count >= 100000 && count < 1000000 ){
            countStrBuilder.append(String.valueOf( count ).substring(0,3));
            countStrBuilder.append("K");
        }else if ( count >= 1000000 && count < 10000000 ){
            String temp = String.valueOf( count );

            countStrBuilder.append(temp.substring(0,1));
            countStrBuilder.append(".");
            String c = temp.substring(1,2);
            countStrBuilder.append(c);
            countStrBuilder.append("M");

        }else if ( count >= 10000000 && count < 100000000 ){
            countStrBuilder.append(String.valueOf( count ).substring(0,2));
            countStrBuilder.append("M");
        }

        return countStrBuilder.toString();

    }

    public static String formatCountStr(String countStr){
        // Null or empty text counts as "0"; any other text must parse as an int.
        return TextUtils.isEmpty(countStr) ? "0" : formatCount(Integer.parseInt(countStr));
    }

}
