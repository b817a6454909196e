/* Stand-in for the ads SDK: see Ad.java. */
package com.facebook.ads;

public class AdError {
}
