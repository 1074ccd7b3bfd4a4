/*
 * Gson-bound holder for the payId and payOrderNum strings of a recharge order reply.
 */
package com.lormedex.feizao.recharge;

import com.google.gson.annotations.SerializedName;

//充值订单信息
public class RechargeOrder {

	@SerializedName("payId")
	public String payId;
	
	@SerializedName("payOrderNum")
	public String payOrderNum;

}
