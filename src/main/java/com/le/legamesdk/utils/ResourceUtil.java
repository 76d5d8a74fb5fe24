package com.le.legamesdk.utils;

/**
 * Looks resources up by name (layout, id, string, style, drawable, color) in the host app's
 * package; the same look-ups as the pay library's ResourceUtil, which it inherits.
 */
public class ResourceUtil extends com.letv.lepaysdk.utils.ResourceUtil {
}
