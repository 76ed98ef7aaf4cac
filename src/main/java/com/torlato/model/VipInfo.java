/*
 * VIP offer fields whose JSON object goes to BaseModel's constructor.
 */
package com.torlato.model;

import org.json.JSONObject;

public class VipInfo extends BaseModel {
    public String vipId;
    public String expire;
    public String price;         // 券的总体面额
    public String oprice;
    public String daynum;
    public String name;          // 券的类型说明
    public String rprice;
    public String discount;
    public long deadline;
    public String oriPrice;     // 原价
    public VipInfo(JSONObject jsonObject) {
        super(jsonObject);
        // Runs after super(jsonObject), so it multiplies whatever deadline holds then by 1000;
        // e.g. 1700 becomes 1700000.
        deadline *= 1000;
    }

}
