// Stand-in for the ad SDK, which is not served here: an ad as its listeners receive it.
package com.facebook.ads;

/**
 * No methods here, while the SDK's Ad declares calls such as destroy.
 */
public interface Ad {
}
