package com.tools.common.util.speed

/**
 * One speed-test event: type 5 is a sample with the measured speed in KB/s in size, type 6 marks
 * the end of the test.
 */
class SpeedEvent(val type: Int, val size: Double)
