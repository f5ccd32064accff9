/*
 * Declares an empty public class with no fields or methods.
 */
package com.evnoto.base;

public class Test {
}
