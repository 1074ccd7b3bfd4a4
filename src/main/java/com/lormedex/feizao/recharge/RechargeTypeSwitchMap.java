/*
 * Lookup table from a RechargeType ordinal to a switch case number, sized to the number of
 * RechargeType constants; only ZHI_FU_BAO gets a number, which is 1.
 */
package com.lormedex.feizao.recharge;

public final class RechargeTypeSwitchMap {
    //RechargeType 到分支序号的映射
    public static final int[] $SwitchMap$com$lormedex$feizao$recharge$RechargeType = new int[RechargeType.values().length];

    static {
        // Every other constant keeps the array default of 0.
        $SwitchMap$com$lormedex$feizao$recharge$RechargeType[RechargeType.ZHI_FU_BAO.ordinal()] = 1;
    }
}
