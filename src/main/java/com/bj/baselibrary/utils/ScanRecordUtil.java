package com.bj.baselibrary.utils;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses BLE advertising data as a sequence of [length][type][data] structures, where length
 * counts the type byte plus the data.
 */
public class ScanRecordUtil {
    public int getAdvertiseFlags() {
        return mAdvertiseFlags;
    }

    public int getTxPowerLevel() {
        return mTxPowerLevel;
    }

    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }

    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;

    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final String TAG = "---ScanRecordUtil";

    // Flags of the advertising data.
    private final int mAdvertiseFlags;

    // Transmission power level(in dB).
    private final int mTxPowerLevel;
    // Local name of the Bluetooth LE device.
    private final String mDeviceName;
    // Raw bytes of scan record.
    private final byte[] mBytes;

    public byte[] getBytes() {
        return mBytes;
    }

    private ScanRecordUtil(List<String> serviceUuids,
                           int advertiseFlags, int txPowerLevel, String localName, byte[] bytes) {
        mDeviceName = localName;
        mAdvertiseFlags = advertiseFlags;
        mTxPowerLevel = txPowerLevel;
        mBytes = bytes;
        // The list is stored as passed; the failure path of parseFromBytes passes null here.
        mUuids16S = serviceUuids;
    }

    private List<String> mUuids16S;

    public List<String> getUuids16S() {
        return mUuids16S;
    }

    private String mUuid;

    public String getUuid() {
        mUuid = "";
        // Concatenates every parsed UUID in parse order; returns an empty string when the
        // record failed to parse and the list is null.
        if (mUuids16S != null) {
            for (String uuid : mUuids16S) {
                mUuid += uuid;
            }
        }
        return mUuid;
    }

    /**
     * Parse scan record bytes to {@link ScanRecordUtil}.
     *
     * @param scanRecord The scan record of Bluetooth LE advertising data.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }

        int currentPos = 0;
        // Flags and TX power are never parsed from the bytes, so these sentinels (-1 and
        // Integer.MIN_VALUE) are always what the getters return.
        int advertiseFlag = -1;
        List<String> serviceUuids = new ArrayList<>();
        String localName = null;
        int txPowerLevel = Integer.MIN_VALUE;

        try {
            while (currentPos < scanRecord.length) {
                // length is unsigned int.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length marks the end of significant data; trailing zero padding is
                // skipped here.
                if (length == 0) {
                    break;
                }
                // Note the length includes the length of the field type itself.
                int dataLength = length - 1;
                // fieldType is unsigned int.
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseServiceUuid16(scanRecord, currentPos,
                                dataLength, serviceUuids);
                        currentPos += dataLength;
                        break;

                    case DATA_TYPE_LOCAL_NAME_COMPLETE:
                        localName = new String(
                                extractBytes(scanRecord, currentPos, dataLength));
                        currentPos += dataLength;
                        break;

                    default:
                        // Just ignore, we don't handle such data type.
                        currentPos += dataLength;
                        break;
                }
            }

            return new ScanRecordUtil(serviceUuids,
                    advertiseFlag,
                    txPowerLevel,
                    localName, scanRecord);
        } catch (Exception e) {
            LogUtils.Companion.e(TAG, "unable to parse scan record: " + Arrays.toString(scanRecord));
            // As the record is invalid, ignore all the parsed results for this packet
            // and return an empty record with raw scanRecord bytes in results
            return new ScanRecordUtil(null,
                    -1,
                    Integer.MIN_VALUE,
                    null, scanRecord);
        }
    }


    public static String bytesToHexFun3(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) { // 使用String的format方法进行转换
            // Masking with 0xff keeps negative bytes as two hex digits, e.g. (byte)0xF0 becomes
            // "f0" rather than a sign-extended value.
            buf.append(String.format("%02x", new Integer(b & 0xff)));
        }
        return buf.toString();
    }

    // Parse service UUIDs.
    private static int parseServiceUuid16(byte[] scanRecord, int currentPos, int dataLength,
                                          List<String> serviceUuids) {
        while (dataLength > 0) {
            // Each 16-bit UUID takes two bytes of the data field.
            byte[] uuidBytes = extractBytes(scanRecord, currentPos, 2);
            byte[] reverseByte = new byte[uuidBytes.length];
            // Advertising data is little-endian; reversing gives the usual order, e.g. 0F 18
            // becomes "180f".
            for (int i = 0; i < uuidBytes.length; i++) {
                reverseByte[i] = uuidBytes[uuidBytes.length - 1 - i];

            }
            serviceUuids.add(bytesToHexFun3(reverseByte));
            // Advance past this UUID; the caller moves its own currentPos past the whole field.
            dataLength -= 2;
            currentPos += 2;

        }
        return currentPos;
    }

    // Helper method to extract bytes from byte array.
    private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }
}
