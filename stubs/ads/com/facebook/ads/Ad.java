/*
 * Stand-in for the ads SDK (not served by any registry): only the members the app calls. No ad is
 * fetched or shown; see README.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
