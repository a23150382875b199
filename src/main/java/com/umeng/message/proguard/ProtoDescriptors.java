/*
 * Builds the protobuf file descriptor once, in a static initializer, and keeps the descriptors and
 * field accessor tables for the response message and its nested settings message. The assigner
 * callback stores the root, takes message type 0 as the response and that type's nested type 0 as
 * settings. It then builds each accessor table from field names listed in the same order as the
 * field numbers that Response2 and Settings parse.
 */
package com.umeng.message.proguard;

public final class ProtoDescriptors {
    public static FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    /**
     * Response2 and Settings read these package-private statics in internalGetFieldAccessorTable.
     */
    static Descriptor responseDescriptor;
    static GeneratedMessage.FieldAccessorTable responseFieldTable;
    static Descriptor settingsDescriptor;
    static GeneratedMessage.FieldAccessorTable settingsFieldTable;
    static FileDescriptor fileDescriptor;


    static {
        String[] descriptorData = {"",
                ""};
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0], new InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                fileDescriptor = root;
                responseDescriptor = getFileDescriptor().getMessageTypes().get(0);
                responseFieldTable = new GeneratedMessage.FieldAccessorTable(responseDescriptor, new String[]{"Code", "Description", "Info",});
                // Settings is the first type nested inside the response message
                settingsDescriptor = responseDescriptor.getNestedTypes().get(0);
                settingsFieldTable = new GeneratedMessage.FieldAccessorTable(settingsDescriptor, new String[]{"LaunchPolicy", "TagPolicy", "DeviceTokens", "TagRemainCount", "Tags",});
                // Returning null means the callback supplies no extension registry.
                return null;
            }
        });
    }
}
