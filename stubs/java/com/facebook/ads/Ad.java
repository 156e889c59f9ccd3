// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

/** Any ad; listeners get it back to tell their ads apart. */
public interface Ad {
}
