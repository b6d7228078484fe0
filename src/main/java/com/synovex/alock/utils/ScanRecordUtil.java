package com.synovex.alock.utils;

import android.support.annotation.Nullable;

import com.bj.baselibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 *Class:返回一个不可变的包含ScanRecord实例通过掃描返回广播.
 * <p>
 * Class representing Bluetooth LE advertising data
 * <p>Class representing ScanRecord has methods to extract specific data from the byte array returned in an advertisement or scan response.<p>
 * <p> The methods for extracting values include checks for conditions like the length of data being in the expected range.
 * Developers who are using the raw data should be aware of this.</p>
 */
public class ScanRecordUtil {
    private static final String TAG = "---ScanRecordUtil";

    /**
     * These are the AD type codes for "complete local name" and the incomplete and complete lists of
     * 16-bit service UUIDs. All other types are skipped.
     */
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;

    /**
     * parseFromBytes never reads a flags field, so this is always -1.
     */
    private final int mAdvertiseFlags;

    /**
     * get AdvertiseFlags
     */
    public int getAdvertiseFlags() {
        return mAdvertiseFlags;
    }

    private final String mDeviceName;
    /**
     * parseFromBytes never reads a TX power field, so this is always Integer.MIN_VALUE.
     */
    private final int mTxPowerLevel;
    private final byte[] mBytes;


    /**
     * get TxPwerLevel
     *
     * @return The TX power level of remote Bluetooth LE device or {@link Integer#MIN_VALUE} if TX power level is not present.
     */
    public int getTxPowerLevel() {
        return mTxPowerLevel;
    }

    /**
     * get LocalName
     *
     * @return The Bluetooth LE device name of the remote device. It is NULL if there is no local name is provided.
     */
    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * get Bytes
     *
     * @return Raw bytes of scan record.
     */
    public byte[] getBytes() {
        return mBytes;
    }

    // ScanRecordUtil 构造函数
    private ScanRecordUtil(List<String> uuids16S, int mAdvertiseFlags, int mTxPowerLevel, String mDeviceName, byte[] mBytes) {
        this.mDeviceName = mDeviceName;
        this.mAdvertiseFlags = mAdvertiseFlags;
        this.mTxPowerLevel = mTxPowerLevel;
        this.mBytes = mBytes;
        this.mUuids16S = uuids16S;
    }


    private List<String> mUuids16S;

    // 获取List<String> uuid数据
    public List<String> getUuids16S() {
        return mUuids16S;
    }


    private String mUuid;

    // 获取String类型 uuid数据
    public String getUuid() {
        // Joins the UUID strings in advertisement order, e.g. ["180d","180f"] gives "180d180f".
        // mUuids16S is null after a parse failure.
        mUuid = "";
        if (mUuids16S != null) {
            for (String uuid : mUuids16S) {
                mUuid += uuid;
            }
        }
        return mUuid;
    }

    /**
     * Parse scan record bytes to {@link ScanRecordUtil} . *
     * The format is defined in Bluetooth 4.0 specification, Volume 3, Part C, Section 8 and Section 18.
     * *
     * All numerical multi-byte entities and values shall use little-endian byte order.
     * *
     *
     * @param scanRecord The scan record of Bluetooth LE advertisement and/or scan response.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {

        // 如果扫描记录无效，返回null
        if (scanRecord == null)
            return null;
        int currentPos = 0;
        int advertiseFlag = -1;
        int txPowerLevel = Integer.MIN_VALUE;
        String localName = null;
        List<String> uuid16S = new ArrayList<>();
        try {
            while (currentPos < scanRecord.length) {
                // length：包括type字节，但不包括长度字节本身
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length marks the start of trailing padding, so parsing stops there.
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                // fetch field type
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseServiceUuid16(scanRecord, currentPos, dataLength, uuid16S);
                        break;
                    case DATA_TYPE_LOCAL_NAME_COMPLETE:
                        localName = new String(extractBytes(scanRecord, currentPos, dataLength));
                        break;
                    default:
                        break;
                }
                // The position always advances by the data length, so unknown types are stepped
                // over without being read.
                currentPos += dataLength;
            }
            return new ScanRecordUtil(uuid16S, advertiseFlag, txPowerLevel, localName, scanRecord);
        } catch (Exception e) {
            LogUtils.Companion.e(TAG, "unable to parse scan record: " + Arrays.toString(scanRecord));
            return new ScanRecordUtil(null, -1, Integer.MIN_VALUE, null, scanRecord);
        }
    }


    // 将字节数组转换为16进制字符串
    public static String bytesToHexFun3(byte[] bytes) {
        // Each byte becomes exactly two hex characters.
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // Masking with 0xff keeps negative bytes from sign-extending. For example, (byte)0xFE
            // formats as "fe" and not as a negative number.
            buf.append(String.format("%02x", new Integer(aByte & 0xff)));
        }
        return buf.toString();
    }


    // 解析 uuid
    private static int parseServiceUuid16(byte[] scanRecord, int currentPos, int dataLength, List<String> uuid16S) {
        while (dataLength > 0) {
            // Each 16-bit UUID takes two bytes.
            byte[] uuidBytes = extractBytes(scanRecord, currentPos, 2);
            // 小端序，反转字节顺序
            byte[] strUuid = new byte[uuidBytes.length];
            for (int i = 0; i < uuidBytes.length; i++) {
                strUuid[i] = uuidBytes[uuidBytes.length - 1 - i];
            }
            uuid16S.add(bytesToHexFun3(strUuid)); // 根据实际需求直接筛选出来的结果
            dataLength -= 2;
            currentPos += 2;
        }
        return currentPos;
    }

    /**
     * 解析字节数组到字节
     *
     * @param scanRecord  要解析的广播数据
     * @param currentPos  开始解析的scanRecord中的索引
     * @param dataLengthUnsigned 要提取的字节数
     * @return 包含提取字节的新字节数组。
     */
    private static byte[] extractBytes(byte[] scanRecord, int currentPos, int dataLengthUnsigned) {
        // This throws if currentPos + length exceeds the array, and the caller relies on that to
        // detect malformed records.
        byte[] bytes = new byte[dataLengthUnsigned];
        System.arraycopy(scanRecord, currentPos, bytes, 0, dataLengthUnsigned);
        return bytes;
    }
}
