// Stand-in for the ad SDK, which is not served here: the error an ad reports. The stand-in never fails.
package com.facebook.ads;

/**
 * Empty here; the SDK's AdError carries an error code and message.
 */
public class AdError {
}
