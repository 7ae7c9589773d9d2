/*
 * Body of the feedback POST, filled field by field by FeedbackJDYActivity.
 */
package com.ly.wifi.somersault.bean

class JDYFeedbackBean {
    var appSource: String? = null
    var channelName: String? = null
    var content: String? = null
    var contact: String? = null
}
