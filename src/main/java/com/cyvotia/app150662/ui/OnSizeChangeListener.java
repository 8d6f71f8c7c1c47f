/*
 * Empty abstract class; it declares no members for subclasses to implement.
 */
package com.cyvotia.app150662.ui;

public abstract class OnSizeChangeListener
{
}
