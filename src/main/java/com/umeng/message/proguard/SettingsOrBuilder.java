/*
 * Marker interface implemented by Settings; it adds no members to MessageOrBuilder.
 */
package com.umeng.message.proguard;

public interface SettingsOrBuilder extends MessageOrBuilder {
}
