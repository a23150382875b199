/*
 * Immutable protobuf message nested in a response, holding launch and tag policies, device tokens,
 * a remaining tag count and tags as fields 1 to 5. The parsing constructor, reached through
 * PARSER, reads each known tag, stores the value and sets a presence bit. Other tags go into the
 * unknown field set. writeTo and getSerializedSize emit only fields whose bit is set, in
 * field-number order, followed by unknown fields. Builders come from SettingsBuilder, and
 * reflection goes through the settings accessor table in ProtoDescriptors.
 */
package com.umeng.message.proguard;

import java.io.IOException;

public final class Settings extends GeneratedMessage implements SettingsOrBuilder {


    private Settings(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the shared default instance; the static block below fills its fields with
     * initFields.
     */
    private Settings(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final Settings DEFAULT_INSTANCE = new Settings(true);

    static {
        DEFAULT_INSTANCE.initFields();
    }

    public static com.umeng.message.proguard.Settings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return getTypedDefaultInstance();
    }

    public com.umeng.message.proguard.Settings getTypedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Loops over tags until tag 0 ends the input or parseUnknownField returns false at an
     * end-group tag. A repeated occurrence of a known field overwrites the earlier value.
     */
    private Settings(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSetBuilder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag;
                switch (tag = input.readTag()) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tags 8, 16 and 32 are fields 1, 2 and 4 with varint wire type 0. For
                    // example, 32 is 4<<3 | 0.
                    case 8: {
                        bitField |= 0x00000001;
                        launchPolicy = input.readInt32();
                        break;
                    }
                    case 16: {
                        bitField |= 0x00000002;
                        tagPolicy = input.readInt32();
                        break;
                    }
                    // Tags 26 and 42 are fields 3 and 5 with wire type 2, and they are read as raw
                    // bytes.
                    case 26: {
                        bitField |= 0x00000004;
                        deviceTokens = input.readBytes();
                        break;
                    }
                    case 32: {
                        bitField |= 0x00000008;
                        tagRemainCount = input.readInt32();
                        break;
                    }
                    case 42: {
                        bitField |= 0x00000010;
                        tags = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message to the exception before rethrowing.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so the final unknownFields field is always assigned.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return com.umeng.message.proguard.ProtoDescriptors.settingsFieldTable
                .ensureFieldAccessorsInitialized(
                        com.umeng.message.proguard.Settings.class, SettingsBuilder.class);
    }

    public static Parser<com.umeng.message.proguard.Settings> PARSER =
            new AbstractParser<com.umeng.message.proguard.Settings>() {
                public com.umeng.message.proguard.Settings parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new com.umeng.message.proguard.Settings(input, extensionRegistry);
                }
            };

    @Override
    public Parser<com.umeng.message.proguard.Settings> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 launchPolicy, 0x2 tagPolicy, 0x4 deviceTokens, 0x8 tagRemainCount and
     * 0x10 tags.
     */
    int bitField;
    int launchPolicy;

    public boolean hasLaunchPolicy() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public int getLaunchPolicy() {
        return launchPolicy;
    }

    int tagPolicy;

    public boolean hasTagPolicy() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    public int getTagPolicy() {
        return tagPolicy;
    }

    /**
     * Holds either a String (the initFields default) or a ByteString read from the wire.
     */
    Object deviceTokens;

    public boolean hasDeviceTokens() {
        return ((bitField & 0x00000004) == 0x00000004);
    }

    /**
     * Converts a String value to UTF-8 bytes on the first call and caches the ByteString, so later
     * calls return the same bytes without converting.
     */
    public com.umeng.message.proguard.ByteString getDeviceTokens() {
        Object ref = deviceTokens;
        if (ref instanceof String) {
            ByteString b = com.umeng.message.proguard.ByteString.copyFromUtf8((String) ref);
            deviceTokens = b;
            return b;
        } else {
            return (com.umeng.message.proguard.ByteString) ref;
        }
    }

    int tagRemainCount;

    public boolean hasTagRemainCount() {
        return ((bitField & 0x00000008) == 0x00000008);
    }

    public int getTagRemainCount() {
        return tagRemainCount;
    }

    Object tags;

    public boolean hasTags() {
        return ((bitField & 0x00000010) == 0x00000010);
    }

    /**
     * Works like getDeviceTokens: a String is converted to UTF-8 bytes once and cached.
     */
    public com.umeng.message.proguard.ByteString getTags() {
        Object ref = tags;
        if (ref instanceof String) {
            ByteString b = com.umeng.message.proguard.ByteString.copyFromUtf8((String) ref);
            tags = b;
            return b;
        } else {
            return (com.umeng.message.proguard.ByteString) ref;
        }
    }

    /**
     * Defaults returned by the getters while the matching presence bit is clear: zero for the ints
     * and empty values for the byte fields.
     */
    private void initFields() {
        launchPolicy = 0;
        tagPolicy = 0;
        deviceTokens = "";
        tagRemainCount = 0;
        tags = "";
    }

    private byte memoizedIsInitialized = -1;

    /**
     * No fields are required, so the memo is set to 1 and the method returns true on every call.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Computes the size first so it is memoized before the fields are written.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        getSerializedSize();
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, launchPolicy);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.writeInt32(2, tagPolicy);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getDeviceTokens());
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            output.writeInt32(4, tagRemainCount);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            output.writeBytes(5, getTags());
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    /**
     * A value of -1 means not yet computed. The size is the sum of the tag and payload sizes of
     * the present fields plus the unknown fields, and it is cached for later calls.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream.computeInt32Size(1, launchPolicy);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream.computeInt32Size(2, tagPolicy);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream.computeBytesSize(3, getDeviceTokens());
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream.computeInt32Size(4, tagRemainCount);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream.computeBytesSize(5, getTags());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static com.umeng.message.proguard.SettingsBuilder newBuilder() {
        return com.umeng.message.proguard.SettingsBuilder.create();
    }

    /**
     * Returns a builder pre-filled by merging the prototype's fields.
     */
    public static com.umeng.message.proguard.SettingsBuilder newBuilder(com.umeng.message.proguard.Settings prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public com.umeng.message.proguard.SettingsBuilder toBuilder() {
        return newBuilder(this);
    }

    public com.umeng.message.proguard.SettingsBuilder newTypedBuilderForType() {
        return newBuilder();
    }

    @Override
    public MessageLite.Builder toLiteBuilder() {
        return toBuilder();
    }

    @Override
    public Message.Builder toMessageBuilder() {
        return toBuilder();
    }

    @Override
    public Message.Builder newBuilderForType() {
        return newTypedBuilderForType();
    }

    /**
     * Creates a builder tied to a parent builder, for editing this message as a nested field of
     * another builder.
     */
    protected com.umeng.message.proguard.SettingsBuilder createBuilder(
            GeneratedMessage.BuilderParent parent) {
        com.umeng.message.proguard.SettingsBuilder builder = new com.umeng.message.proguard.SettingsBuilder(parent);
        return builder;
    }

    @Override
    protected Message.Builder newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        return createBuilder(parent);
    }
}
