package org.velreria.app05;

public final class AdHelper {

    /** How an inserted banner slides in. */
    public enum SlideDirection { NONE }
}
