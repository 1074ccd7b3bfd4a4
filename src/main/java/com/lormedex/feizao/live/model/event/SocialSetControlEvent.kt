/*
 * Event wrapping one ControlAdmin bean, fixed at construction, as its payload.
 */
package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.ControlAdmin

class SocialSetControlEvent(val bean: ControlAdmin)
