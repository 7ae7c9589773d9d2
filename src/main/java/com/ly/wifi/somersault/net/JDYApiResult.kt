package com.ly.wifi.somersault.net

import com.ly.wifi.somersault.bean.JDYAgreeConfig

/** The agreement list answer. */
class JDYApiResult(val code: Int, val message: String?, val data: List<JDYAgreeConfig>?)
