package app.main.feature.core.wifi

/**
 * Marker type with no members.
 */
interface ConnectStatusListener
