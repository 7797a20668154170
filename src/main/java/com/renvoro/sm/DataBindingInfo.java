/*
 * Declares an empty class with no fields or methods.
 */
package com.renvoro.sm;

public class DataBindingInfo {
}
