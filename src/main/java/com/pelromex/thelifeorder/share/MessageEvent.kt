package com.pelromex.thelifeorder.share

/**
 * EventBus event: name is one of the EBParams names; type tells senders apart
 * (e.g. 2 = a registration login, 1 = a paid order). The strings after password01 and int02
 * are carried but read by no receiver.
 */
class MessageEvent @JvmOverloads constructor(
    var name: String = "",
    var password01: String? = null,
    var str03: String? = null,
    var str04: String? = null,
    var str05: String? = null,
    var str06: String? = null,
    var str07: String? = null,
    var str08: String? = null,
    var int02: Int = 0,
    var type: Int = 0
)
