/*
 * Immutable protobuf message for a server response, with an optional result code (field 1), a
 * description string (field 2) and a nested Settings message (field 3). The parsing constructor,
 * reached through PARSER or parseFrom, fills the fields and sets a presence bit for each field it
 * reads. Unrecognized tags are kept as unknown fields. The has* methods, writeTo and
 * getSerializedSize consult those bits, so only fields seen on the wire are written back. Builders
 * are created through Response2Builder, and reflection goes through the accessor table in
 * ProtoDescriptors.
 */
package com.umeng.message.proguard;

import java.io.IOException;

public final class Response2 extends GeneratedMessage implements ResponseOrBuilder {


    private Response2(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the shared default instance; it skips field setup, so the static block below
     * must call initFields before the instance is used.
     */
    private Response2(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final Response2 DEFAULT_INSTANCE = new Response2(true);

    static {
        DEFAULT_INSTANCE.initFields();
    }

    public static com.umeng.message.proguard.Response2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return getTypedDefaultInstance();
    }

    public com.umeng.message.proguard.Response2 getTypedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0 marks end of input, or until parseUnknownField returns false, which
     * ends a group. Each tag is the field number shifted left by 3, OR'd with the wire type. For
     * example, 26 is 3<<3 | 2, so field 3 is length-delimited.
     */
    private Response2(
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
                    // The default case sits before the numbered cases, but switch matching does
                    // not depend on order, so tags 8, 18 and 26 still reach their own cases.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        int temp;
                        temp = input.readEnum();
                        com.umeng.message.proguard.ResultCode value =
                                com.umeng.message.proguard.ResultCode.forNumber(temp);
                        if (value == null) {
                            // Unrecognized enum numbers are preserved as unknown fields
                            unknownFields.mergeVarintField(1, temp);
                        } else {
                            bitField |= 0x00000001;
                            this.code = value;
                        }
                        break;
                    }
                    // Tag 18 is field 2 with wire type 2. The raw bytes are stored, and they are
                    // decoded to a String only when getDescription is called.
                    case 18: {
                        bitField |= 0x00000002;
                        this.description = input.readBytes();
                        break;
                    }
                    case 26: {
                        // When field 3 has already been read, the new Settings is merged into the
                        // earlier one rather than replacing it, so fields split across repeated
                        // occurrences are combined.
                        com.umeng.message.proguard.SettingsBuilder subBuilder = ((bitField & 0x00000004) == 0x00000004) ? info.toBuilder() : null;
                        info =
                                input.readMessage(com.umeng.message.proguard.Settings.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(info);
                            info = subBuilder.buildPartial();
                        }
                        bitField |= 0x00000004;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so callers can inspect what was
            // parsed before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so the final unknownFields field is always
            // assigned before the constructor exits.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return com.umeng.message.proguard.ProtoDescriptors.responseFieldTable
                .ensureFieldAccessorsInitialized(
                        com.umeng.message.proguard.Response2.class, com.umeng.message.proguard.Response2Builder.class);
    }

    public static Parser<com.umeng.message.proguard.Response2> PARSER =
            new AbstractParser<com.umeng.message.proguard.Response2>() {
                public com.umeng.message.proguard.Response2 parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new com.umeng.message.proguard.Response2(input, extensionRegistry);
                }
            };

    @Override
    public Parser<com.umeng.message.proguard.Response2> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 is code, 0x2 is description and 0x4 is info. Each is set only by the
     * parsing constructor.
     */
    int bitField;
    com.umeng.message.proguard.ResultCode code;

    public boolean hasCode() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public com.umeng.message.proguard.ResultCode getCode() {
        return code;
    }

    /**
     * Holds either a String or a ByteString. The two getters convert between the forms and cache
     * the result.
     */
    Object description;

    public boolean hasDescription() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    /**
     * When the bytes are not valid UTF-8, they are kept as bytes and decoded again on every call.
     */
    public String getDescription() {
        Object ref = description;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.umeng.message.proguard.ByteString bs = (com.umeng.message.proguard.ByteString) ref;
            String s = bs.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8
            if (bs.isValidUtf8()) {
                description = s;
            }
            return s;
        }
    }

    /**
     * Converts a String to UTF-8 bytes once and caches the bytes in place of the String, which
     * getSerializedSize and writeTo both rely on.
     */
    public com.umeng.message.proguard.ByteString getDescriptionBytes() {
        Object ref = description;
        if (ref instanceof String) {
            ByteString b = com.umeng.message.proguard.ByteString.copyFromUtf8((String) ref);
            description = b;
            return b;
        } else {
            return (com.umeng.message.proguard.ByteString) ref;
        }
    }

    com.umeng.message.proguard.Settings info;

    public boolean hasInfo() {
        return ((bitField & 0x00000004) == 0x00000004);
    }

    public com.umeng.message.proguard.Settings getInfo() {
        return info;
    }

    /**
     * Defaults returned by the getters when the matching presence bit is clear: SUCCESS, an empty
     * string and the default Settings.
     */
    private void initFields() {
        code = com.umeng.message.proguard.ResultCode.SUCCESS;
        description = "";
        info = com.umeng.message.proguard.Settings.getDefaultInstance();
    }

    private byte memoizedIsInitialized = -1;

    /**
     * The message has no required fields, so the check memoizes 1 and returns true on every call.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Computes and memoizes the size first, then writes fields 1, 2 and 3 in number order,
     * followed by any unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        getSerializedSize();
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.writeEnum(1, code.getNumber());
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getDescriptionBytes());
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.writeMessage(3, info);
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    /**
     * A value of -1 means the size is not yet computed. Since the message is immutable, the first
     * computed size is reused. A field adds its tag and payload size only when its presence bit is
     * set.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream.computeEnumSize(1, code.getNumber());
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream.computeBytesSize(2, getDescriptionBytes());
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream.computeMessageSize(3, info);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Parses a complete message from a byte array using PARSER.
     */
    public static com.umeng.message.proguard.Response2 parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.umeng.message.proguard.Response2Builder newBuilder() {
        return com.umeng.message.proguard.Response2Builder.create();
    }

    /**
     * Returns a builder pre-filled by merging every field of the prototype.
     */
    public static com.umeng.message.proguard.Response2Builder newBuilder(com.umeng.message.proguard.Response2 prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public com.umeng.message.proguard.Response2Builder toBuilder() {
        return newBuilder(this);
    }

    public com.umeng.message.proguard.Response2Builder newTypedBuilderForType() {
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
     * Creates a builder tied to a parent builder, used when this message is edited as a nested
     * field of another builder.
     */
    protected com.umeng.message.proguard.Response2Builder createBuilder(
            GeneratedMessage.BuilderParent parent) {
        com.umeng.message.proguard.Response2Builder builder = new com.umeng.message.proguard.Response2Builder(parent);
        return builder;
    }

    @Override
    protected Message.Builder newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        return createBuilder(parent);
    }
}
