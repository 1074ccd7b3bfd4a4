// Stand-in for the Zego LiveRoom SDK's auxiliary audio entity (com.zego.zegoliveroom.entity.AuxData):
// the app only names the type (its publisher callback answers null).
package com.zego.zegoliveroom.entity;

public class AuxData {
}
