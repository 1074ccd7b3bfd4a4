/*
 * Event wrapping one immutable ControlAdmin bean given at construction.
 */
package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.ControlAdmin

class SocialUnSetControlEvent(val bean: ControlAdmin)
