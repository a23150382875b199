package com.beldevio.yh.personal.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member as the app keeps it: the user info from /member_v2/info/get, plus the coin balance and
 * the order and coupon counts from /member_v2/ext_info/get. Stored as JSON by PrefsManager.
 */
public class UserInfoResult {

    @SerializedName("user_info")
    @Expose
    public UserInfo userInfo;

    @Expose
    public String btw;

    @SerializedName("order_total_num")
    @Expose
    public String orderTotalNum;

    @SerializedName("coupons_total_num")
    @Expose
    public String couponsTotalNum;

    public static class UserInfo {

        @SerializedName("meb_id")
        @Expose
        public int mebId;

        /**
         * 2: ordinary member; 3: a selected company member.
         */
        @SerializedName("meb_type")
        @Expose
        public int mebType;

        @Expose
        public String mobile;

        @Expose
        public String name;

        @SerializedName("nick_name")
        @Expose
        public String nickName;

        @SerializedName("id_card")
        @Expose
        public String idCard;

        @Expose
        public String passport;

        @SerializedName("img_url")
        @Expose
        public String imgUrl;

        @SerializedName("alipay_account")
        @Expose
        public String alipayAccount;

        @SerializedName("share_code")
        @Expose
        public String shareCode;

        @SerializedName("company_pay_ways")
        @Expose
        public int companyPayWays;

        @SerializedName("company_role")
        @Expose
        public int companyRole;

        @SerializedName("company_name")
        @Expose
        public String companyName;

        @SerializedName("bind_wx")
        @Expose
        public boolean bindWx;

        @SerializedName("member_level")
        @Expose
        public MemberLevel memberLevel;
    }

    public static class MemberLevel {

        /**
         * 0 to 4, from the lowest level to the highest.
         */
        @Expose
        public int level;
    }
}
