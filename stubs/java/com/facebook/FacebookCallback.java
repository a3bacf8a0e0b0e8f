/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): the share callback; the outcome comes back through onActivityResult instead.
 */
package com.facebook;

public interface FacebookCallback<T> {
}
