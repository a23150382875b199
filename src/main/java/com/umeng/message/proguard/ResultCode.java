/*
 * Lists the result codes a response can carry, each paired with its wire number. forNumber maps 0,
 * 1 and 2 to the constants and returns null for any other number. Response2's parser relies on
 * that null to keep unrecognized codes as unknown varint fields.
 */
package com.umeng.message.proguard;

public enum ResultCode implements ProtocolMessageEnum {
    SUCCESS(0, 0),
    INVALID_REQUEST(1, 1),
    SERVER_EXCEPTION(2, 2), ;


    private static EnumLiteMap<ResultCode>
            internalValueMap = new EnumLiteMap<ResultCode>() {
    };
    private static final ResultCode[] VALUES = values();

    @Override
    public final int getNumber() {
        return value;
    }

    public static ResultCode forNumber(int value) {
        switch (value) {
            case 0:
                return SUCCESS;
            case 1:
                return INVALID_REQUEST;
            case 2:
                return SERVER_EXCEPTION;
            default:
                return null;
        }
    }

    private final int index;
    private final int value;

    ResultCode(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
