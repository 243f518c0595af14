// Stand-in for Glide's Priority (com.bumptech.glide, an AAR whose classes Maven leaves off the class path).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
