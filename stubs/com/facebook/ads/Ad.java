/*
 * Stand-in for Meta Audience Network (an ad service): an ad, as its callbacks name it.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
