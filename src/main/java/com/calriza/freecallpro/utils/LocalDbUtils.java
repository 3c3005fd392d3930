package com.calriza.freecallpro.utils;

import android.content.Context;

import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the local tables that ship with the app.
 */
public class LocalDbUtils {
    /**
     * assets file, one country a line: dial code, English name, Chinese name, ISO code and list
     * letter, separated by tabs.
     */
    private static final String COUNTRY_FILE = "country_code.txt";

    /**
     * Loads the country codes into COUNTRY_CODE_BEAN unless the table already holds them.
     */
    public static synchronized void initializationCodeData(Context context) {
        if (DBHelper.haveCodeData()) {
            return;
        }
        List<CountryCodeBean> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(COUNTRY_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length == 5) {
                    list.add(new CountryCodeBean(f[0], f[1], f[2], f[3], f[4]));
                }
            }
        } catch (IOException e) {
            LogUtils.e("LocalDbUtils", "country data: " + e);
            return;
        }
        DBHelper.insertCountryCode(list);
    }
}
