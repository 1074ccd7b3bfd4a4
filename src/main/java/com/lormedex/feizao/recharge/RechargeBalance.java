/*
 * Gson-bound holder for a balance reply: two balance strings plus a map of recharge amounts, all
 * kept as strings.
 */
package com.lormedex.feizao.recharge;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

//余额信息
public class RechargeBalance {

	@SerializedName("myCoin")
	public String myCoin;//余额
	
	@SerializedName("tmall")
	public String tmall;//天猫余额
	
	//充值金额列表
	@SerializedName("money")
	public HashMap<String, String> money;
}
