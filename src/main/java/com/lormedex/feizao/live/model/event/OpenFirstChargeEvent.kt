/*
 * Empty class with no fields, so its type alone carries meaning.
 */
package com.lormedex.feizao.live.model.event

class OpenFirstChargeEvent
