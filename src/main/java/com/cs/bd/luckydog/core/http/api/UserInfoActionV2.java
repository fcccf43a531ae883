/*
 * Fetches the user's info, including point and coin data, from /api/v2/user through AbsSyncAction.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

/**
 * @desc 拉取用户信息，包含点币数据
 */
public class UserInfoActionV2 extends AbsSyncAction<UserInfoV2> {


    public static final String TAG = "UserInfoActionV2";

    /**
     * A shared instance created when the class loads; the public constructor still lets callers
     * make their own.
     */
    public static volatile UserInfoActionV2 INSTANCE = new UserInfoActionV2();

    public UserInfoActionV2() {
        super(TAG, UserInfoV2.class, "/api/v2/user");

    }

}
