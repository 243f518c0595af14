// Stand-in for Glide's load DataSource (com.bumptech.glide, an AAR whose classes Maven leaves off the class path).
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
