/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app150662;

public final class Placeholder {}
