package com.ly.wifi.somersault.net

/** The server's answer: code 200 on success, else message says why. */
class JDYBaseResponse<T>(val code: Int, val message: String?, val data: T)
