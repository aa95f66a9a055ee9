/*
 * Empty class with no fields; presenters use it as BaseObserver's result type.
 */
package com.veldatia.bean;

public class RegisterResult {
}
