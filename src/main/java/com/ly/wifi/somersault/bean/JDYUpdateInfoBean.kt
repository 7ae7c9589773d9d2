/*
 * Version update details: version, release notes, download link and forced flag.
 */
package com.ly.wifi.somersault.bean

class JDYUpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
