/*
 * Empty class declaring no fields, constructors or methods.
 */
package com.brabevex.base;

public class CommonL {
}
