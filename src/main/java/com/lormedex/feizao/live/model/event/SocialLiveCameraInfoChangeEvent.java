/*
 * Declares an empty type with no fields, so an instance carries nothing beyond its type.
 */
package com.lormedex.feizao.live.model.event;

public class SocialLiveCameraInfoChangeEvent {

}
