/*
 * Declares an empty public class with no fields or methods.
 */
package com.ta.squltra;

public class EmptyPlaceholder {
}
