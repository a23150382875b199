/*
 * Marker interface implemented by Response2; it adds no members to MessageOrBuilder.
 */
package com.umeng.message.proguard;

public interface ResponseOrBuilder extends MessageOrBuilder {
}
