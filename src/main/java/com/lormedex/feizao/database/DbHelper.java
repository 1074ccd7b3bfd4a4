/*
 * Saves a user profile by turning PersonInfo into JSON with the shared GsonHelper and writing it
 * into private SharedPreferences under its uid; apply() writes in the background and reports no
 * result.
 */
package com.lormedex.feizao.database;

import android.content.Context;

import com.lormedex.feizao.database.model.PersonInfo;

import tv.zenlemex.core.util.GsonHelper;

/**
 * 本地数据：用户资料按 uid 以 JSON 存在 "person_info" 里，同一用户后存的覆盖先存的
 */
public class DbHelper {

    private static final String PERSON_INFO = "person_info";

    public static void savePersonInfo(Context context, PersonInfo info) {
        context.getSharedPreferences(PERSON_INFO, Context.MODE_PRIVATE)
                .edit()
                .putString(info.getUid(), GsonHelper.getInstance().toJson(info))
                .apply();
    }
}
