/*
 * Declares an empty public class with no fields or methods.
 */
package com.solmevik.libnavannotation;

public class MyClass {
}
