// Stand-in for the legacy AdMob SDK: an ad that the listener callbacks name.
package com.google.ads;

public interface Ad {
}
