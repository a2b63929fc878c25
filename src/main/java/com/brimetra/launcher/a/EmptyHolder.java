/*
 * Declares an empty class with no fields or methods.
 */
package com.brimetra.launcher.a;

public class EmptyHolder {
}
