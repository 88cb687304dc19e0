/*
 * Declares an annotation type with no elements and default retention.
 */
package com.obberel.view.rounder;

public @interface Corner {
}
