/*
 * Holds independent static helpers: empty checks, drawable lookup by ISO name, digit grouping,
 * number and date formatting, dp/sp to pixel conversion, splitting a dialled string into prefix,
 * country code and number, unique id generation and list joining. getCallOut combines the country
 * codes known to DBHelper with the account's current country from AccountManage. generateAnId
 * keeps the last id in a static field so that ids keep rising across calls.
 */
package com.calriza.freecallpro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calriza.freecallpro.bean.CallOutBean;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.manager.AccountManage;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DataUtils {

    public static boolean arrayIsEmpty(Object[] array) {
//        数组为空或者长度为0返回true
        return array == null ? true : array.length == 0 ? true : false;
    }

    public static boolean arrayIsEmpty(List array) {
//        数组为空或者长度为0返回true
        return array == null ? true : array.size() == 0 ? true : false;
    }

    public static int getResIdByName(String name, Context context) {
        // Only an exact uppercase "DO" is renamed; "do" passes through and looks up "do".
        if (name.equals("DO"))
            name = "DODO";
        String newName = name.toLowerCase(Locale.US);
        // 返回 0 if not found.
        int resID = context.getResources().getIdentifier(newName, "drawable", "com.calriza.freecallpro");
        LogUtils.e("输入的iso:" + name);
        LogUtils.e("转化后的Iso:" + newName);
        LogUtils.e("输出的id值:" + resID);
        return resID;
    }

    /**
     * Groups digits in threes by reversing the string: "1234567" reversed is "7654321", grouped
     * "765,432,1", reversed back "1,234,567"; "1234.56" becomes "1,234,.56" and then "1,234.56".
     */
    public static String addComma(String str){
        String reversed =new StringBuilder(str).reverse().toString();
        if (reversed.equals("0")) return reversed;
        StringBuffer newStr = new StringBuffer();
        for(int i=0;i<reversed.length();i++){
            if(i*3+3 > reversed.length()){
                newStr.append(reversed.substring(i*3, reversed.length()));
                break;
            }
            newStr.append(reversed.substring(i*3, i*3+3)).append(",");
        }
        String result;
        // A length that is a multiple of three leaves a trailing comma, as with "123456" giving
        // "654,321,", and it is cut off here.
        if(newStr.toString().endsWith(",")){
            result = newStr.substring(0, newStr.length()-1);
        }else {
            result = newStr.toString();
        }
        newStr = new StringBuffer().append(new StringBuilder(result).reverse().toString());
        // With two decimals the point falls in the first group; the comma put before it goes.
        newStr = new StringBuffer().append(newStr.toString().replace(",.", "."));
        return newStr.toString();
    }

    public static String formatDoublePointTwo(double price){
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingSize(0);
        // FLOOR rounds toward negative infinity, so 1.239 gives "1.23" and -1.231 gives "-1.24";
        // the decimal separator follows the default locale.
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(price);
    }

    public static String formatTimeYMD(String time){
        Date d = null;
        SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = sm.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Any text that does not match yyyy-MM-dd HH:mm:ss returns this fixed failure message
            // instead of a date.
            return "日期获取失败";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(d);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static CallOutBean getCallOut(String input) {
        if (TextUtils.isEmpty(input)) return null;
        CountryCodeBean codeBean = AccountManage.getInstance().getCallNumData();
        CallOutBean bean = new CallOutBean();
        // Spaces and hyphens are removed, so "+86 138-1234-5678" becomes "+8613812345678".
        String number = input.trim().replace(" ", "").replace("-","");
        if (number.startsWith("+") || number.startsWith("00")) {
            String prefix = number.startsWith("00") ? "00" : "+";
            bean.setPrefix(prefix);
            // 只去掉开头的前缀，号码中间的 "00" 保留
            String remain = number.substring(prefix.length());
            // Tries the longest candidate code first, four digits down to one: for remain
            // "8613812345678" it checks "8613", "861", then "86", and if "86" is known the number
            // becomes "13812345678".
            int start = 4;
            if (remain.length() < 4) start = remain.length();
            for (int i = start; i >= 1; i--) {
                String code = remain.substring(0, i);
                if (DBHelper.hasCountryCode(code)) {
                    String tNumber = remain.substring(i, remain.length());
                    bean.setCode(code);
                    bean.setNumber(tNumber);
                    bean.setShowNum(prefix + code + " " + tNumber);
                    break;
                }
            }
            // If no code matched, only the account's code is filled in; number and showNum stay
            // unset.
            if (TextUtils.isEmpty(bean.getCode()) && codeBean != null) {
                bean.setCode(codeBean.getCountryCode());
            }
        } else {
            bean.setPrefix("+");
            // The account's country data can be null, and then code stays unset.
            if (codeBean != null) {
                bean.setCode(codeBean.getCountryCode());
            }
            bean.setShowNum(number);
            bean.setNumber(number);
        }
        return bean;
    }

    /**
     * Shared by all callers; the synchronized method keeps the read and the update together.
     */
    private static long lastId;

    /**
     * Adds 0–99 to the current millis, kept above the last id made, so ids made one after another differ.
     */
    public static synchronized long generateAnId(){
        long id = System.currentTimeMillis();
        Random random = new Random();
        // Two calls in the same millisecond cannot collide: if the first returns t+90 and the
        // second draws t+10, the second returns t+91.
        lastId = Math.max(id + random.nextInt(100), lastId + 1);
        return lastId;
    }

    public static String arrayToString(List<String> list){
        // A null or empty list gives null, not an empty string.
        if (DataUtils.arrayIsEmpty(list)) return null;
        StringBuilder stb = new StringBuilder(list.get(0));
        for (int i = 1; i < list.size(); i++){
            stb.append(",").append(list.get(i));
        }
        return stb.toString();
    }
}
