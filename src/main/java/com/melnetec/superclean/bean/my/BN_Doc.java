package com.melnetec.superclean.bean.my;

/**
 * A document of the privacy collection list (LaunchActivity only keeps a list of them).
 */
public class BN_Doc {
}
