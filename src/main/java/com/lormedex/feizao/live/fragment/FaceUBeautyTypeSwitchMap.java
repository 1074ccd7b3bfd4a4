/*
 * Holds three lookup tables, each indexed by a FaceUBeautyType ordinal, that turn an enum constant
 * into a small case number for switch statements. Any constant not given a slot reads as 0,
 * because Java int arrays start zeroed.
 */
package com.lormedex.feizao.live.fragment;

import com.lormedex.feizao.live.model.FaceUBeautyType;

import kotlin.Metadata;

@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
public final class FaceUBeautyTypeSwitchMap {
    // Sized to values().length so every ordinal is a valid index; only SCREEN_BEAUTY (1) and
    // FACE_SHAPE (2) are filled in.
    public static final int[] $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType = new int[FaceUBeautyType.values().length];
    public static final int[] $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$;
    public static final int[] $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$$;

    static {
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType[FaceUBeautyType.SCREEN_BEAUTY.ordinal()] = 1;
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType[FaceUBeautyType.FACE_SHAPE.ordinal()] = 2;
        // This second table also maps FILTER to 3, so FILTER yields 3 here but 0 in the other two
        // tables.
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$ = new int[FaceUBeautyType.values().length];
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$[FaceUBeautyType.SCREEN_BEAUTY.ordinal()] = 1;
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$[FaceUBeautyType.FACE_SHAPE.ordinal()] = 2;
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$[FaceUBeautyType.FILTER.ordinal()] = 3;
        // The third table repeats the first: SCREEN_BEAUTY is 1, FACE_SHAPE is 2 and everything
        // else is 0.
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$$ = new int[FaceUBeautyType.values().length];
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$$[FaceUBeautyType.SCREEN_BEAUTY.ordinal()] = 1;
        $SwitchMap$com$lormedex$feizao$live$model$FaceUBeautyType$$[FaceUBeautyType.FACE_SHAPE.ordinal()] = 2;
    }
}
