// Stand-in for Facebook Audience Network's Ad: an ad the app asked for.
package com.facebook.ads;

public interface Ad {
}
