// Plain stand-in for the AdMob ad service: the type its ads implement.
package com.google.ads;

public interface Ad {
}
